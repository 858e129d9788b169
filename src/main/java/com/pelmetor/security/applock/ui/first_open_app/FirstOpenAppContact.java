/*
 * Pairs the first-run view and presenter, where the presenter's setPassword leads to the view's
 * goPasswordScreen.
 */
package com.pelmetor.security.applock.ui.first_open_app;

import com.pelmetor.security.applock.ui.BasePresenter;
import com.pelmetor.security.applock.ui.BaseView;

public interface FirstOpenAppContact {

    interface View extends BaseView {

        void attachContentFragment();

        void goPasswordScreen();
    }

    interface Presenter extends BasePresenter<View> {

        void setPassword();
    }
}
