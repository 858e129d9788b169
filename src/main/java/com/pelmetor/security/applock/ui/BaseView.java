/*
 * Operations a presenter may ask of its screen: loading indicators, message dialogs, snack
 * messages and dialog fragments, going to the main screen, turning the lock service or individual
 * app components on and off, and showing or hiding the keyboard. getViewContext gives presenters a
 * Context to work with.
 */
package com.pelmetor.security.applock.ui;

import android.content.ComponentName;
import android.content.Context;

import com.pelmetor.security.applock.ui.dialog.AlertDialog;
import com.pelmetor.security.applock.ui.dialog.BaseDialogFragment;
import com.pelmetor.security.applock.ui.dialog.SnackBuilder;

public interface BaseView {

    void showLoading();

    void dismissLoading();

    void focusDismissLoading();

    void gotoMainScreen();

    void enableLockService();

    void disableLockService();

    Context getViewContext();

    void showDialogFragment(BaseDialogFragment dialogFragment, String tag);

    void showMessageDialog(String message);

    void showSnackMessage(String message);

    void showMessageDialog(AlertDialog.Builder builder);

    void showSnackMessage(SnackBuilder builder);

    void showKeyboard();

    void hideKeyboard();

    void enableComponent(ComponentName componentName);

    void disableComponent(ComponentName componentName);
}
