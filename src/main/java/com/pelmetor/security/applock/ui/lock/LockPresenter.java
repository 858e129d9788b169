/*
 * Backs the lock screens. It holds the app being unlocked and checks a typed secret against the
 * session password, or it accepts a verdict reached elsewhere. On success it tells LockManager to
 * unlock that package and calls unlockSuccess on the view. On failure it calls unlockFailed,
 * counts the miss and may ask the view for a selfie. onAttach must run before any request and
 * setAppLock before a success, because both branches dereference view and appLock.
 */
package com.pelmetor.security.applock.ui.lock;

import android.content.Intent;
import android.util.Log;

import com.pelmetor.security.applock.LockManager;
import com.pelmetor.security.applock.SessionManager;
import com.pelmetor.security.applock.model.AppElement;
import com.pelmetor.security.applock.model.SelfieSetting;
import com.pelmetor.security.applock.model.Setting;
import com.pelmetor.security.applock.util.SharedPrefsUtils;

public class LockPresenter implements LockContact.Presenter {

    public static final String TAG = "LockPresenter";

    private LockContact.View view;
    private AppElement appLock;
    /**
     * Holds only the result of the latest attempt; a failure after a success sets it back to
     * false.
     */
    private boolean isUnlock;
    //number of incorrect unlock attempts
    private int incorrectCount;
    //selfie caption setting
    private SelfieSetting selfieSetting = SelfieSetting.getSetting();

    private Setting setting = Setting.getSetting();

    @Override
    public boolean isUnlock() {
        return isUnlock;
    }

    @Override
    public void setAppLock(AppElement app) {
        appLock = app;
    }

    @Override
    public AppElement getAppLock() {
        return appLock;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onAttach(LockContact.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void requestUnlock(String password) {
        Log.d(TAG, "requestUnlock: ");
        // Exact string match with the session password. The PIN screen passes the typed digits and
        // the pattern screen a SHA-1 string of the pattern, so a match needs the stored password
        // in the same form.
        if (SessionManager.getInstance().getPassword().equals(password)) {
            isUnlock = true;
            LockManager.instance().applyUnlockPackage(appLock.getPackageName());
            view.unlockSuccess();
        } else {
            isUnlock = false;
            view.unlockFailed();
            // The counter is never cleared in this class, not even by a later success, so misses
            // add up for as long as this presenter lives.
            incorrectCount++;
            checkTakeCaption();
        }
    }

    @Override
    public void requestUnlock(boolean unlocked) {
        // Same effects as the password branch, but the pass or fail decision is made by the
        // caller.
        if (unlocked) {
            isUnlock = true;
            LockManager.instance().applyUnlockPackage(appLock.getPackageName());
            view.unlockSuccess();
        } else {
            isUnlock = false;
            view.unlockFailed();
            incorrectCount++;
            checkTakeCaption();
        }
    }

    @Override
    public boolean isFingerprint() {
        // Reads the "FINGER_PRINT" preference, defaulting to false, through the attached view's
        // context.
        return SharedPrefsUtils.getBooleanPreference(view.getViewContext(), "FINGER_PRINT", false);
    }

    @Override
    public void receiveGift() {
        view.openGif();
    }

    @Override
    public void advancedSetting() {
        view.openAdvancedSetting();
    }

    private void checkTakeCaption() {
        if (!selfieSetting.isEnable()) return;

        // A limit of 3 triggers the selfie on the third miss and again on every miss after it,
        // passing along the shutter-sound choice.
        if (selfieSetting.getIncorrectLimit() <= incorrectCount) {
            view.takeSelfieCaption(selfieSetting.isShutterSound());
        }
    }
}
