/*
 * Holds a message and shows it as a short Snackbar on the given parent view, returning the
 * Snackbar to the caller.
 */
package com.pelmetor.security.applock.ui.dialog;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Builds the Snackbar of a message.
 */
public class SnackBuilder {
    private String mMessage;

    public SnackBuilder(String message) {
        mMessage = message;
    }

    public Snackbar show(View parent) {
        Snackbar snackbar = Snackbar.make(parent, mMessage, Snackbar.LENGTH_SHORT);
        snackbar.show();
        return snackbar;
    }
}
