/*
 * Contract for the home screen: the view handles the drawer, the content fragments, the search UI
 * and the permission or setting screens, and the presenter turns header, drawer, search and back
 * events into those view calls.
 */
package com.pelmetor.security.applock.ui.home;

import com.pelmetor.security.applock.ui.BasePresenter;
import com.pelmetor.security.applock.ui.BaseView;
import com.pelmetor.security.applock.ui.applist.AppListContact;
import com.pelmetor.security.applock.ui.baseui.BaseFragment;

public interface HomeContact {
    interface View extends BaseView {

        void openDrawerMenu();

        void closeDrawerMenu();

        void updateUIFragmentSetting();

        void attachContentFragment(int menuType);

        void activeSearchUi();
        void checkWarring();

        void openCreatePassword();

        void openSelfieSetting();

        void showConfirmDisableLock();
        void enableLock();

        BaseFragment getCurrentContent();

        void openAdvancedProtection();

        void openUsageStagePermission();
    }

    interface Presenter extends BasePresenter<View> {

        void setAppListView(AppListContact.View view);

        void attachContent(int menuType);

        void headerMenuClick();

        void headerRight1Click(boolean isDisableLock);

        void headerRight2Click();

        void disableSearch();

        void onKeySearchChange(String newText);

        void createPasswordClick();
        void usageStateSettingClick();

        /**
         * HomePresenter returns true only while the app list is the current content; otherwise it
         * switches back to the app list and returns false.
         */
        boolean onBack();
    }
}
