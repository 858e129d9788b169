/*
 * The scanning screen fills the shared list through setAppList and passes its score to
 * showMainScreen. Later screens read the same list back through getAppList. ToolbarAction picks
 * which button the toolbar shows.
 */
package com.quaranor.orangecleaner.interfaces;

import com.quaranor.orangecleaner.classes.AppInfo;

import java.util.List;

/**
 * What the screens ask of the hosting activity: toolbar, navigation and the shared app list.
 */
public interface AppController {
    enum ToolbarAction {
        NONE, BACK, OPTIONS
    }

    void back();

    void finishApp();

    void showToolbar(boolean isShow);

    void setToolbarAction(ToolbarAction action);

    void setToolbarElevation(float elevation);

    void setToolbarTitle(String title);

    void setToolbarSubtitle(String subtitle);

    /**
     * slowOptimalValue is the 0 to 100 score from Utils.calculateSlowOptimalValue, where 100 means
     * no cleanable cache.
     */
    void showMainScreen(int slowOptimalValue);

    void showGift();

    void showSafelist();

    void showSafelistAdd();

    void startBoost(int startPercent);

    void showFinishWithResults(long cacheSize, int fasterPercent);

    void requestPermissions();

    void gotoMarket();

    void gotoMarketPro();

    void showFeedback();

    List<AppInfo> getAppList();

    void setAppList(List<AppInfo> apps);
}
