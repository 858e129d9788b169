/*
 * Contract between the lock screen and its presenter: the view carries out navigation, ad, selfie
 * and unlock-result actions, and the presenter holds the locked app and the unlock state.
 */
package com.pelmetor.security.applock.ui.lock;

import com.pelmetor.security.applock.model.AppElement;
import com.pelmetor.security.applock.ui.BasePresenter;
import com.pelmetor.security.applock.ui.BaseView;

public interface LockContact {

    interface View extends BaseView {
        void openAdvancedSetting();

        void openGif();

        void unlockFailed();

        void unlockSuccess();

        void takeSelfieCaption(boolean shutterSound);
    }

    interface Presenter extends BasePresenter<View> {

        boolean isUnlock();

        AppElement getAppLock();

        void setAppLock(AppElement appLock);

        void advancedSetting();

        void receiveGift();

        void requestUnlock(String pass);

        /**
         * Fingerprint outcome: LockActivity passes true on a recognized finger and false on error
         * code 456.
         */
        void requestUnlock(boolean unlocked);
        boolean isFingerprint();
    }
}
