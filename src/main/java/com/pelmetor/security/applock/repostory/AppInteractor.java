/*
 * Declares the app-list operations: a background import reported through a callback, a direct list
 * load, and setting the repository they use.
 */
package com.pelmetor.security.applock.repostory;

import com.pelmetor.security.applock.model.AppElement;

import io.reactivex.functions.Consumer;

import java.util.List;

public interface AppInteractor {
    void importAppsTask(Consumer<Object> subscribe);
    List<AppElement> loadAppList();
    void setRepository(AppRepository appRepository);
}
