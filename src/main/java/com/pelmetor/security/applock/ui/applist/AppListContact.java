/*
 * Declares the two sides of the app list screen: the presenter loads, refreshes and hands out the
 * app list and toggles an app's lock by position, while the view reacts to refreshes, item changes
 * and the start, change and end of a search.
 */
package com.pelmetor.security.applock.ui.applist;

import com.pelmetor.security.applock.model.AppElement;
import com.pelmetor.security.applock.ui.BasePresenter;
import com.pelmetor.security.applock.ui.BaseView;
import com.pelmetor.security.applock.ui.baseui.BaseActivity;

import java.util.List;

/**
 * AppListContact.java
 * Defines the abstract layer between view and presenter in MVP pattern
 *
 */
public class AppListContact {
    interface Presenter extends BasePresenter<View> {

        void refreshAppList();

        void loadAppList();

        List<AppElement> getAppList();

        void toggleLock(int position, BaseActivity activity);
    }

    public interface View extends BaseView {
        void refreshAppListSuccess();

        void notificationAppIndex(int index);

        void onApplySearchChange(String key);

        void searchHasActived();

        void searchHasDisable();

        void notificationAppList();
    }
}
