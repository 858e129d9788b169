package com.pelmetor.security.applock.ui.selfie_detail;

import android.content.Intent;
import android.util.Log;

import com.pelmetor.security.applock.model.Selfie;

/**
 * Holds the single selfie shown on the detail screen.
 */
public class SelfiePresenter implements SelfieDetailContact.Presenter {

    private static final String TAG = "SelfiePresenter";

    private Selfie selfie;
    private SelfieDetailContact.View view;

    @Override
    public void setSelfie(Selfie selfie) {
        this.selfie = selfie;
    }

    @Override
    public void onAttach(SelfieDetailContact.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public Selfie getSelfie() {
        return selfie;
    }

    @Override
    public void shareSelfie() {
        // setSelfie must have been called first, since selfie is null until then.
        view.openShareSeficeImage(selfie.getImageUrl());
    }

    @Override
    public void deleteSelfie() {
        boolean deleted = selfie.delete();
        Log.d(TAG, "deleteSelfie: " + deleted);
        // Only a deleted record is reported; otherwise the screen stays open on the selfie.
        if (deleted) view.deleteSelfieSuccess();
    }
}
