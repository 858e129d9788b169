/*
 * Operations for storing and reading the AppElement records of installed apps.
 */
package com.pelmetor.security.applock.repostory;

import com.pelmetor.security.applock.model.AppElement;

import java.util.List;

public interface AppRepository {
    void importApps();
    long addApp(String packageName);
    void deleteApp(String packageName);
    List<AppElement> fetchApps();
}
