/*
 * Routes the index chosen in a choice dialog to one of two photo-starting methods on the owning
 * DdayEditFragment.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.libjee.ui.ChoiceDialogListener;

/**
 * Handles the photo-source choice.
 */
final class DdayPhotoChoiceListener implements ChoiceDialogListener {
    final DdayEditFragment fragment;

    DdayPhotoChoiceListener(DdayEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemChosen(int selectedIndex) {
        // Index 0 takes a photo; any other index picks one.
        if (selectedIndex == 0) {
            this.fragment.startTakePhoto();
        } else {
            this.fragment.startPickPhoto();
        }
    }

    /**
     * Cancelling the dialog starts neither photo flow and leaves the fragment unchanged.
     */
    @Override
    public final void onCancel() {
    }
}
