/*
 * Defines the contract between presenter and view on the selfie settings screen. View events call
 * the Presenter's toggle and limit methods, and the Presenter answers through the View's Change
 * callbacks or asks the view to show the limit dialog.
 */
package com.pelmetor.security.applock.ui.selfie_setting;

import com.pelmetor.security.applock.model.SelfieSetting;
import com.pelmetor.security.applock.ui.BasePresenter;
import com.pelmetor.security.applock.ui.BaseView;

public interface SelfieSettingContact {
    interface Presenter extends BasePresenter<View> {
        SelfieSetting getSetting();
        void toggleEnable();
        void toggleSound();
        void chooseIncorrectLimit();
        void setIncorrectLimit(int count);
    }
    interface View extends BaseView {
        void showChooseLimitDialog();
        void enableStatusChange();
        void soundStatusChange();
        void incorrectLimitChange();
    }
}
