/*
 * Base layout shared by the keypads. Subclasses call onKeyPressed with a KeypadKey; it first asks
 * the listener set by setOnKeypadListener, then plays the key sound and vibrates as the
 * preferences allow.
 */
package com.bellatia.calc.basic.ui.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.utils.Application;
import com.bellatia.libjee.utils.LocaleUtil;

public class KeypadView extends LinearLayout {

    private KeypadListener keypadListener;

    public KeypadView(Context context) {
        super(context);
    }

    public KeypadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeypadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnKeypadListener(KeypadListener listener) {
        keypadListener = listener;
    }

    /**
     * A listener that returns false cancels sound and vibration for that key. With no listener
     * set, the feedback still runs.
     */
    protected final void onKeyPressed(KeypadKey key) {
        if (keypadListener != null) {
            if (!keypadListener.onKeyPressed(key)) {
                return;
            }
        }

        // sound
        if (CalcPrefs.isKeypadTouchSoundOn(getContext())) {
            AudioManager audioManager = (AudioManager) Application
                    .getInstance().getSystemService(Context.AUDIO_SERVICE);
            // Sound plays only in normal ringer mode, so silent and vibrate modes stay quiet.
            int ringerMode = audioManager.getRingerMode();
            if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                // Volume is the ring stream's share of its maximum. For example, level 5 of 7
                // gives about 0.71, which is passed to playSound together with the chosen key
                // sound.
                float volume = (float) audioManager
                        .getStreamVolume(AudioManager.STREAM_RING)
                        / (float) audioManager
                                .getStreamMaxVolume(AudioManager.STREAM_RING);
                LocaleUtil.playSound(getContext(),
                        CalcPrefs.getKeySound(getContext()),
                        volume);
            }
        }

        // vibrate
        if (CalcPrefs.isKeypadTouchVibrationOn(getContext())) {
            // Vibration is checked separately from sound and does not depend on the ringer mode.
            LocaleUtil.vibrate(getContext());
        }
    }
}
