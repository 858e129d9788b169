/*
 * Pairs the cover screen's view callbacks with its presenter: the view refreshes the grid and
 * reacts to a new selection, while the presenter owns the cover list, seeds it and switches the
 * active cover.
 */
package com.pelmetor.security.applock.ui.fake_cover;

import com.pelmetor.security.applock.model.FakeCover;
import com.pelmetor.security.applock.ui.BasePresenter;
import com.pelmetor.security.applock.ui.BaseView;

import java.util.List;

public interface FakeCoverContact {
    interface View extends BaseView {
        void notificationCoverList();

        void appCoverChanged(int position);
    }

    interface Presenter extends BasePresenter<FakeCoverContact.View> {

        List<FakeCover> getFakeCoverList();

        void changeAppCover(int position,String packageName);

        void initCoverSetting(String[] name, String[] nameDisplay, int[] res);
    }
}
