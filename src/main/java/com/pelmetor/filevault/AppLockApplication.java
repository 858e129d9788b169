package com.pelmetor.filevault;

import android.app.Application;

/**
 * Application of the file vault; the app-lock's BaseApp builds on it.
 */
public class AppLockApplication extends Application {
}
