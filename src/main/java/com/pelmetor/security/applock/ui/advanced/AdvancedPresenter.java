/*
 * Holds the list of permission steps and decides what a tap on a row does. A row already marked
 * done is ignored. Otherwise its position picks the request the view should make, and for the
 * settings-based steps a guide is shown as well.
 */
package com.pelmetor.security.applock.ui.advanced;

import android.content.Intent;
import android.os.Build;

import com.pelmetor.security.applock.model.Advanced;

import java.util.ArrayList;
import java.util.List;

public class AdvancedPresenter implements AdvancedContact.Presenter {
    /**
     * Starts empty; the activity fills it and the adapter shows it, all through the same List
     * object.
     */
    private List<Advanced> advanceds;
    private AdvancedContact.View view;

    public AdvancedPresenter() {
        this.advanceds = new ArrayList<>();
    }

    @Override
    public void onAttach(AdvancedContact.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public List<Advanced> getAdvancedList() {
        return advanceds;
    }

    @Override
    public void advancedItemClick(int index) {

        // A position outside the list throws IndexOutOfBoundsException from ArrayList.get.
        Advanced advanced = advanceds.get(index);
        if (advanceds.get(index).isDone()) {
            // already granted, nothing to do
        } else {
            // Positions map to camera (0), usage access (1), accessibility settings through
            // requestPower (2) and draw over other apps (3); any other position does nothing.
            switch (index) {
                case 0:
                    //permission camera
                    view.requestCamera();
                    break;
                case 1:
                    //permission usagestat
                    //guide
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        view.requestUsagestats();
                        view.showGuide(advanced);
                    }

                    break;
                case 2:
                    //permission accessbility enable
                    //guide
                    view.requestPower();
                    view.showGuide(advanced);
                    break;
                case 3:
                    //permission draw over
                    //guide
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        view.requestDrawOver();
                        view.showGuide(advanced);
                    }
                    break;
            }
        }
    }
}
