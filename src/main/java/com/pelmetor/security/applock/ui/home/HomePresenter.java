/*
 * Turns header, drawer, search and back events on the home screen into calls on the home view and
 * the app-list view. It remembers which content type is shown. With the app list showing, the
 * first header button toggles the lock; with the selfie content showing, it opens the selfie
 * settings. Back returns to the app list. onAttach must run before any event, and setAppListView
 * must run before search is activated.
 */
package com.pelmetor.security.applock.ui.home;

import android.content.Intent;
import android.os.Build;

import com.pelmetor.security.applock.ui.applist.AppListContact;

public class HomePresenter implements HomeContact.Presenter {

    private HomeContact.View view;
    /**
     * Holds the last content type stored by attachContent; until then it is the int default 0, so
     * headerRight1Click does nothing.
     */
    private int currentContentType;

    private AppListContact.View appListView;

    @Override
    public void setAppListView(AppListContact.View view) {
        appListView = view;
    }

    @Override
    public void onAttach(HomeContact.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void attachContent(int type) {
        // Only the types that swap content (1, 2, 3, 5) are stored, before the drawer closes and the
        // fragment is swapped, so later header clicks and back see the content on screen.
        if (type == HomeActivity.TYPE_APP_LIST || type == HomeActivity.TYPE_FAKE_COVER || type == HomeActivity.TYPE_SELFIE || type == HomeActivity.TYPE_SETTING) currentContentType = type;
        view.closeDrawerMenu();
        view.attachContentFragment(type);
    }

    @Override
    public void headerMenuClick() {
        view.openDrawerMenu();
    }

    @Override
    public void headerRight1Click(boolean isDisableLock) {
        // 1: app list content, 3: selfie content
        switch (currentContentType) {
            case HomeActivity.TYPE_APP_LIST:
                if (isDisableLock) {
                    view.showConfirmDisableLock();
                    break;
                }
                view.enableLock();
                break;
            case HomeActivity.TYPE_SELFIE:
                view.openSelfieSetting();
                break;
        }
    }

    @Override
    public void headerRight2Click() {
        view.activeSearchUi();
        // The app-list view is used without a null check here, unlike onKeySearchChange.
        appListView.searchHasActived();
    }

    @Override
    public void disableSearch() {
        appListView.searchHasDisable();
        // Dropping the reference turns later onKeySearchChange calls into no-ops until
        // setAppListView is called again.
        appListView = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onKeySearchChange(String newText) {
        if (appListView != null)
            appListView.onApplySearchChange(newText);
    }

    @Override
    public void createPasswordClick() {
        view.openCreatePassword();
    }

    @Override
    public void usageStateSettingClick() {
        // Runs only on Lollipop or newer; on older releases the click does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.openUsageStagePermission();
        }
    }

    @Override
    public boolean onBack() {
        // Away from the app list, back swaps the app list in, refreshes the settings UI and
        // returns false, for example from the selfie content; on the app list it returns true.
        if (currentContentType != HomeActivity.TYPE_APP_LIST) {
            attachContent(HomeActivity.TYPE_APP_LIST);
            view.updateUIFragmentSetting();
            return false;
        }
        return true;
    }
}
