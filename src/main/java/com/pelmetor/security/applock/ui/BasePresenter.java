/*
 * Lifecycle contract a presenter keeps with its view: attach, detach and forwarded activity
 * results.
 */
package com.pelmetor.security.applock.ui;

import android.content.Intent;

public interface BasePresenter<V extends BaseView> {
    void onAttach(V view);

    void onDetach();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
