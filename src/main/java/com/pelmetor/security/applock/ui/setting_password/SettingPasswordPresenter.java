/*
 * Runs a password change as a small state machine. initFirstStep picks the starting step, each
 * nextStep call checks or stores the entered value and advances, and a matching confirmation
 * writes the type and password into the session's setting and saves it. Step 0 verifies the
 * current password, 1 takes the new one and 2 confirms it. setPasswordType and onAttach must come
 * before initFirstStep, and nextStep throws until initFirstStep has run.
 */
package com.pelmetor.security.applock.ui.setting_password;

import android.content.Intent;
import android.text.TextUtils;

import com.pelmetor.security.applock.SessionManager;
import com.pelmetor.security.applock.model.Setting;

public class SettingPasswordPresenter implements SettingPasswordContact.Presenter {
    /**
     * -1 marks the machine as not started.
     */
    public int currentStep = -1;
    private String newPassword;
    private SettingPasswordContact.View view;
    private int typePassword;
    private boolean isEdit;

    public SettingPasswordPresenter(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public void onAttach(SettingPasswordContact.View view) {
        this.view = view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * handle apply new password change
     */
    @Override
    public void applyNewPassword() {
        // Writes into the session's setting object, not the settings screen's own copy.
        Setting setting = SessionManager.getInstance().getSetting();
        setting.setLockType(typePassword);
        setting.setPassword(newPassword);
        setting.save();
        view.newPasswordApplyed();
    }

    @Override
    public void setPasswordType(int typePassword) {
        this.typePassword = typePassword;
    }

    @Override
    public void nextStep(String data) {
        // check current step
        if (currentStep < 0) {
            throw new RuntimeException("call initFirstStep at init");
        }

        switch (currentStep) {
            case 0:
                // validate input
                String cache = SessionManager.getInstance().getPassword();
                // An empty stored password never matches, so the screen stays on step 0.
                if (!TextUtils.isEmpty(cache) && (cache.equals(data))) {

                    currentStep = 1;
                    notificationStep(currentStep);
                } else {
                    view.errorThisStep();
                }
                view.clearKeyPad();
                break;
            case 1:
                // Any value is accepted here; the length rules live in the activities.
                newPassword = data;
                currentStep = 2;
                notificationStep(currentStep);
                view.clearKeyPad();
                break;
            case 2:
                // check equal
                if (!(TextUtils.isEmpty(newPassword)) && (newPassword.equals(data))) {
                    applyNewPassword();
                } else {
                    // errorThisStep runs while still on step 2, so the view shows the mismatch
                    // message, and only then does the user start the new password again. For
                    // example, new "1234" with confirm "1243" returns to step 1 with newPassword
                    // emptied.
                    newPassword = "";
                    view.errorThisStep();
                    currentStep = 1;
                    notificationStep(currentStep);
                }
                view.clearKeyPad();
                break;
            default:
                break;
        }
    }

    @Override
    public int getCurrentStep() {
        return currentStep;
    }

    @Override
    public void initFirstStep() {

        // editing within the stored type starts by verifying the current password; a switch of type
        // (whose keypad can't enter the old one) and a first setup land on the new password step
        currentStep = isEdit && typePassword == SessionManager.getInstance().getSetting().getLockType() ? 0 : 1;
        notificationStep(currentStep);
    }

    private void notificationStep(int step) {
        switch (step) {
            case 0:
                view.stepCurrentPassword();
                break;
            case 1:
                view.stepNewPassword();
                break;
            case 2:
                view.stepConfirmPassword();
                break;
        }
    }

    @Override
    public void onDetach() {

    }
}
