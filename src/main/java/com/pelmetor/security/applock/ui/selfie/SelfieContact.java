package com.pelmetor.security.applock.ui.selfie;

import com.pelmetor.security.applock.model.Selfie;
import com.pelmetor.security.applock.ui.BasePresenter;
import com.pelmetor.security.applock.ui.BaseView;

import java.util.List;

/**
 * Contract between the selfie list screen and its presenter.
 */
public interface SelfieContact {

    interface Presenter extends BasePresenter<View> {

        void fetchSelfieList();

        List<Selfie> getSelfieList();

    }

    interface View extends BaseView {

        /**
         * Called after entries are added to the presenter's list.
         */
        void fetchListSuccess();

        /**
         * Called after an entry is removed from that list.
         */
        void selfieDeleted();
    }
}
