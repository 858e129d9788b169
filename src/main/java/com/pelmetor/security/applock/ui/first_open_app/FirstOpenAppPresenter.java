/*
 * Stores the view in onAttach and at once asks it to attach its content fragment. setPassword uses
 * that stored view, so it must come after onAttach.
 */
package com.pelmetor.security.applock.ui.first_open_app;

import android.content.Intent;

public class FirstOpenAppPresenter implements FirstOpenAppContact.Presenter {

    private FirstOpenAppContact.View view;

    @Override
    public void onAttach(FirstOpenAppContact.View view) {
        this.view = view;
        view.attachContentFragment();
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void setPassword() {
        view.goPasswordScreen();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
