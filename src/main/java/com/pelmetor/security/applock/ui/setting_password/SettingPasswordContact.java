/*
 * Contract between the password setup screens and their presenter. The presenter drives a sequence
 * of steps and tells the view which prompt to show, when to clear the input and when a step
 * failed.
 */
package com.pelmetor.security.applock.ui.setting_password;

import com.pelmetor.security.applock.ui.BasePresenter;
import com.pelmetor.security.applock.ui.BaseView;

public interface SettingPasswordContact {

    interface View extends BaseView {

        void stepCurrentPassword();

        void stepNewPassword();

        void stepConfirmPassword();

        void clearKeyPad();

        void errorThisStep();

        void newPasswordApplyed();
    }

    interface Presenter extends BasePresenter<View> {

        void applyNewPassword();

        void setPasswordType(int typePassword);

        void nextStep(String newPassword);

        void initFirstStep();

        int getCurrentStep();
    }
}
