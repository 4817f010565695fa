/*
 * Hosts the D-day list screen and ties it to MainActivity's right drawer. On view creation it
 * installs a DdayDrawerListener and a new DdayEditFragment as the drawer's content. It also
 * attaches DdayListAdapter with a DdayListListener, and sets the add-hint state from the DdayTable
 * row count. Helper listeners in this package read its package-private fields and call
 * showAddHintView, so those fields must be set before any drawer, list or done callback fires.
 * Showing the hint always locks the right drawer and hiding it always unlocks it, so the two stay
 * in step.
 */
package com.bellatia.calc.basic.ui.dday;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.DdayTable;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.adapter.DdayListAdapter;

public final class DdayFragment extends Fragment implements
        ActivityCompat.OnRequestPermissionsResultCallback,
        View.OnClickListener,
        View.OnTouchListener
{
    private static final String TAG = "DdayFragment";
    /**
     * Application context set in onCreateView; the listener classes reuse it for DdayTable
     * queries.
     */
    Context appContext;
    /**
     * Stored by onAttach; getAttachedActivity prefers it, and DdayRefreshListener reads it
     * directly.
     */
    Activity activity;

    private ListView listView;
    DdayListAdapter adapter;

    /**
     * Created in onViewCreated and installed as the right drawer's fragment; null before then.
     */
    DdayEditFragment editFragment;

    /**
     * Requested with request code 0, which onRequestPermissionsResult matches.
     */
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    public void onAttach(Activity activity) {
        Logger.info(TAG, "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Falls back to getActivity() when onAttach(Activity) has not stored an activity.
     */
    public Activity getAttachedActivity() {
        if (activity != null) {
            return activity;
        }
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set here so that onViewCreated, which runs afterwards, can use it for the count query.
        appContext = getAttachedActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_dday, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.info(TAG, "onViewCreated");
        ((MainActivity) getAttachedActivity()).setRightDrawerListener(new DdayDrawerListener(this));
        editFragment = new DdayEditFragment();
        ((MainActivity) getAttachedActivity()).setRightDrawerFragment(editFragment);
        editFragment.setListener(new DdayRefreshListener(this));

        addHintView = (TextView) view.findViewById(R.id.add_hint_textview);
        // With rows present the hint is hidden with duration 0, which takes effect at once and
        // unlocks the drawer. With no rows it fades in over 500 ms and the drawer is locked.
        final int ddayCount = DdayTable.getInstance(appContext).getCount(appContext);
        if (ddayCount > 0) {
            hideAddHintView(0);
        } else {
            showAddHintView();
        }

        listView = (ListView) view.findViewById(R.id.dday_listview);
        listView.setOnScrollListener(new DdayListScrollListener(this));
        adapter = new DdayListAdapter(getAttachedActivity());
        listView.setAdapter(adapter);
        adapter.setListener(new DdayListListener(this));

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);
        view.findViewById(R.id.new_button).setOnClickListener(this);

        // The request result is only logged in onRequestPermissionsResult; nothing here waits on
        // it.
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(storagePermissions, 0);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_button_layout:
            case R.id.title_textview:
                ((MainActivity) getAttachedActivity()).openLeftDrawer();
                break;
            case R.id.new_button:
                // The count is read before initNewDday. If the table was empty, the hint fades out
                // over 500 ms, and that also unlocks the right drawer before openRightDrawerMenu
                // is called.
                final int ddayCount = DdayTable.getInstance(appContext).getCount(appContext);
                if (ddayCount == 0) {
                    hideAddHintView(500);
                }
                editFragment.initNewDday();
                // The list is refreshed after initNewDday and before the drawer opens.
                adapter.updateList();

                ((MainActivity) getAttachedActivity()).openRightDrawerMenu();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // No view id has a case yet, so every touch falls through and returns false, leaving the
        // event unconsumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Fades alpha from 1 to 0 over duration ms. setFillAfter keeps the view transparent after the
     * animation ends, but its visibility is not changed.
     */
    private void hideAddHintView(long duration) {
        Logger.info(TAG, "hideAddHintView: " + duration);
        AlphaAnimation hideAnimation = new AlphaAnimation(1.0f, 0.0f);
        hideAnimation.setDuration(duration);
        hideAnimation.setFillAfter(true);
        addHintView.startAnimation(hideAnimation);

        ((MainActivity) getAttachedActivity()).unlockRightDrawer();
    }

    /**
     * Fades the hint in over a fixed 500 ms and locks the right drawer; listeners call this when
     * the row count drops to zero.
     */
    void showAddHintView() {
        final long duration = 500;
        Logger.info(TAG, "showAddHintView: " + duration);
        AlphaAnimation showAnimation = new AlphaAnimation(0.0f, 1.0f);
        showAnimation.setDuration(duration);
        showAnimation.setFillAfter(true);
        addHintView.startAnimation(showAnimation);

        ((MainActivity) getAttachedActivity()).lockRightDrawer();
    }

    /**
     * Looked up in onViewCreated; both show and hide methods use it, so neither may run before
     * that.
     */
    private TextView addHintView;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // An empty results array starts and stays false, so nothing is logged. For
                // example, {GRANTED} logs, while {DENIED} breaks out of the loop with false.
                boolean allPermitted = grantResults.length > 0;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allPermitted = false;
                        break;
                    }
                }
                if (allPermitted) {
                    Logger.info(TAG, "permission has been granted!!!");
                }
                break;
            default:
                break;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
