/*
 * Defines the contract between the settings screen and its presenter. The presenter's apply,
 * toggle and choose calls change or act on the Setting. It answers through View callbacks that
 * either refresh one control from the current Setting or open a dialog, a screen or the rating
 * prompt.
 */
package com.pelmetor.security.applock.ui.setting;

import com.pelmetor.security.applock.model.Setting;
import com.pelmetor.security.applock.ui.BasePresenter;
import com.pelmetor.security.applock.ui.BaseView;

public interface SettingContact {
    interface View extends BaseView {
        /**
         * SettingFragment handles each *Changed callback by re-reading one value from getSetting()
         * and updating the matching control.
         */
        void lockTypeChanged();

        void timeExitChanged();

        void hidePatternChanged();

        void notificationChanged();

        void onFingerprintListener();

        void fingerprintChanged();

        void lockNewAppChanged();

        void openDialogChoosePasswordType();

        void openDialogExitTime();

        void openAdvancedProtect();

        void openRateApp();
    }

    interface Presenter extends BasePresenter<View> {
        void applyLockType(int type);

        void applyTimeExit(int timeExit);

        void choosePasswordType();

        void chooseTimeExit();

        void advancedProtect();

        void rateApp();

        /**
         * Views read current values from here after every change callback.
         */
        Setting getSetting();

        void toggleHidePattern();

        void toggleNotification();

        void toggleFingerprint();

        void toggleLockNewApp();
    }
}
