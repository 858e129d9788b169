/*
 * Backs the settings screen. It holds one Setting, applies each user choice to it, saves most of
 * those choices, and then calls the matching view callback so the screen can refresh. The
 * lock-type and exit-time dialogs are opened through the view. Their results come back through
 * onActivityResult, which unpacks the "arg_bundle" extra and routes it to the apply methods. The
 * fingerprint switch lives in shared preferences, not in Setting. onAttach must run before any
 * method that uses the view.
 */
package com.pelmetor.security.applock.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.pelmetor.security.applock.AppConst;
import com.pelmetor.security.applock.LockManager;
import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.SessionManager;
import com.pelmetor.security.applock.model.Setting;
import com.pelmetor.security.applock.ui.dialog.AlertDialog;
import com.pelmetor.security.applock.util.SharedPrefsUtils;

public class SettingPresenter implements SettingContact.Presenter {
    private static final String TAG = "SettingPresenter";
    private SettingContact.View view;
    /**
     * Loaded once in the constructor and edited by every toggle, so getSetting returns the same
     * object the toggles change and save.
     */
    private Setting setting;

    public SettingPresenter() {
        setting = Setting.getSetting();
    }

    @Override
    public Setting getSetting() {
        return setting;
    }

    @Override
    public void onAttach(SettingContact.View view) {
        this.view = view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent becomes a null bundle, which the handlers treat like a cancelled result.
        // CODE_FINGER returns from the system security settings opened by toggleFingerprint; it
        // only notifies the view and leaves the stored flag alone.
        switch (requestCode) {
            case AppConst.REQUEST_CHOOSE_PASSWORD_TYPE:
                handExitChoosePasswordType(resultCode, data != null ? data.getBundleExtra("arg_bundle") : null);
                break;
            case AppConst.REQUEST_CHOOSE_TIME_EXIT:
                handExitTimeResult(resultCode, data != null ? data.getBundleExtra("arg_bundle") : null);
                break;
            case SettingFragment.CODE_FINGER:
                Log.d(TAG, "onActivityResult: ");
                view.onFingerprintListener();
                break;
        }
    }

    @Override
    public void choosePasswordType() {
        view.openDialogChoosePasswordType();
    }

    @Override
    public void applyLockType(int type) {
        // Copies the id and password from the session's setting so that only the lock type differs
        // on this copy. It sets the fields without saving, then tells the view.
        Setting settingCache = SessionManager.getInstance().getSetting();
        setting.setId(settingCache.getId());
        setting.setLockType(type);
        setting.setPassword(settingCache.getPassword());
        view.lockTypeChanged();
    }

    @Override
    public void chooseTimeExit() {
        view.openDialogExitTime();
    }

    @Override
    public void applyTimeExit(int timeExit) {
        // Saved before the lock manager is told the exit time changed.
        setting.setTimeExit(timeExit);
        setting.save();
        view.timeExitChanged();

        LockManager.instance().applyExitTimeChanged();
    }

    @Override
    public void toggleHidePattern() {
        // Each toggle flips one flag, saves the whole Setting and then notifies the view, so
        // calling it twice restores the flag.
        setting.setHidePattern(!setting.isHidePattern());
        setting.save();
        view.hidePatternChanged();
    }

    @Override
    public void toggleNotification() {
        setting.setNotification(!setting.isNotification());
        setting.save();
        view.notificationChanged();
    }

    @Override
    public void toggleFingerprint() {
        // There are three cases. An enabled flag, which defaults to false, is turned off.
        // Otherwise, if SettingFragment reports no registered fingerprint, a dialog offers the
        // system security settings. Otherwise the flag is turned on.
        if (SharedPrefsUtils.getBooleanPreference(view.getViewContext(), "FINGER_PRINT", false))  {
            SharedPrefsUtils.setBooleanPreference(view.getViewContext(), "FINGER_PRINT", false);
            view.fingerprintChanged();
        } else if (SettingFragment.isNoFingerPrintRegistered) {
            new AlertDialog.Builder(view.getViewContext())
                    .setTitle(R.string.pelmetor_securityfingerprint)
                    .setMessage(R.string.pelmetor_securitygo_open_fingerprint)
                    .setNegativeButtonText(R.string.pelmetor_securitycancel, new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    })
                    .setPositiveButtonText(R.string.pelmetor_permission_ok, new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The click parameter shadows the field, hence
                            // SettingPresenter.this.view. The cast requires the attached view to
                            // be a SettingFragment, and the result returns as CODE_FINGER.
                            Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                            ((SettingFragment) SettingPresenter.this.view).startActivityForResult(intent, SettingFragment.CODE_FINGER);
                        }
                    })
                    .show();
        } else {
            SharedPrefsUtils.setBooleanPreference(view.getViewContext(), "FINGER_PRINT", true);
            view.fingerprintChanged();
        }
    }

    @Override
    public void toggleLockNewApp() {
        setting.setLockNewApp(!setting.isLockNewApp());
        setting.save();
        view.lockNewAppChanged();
    }

    @Override
    public void advancedProtect() {
        view.openAdvancedProtect();
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void rateApp() {
        view.openRateApp();
    }

    private void handExitChoosePasswordType(int resultCode, Bundle data) {
        // A cancelled or empty result leaves the setting unchanged, and a bundle without the key
        // falls back to PATTERN_TYPE.
        if (resultCode != Activity.RESULT_OK || data == null) return;

        int passwordType = data.getInt("arg_password_type", Setting.PATTERN_TYPE);
        applyLockType(passwordType);
    }

    private void handExitTimeResult(int resultCode, Bundle data) {
        if (resultCode != Activity.RESULT_OK || data == null) return;

        // A bundle without the key falls back to TIME_EXIT_ALWAYS.
        int timeExit = data.getInt("arg_time_exit", Setting.TIME_EXIT_ALWAYS);
        applyTimeExit(timeExit);
    }

}
