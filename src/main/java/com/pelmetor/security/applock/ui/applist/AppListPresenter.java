/*
 * Keeps the app list for the screen, updates it from the interactor and reports each change to the
 * attached view. onAttach must come before loadAppList, refreshAppList or toggleLock, since each
 * of them calls the view. The list object is created once and only ever cleared and refilled,
 * never replaced, so callers of getAppList keep seeing its current contents.
 */
package com.pelmetor.security.applock.ui.applist;

import android.content.Intent;
import android.util.Log;

import com.pelmetor.security.applock.BaseApp;
import com.pelmetor.security.applock.LockManager;
import com.pelmetor.security.applock.model.AppElement;
import com.pelmetor.security.applock.repostory.AppInteractor;
import com.pelmetor.security.applock.repostory.AppRepository;
import com.pelmetor.security.applock.ui.baseui.BaseActivity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * AppListPresenter.java
 * Implements AppListContact.Presenter from MVP pattern
 *
 */
public class AppListPresenter implements AppListContact.Presenter {

    private AppListContact.View view;
    private AppInteractor appInteractor;
    private List<AppElement> appElements;

    public AppListPresenter(AppInteractor interactor, AppRepository appRepository) {
        appInteractor = interactor;
        // The interactor gets its repository here, before any load or import is requested.
        appInteractor.setRepository(appRepository);
        appElements = new ArrayList<>();
    }

    @Override
    public void refreshAppList() {
        // The list is reloaded only inside the callback, after the import reports back, and only
        // then is the view told that the refresh succeeded.
        appInteractor.importAppsTask(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                appElements.clear();
                appElements.addAll(appInteractor.loadAppList());
                view.refreshAppListSuccess();

                for (AppElement element : appElements) {
                    Log.d("ddddd", "accept: " + element.getPackageName());
                }
            }
        });
    }

    @Override
    public void loadAppList() {
        appElements.clear();
        // Reads the list synchronously and notifies the view at once, unlike refreshAppList.
        appElements.addAll(appInteractor.loadAppList());
        view.notificationAppList();
    }

    @Override
    public List<AppElement> getAppList() {
        return appElements;
    }

    @Override
    public void toggleLock(int position, BaseActivity activity) {
        AppElement element;
        try {
            // A position outside the list, such as one left over after the list shrank, is logged
            // and ignored.
            element = appElements.get(position);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return;
        }

        // When BaseApp.sRunning is false, the tap asks the activity to enable the lock service and
        // can only block the app, never unblock it; when true, it flips the flag. In every case
        // the element is saved, the view redrawn and the LockManager black list reloaded.
        if (!BaseApp.sRunning) {
            activity.enableLockService();
            if (!element.isBlock()) {
                element.setBlock(true);
            }
            element.save();
        } else {
            element.setBlock(!element.isBlock());
            element.save();
        }
        view.notificationAppList();
        LockManager.instance().reloadBlackList();
    }

    @Override
    public void onAttach(AppListContact.View view) {
        this.view = view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDetach() {

    }
}
