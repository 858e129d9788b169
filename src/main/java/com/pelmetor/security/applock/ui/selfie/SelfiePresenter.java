package com.pelmetor.security.applock.ui.selfie;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.pelmetor.security.applock.AppConst;
import com.pelmetor.security.applock.model.Selfie;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the list the selfie fragment shows and applies deletions reported by the detail screen.
 */
public class SelfiePresenter implements SelfieContact.Presenter {

    private static final String TAG = "SelfiePresenter";

    private SelfieContact.View view;
    private List<Selfie> selfies;

    public SelfiePresenter() {
        selfies = new ArrayList<>();
    }

    @Override
    public void onAttach(SelfieContact.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AppConst.REQUEST_SELFIE_DETAIL) {
            handleDetailResult(resultCode, data);
        }
    }

    @Override
    public void fetchSelfieList() {
        // Appends to the existing list instead of replacing it, so the adapter's reference stays
        // valid.
        selfies.addAll(Selfie.getAllSelfie());
        view.fetchListSuccess();
    }

    private void handleDetailResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A missing extra gives 0.
            long id = data.getLongExtra("arg_selfie_id", 0);
            for (Selfie selfie : selfies) {
                if (selfie.getId() == id) {
                    boolean deleted = selfie.delete();
                    Log.d(TAG, "handleDetailResult: " + deleted);
                    // The break right after remove is needed, because continuing a for-each after
                    // a removal throws ConcurrentModificationException.
                    selfies.remove(selfie);
                    break;
                }
            }
            // Called even when no entry matched the id.
            view.selfieDeleted();
        }
    }

    @Override
    public List<Selfie> getSelfieList() {
        return selfies;
    }
}
