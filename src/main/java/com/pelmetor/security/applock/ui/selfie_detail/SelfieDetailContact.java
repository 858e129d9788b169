package com.pelmetor.security.applock.ui.selfie_detail;

import com.pelmetor.security.applock.model.Selfie;
import com.pelmetor.security.applock.ui.BasePresenter;
import com.pelmetor.security.applock.ui.BaseView;

/**
 * Contract between the selfie detail screen and its presenter.
 */
public interface SelfieDetailContact {

    interface Presenter extends BasePresenter<View> {

        void setSelfie(Selfie selfie);

        Selfie getSelfie();

        void shareSelfie();

        void deleteSelfie();
    }

    interface View extends BaseView {

        /**
         * Receives the stored image path, and the view turns it into a shareable URI.
         */
        void openShareSeficeImage(String path);

        /**
         * Called after delete, and the view then reports the result to its caller and closes.
         */
        void deleteSelfieSuccess();
    }
}
