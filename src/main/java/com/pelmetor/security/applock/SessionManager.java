/*
 * Process-wide singleton over a private SharedPreferences file that holds the passcode, two
 * notification ids and the last selfie check time. The password itself is read from the stored
 * Setting, not from these preferences. init must run before any preference method, because
 * mSharePref stays null until then.
 */
package com.pelmetor.security.applock;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelmetor.security.applock.model.Selfie;
import com.pelmetor.security.applock.model.Setting;

import java.util.Random;

public class SessionManager {
  private static SessionManager sInstance;
  private SharedPreferences mSharePref;
  private static final String SHARED_PREFERENCES_NAME = "com.judi.base.PREFERENCE_FILE_KEY";
  private static final String KEY_PASSCODE = "KEY_PASSCODE";
  private static final String KEY_NOTIFICATION_ID = "key_notification_id";
  private static final String KEY_NOTIFICATION_PASSWORD_ID = "key_notification_password_id";
  private static final String KEY_LAST_CHECK_SELFIE = "key_last_check_selfie";

  /**
   * Created lazily with no locking; a new instance has no preferences until init is called.
   */
  public static SessionManager getInstance() {
    if (sInstance == null) {
      sInstance = new SessionManager();
    }
    return sInstance;
  }

  private SessionManager() {
  }

  public String getPassCode() {
    return mSharePref.getString(KEY_PASSCODE, "");
  }

  public void setPassCode(String mPassCode) {
    mSharePref.edit().putString(KEY_PASSCODE, mPassCode).apply();
  }

  public int createNotificationId() {
    // Adding 1 keeps the result away from 0, the default the id getters return when nothing is
    // saved.
    return Math.abs(new Random().nextInt()) + 1;
  }

  public void saveNotificationId(int notificationId) {
    mSharePref.edit().putInt(KEY_NOTIFICATION_ID, notificationId).apply();
  }

  public int getNotificationId() {
    return mSharePref.getInt(KEY_NOTIFICATION_ID, 0);
  }

  public void setPasswordNotificationId(int notificationId) {
    mSharePref.edit().putInt(KEY_NOTIFICATION_PASSWORD_ID, notificationId).apply();
  }

  public int getPasswordNotificationId() {
    return mSharePref.getInt(KEY_NOTIFICATION_PASSWORD_ID, 0);
  }

  public void init(Context context) {
    this.mSharePref = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
  }

  public String getPassword() {
    String password = getSetting().getPassword();
    // Null becomes empty so callers can test the password with a plain emptiness check.
    if(password == null){
      password = "";
    }
    return password;
  }

  public Setting getSetting() {
    return Setting.getSetting();
  }

  public boolean isNewsSelfie() {
    // Reads the previous check time and then stores now, so each call both answers and resets. A
    // second call right after sees only items newer than the first call, and the very first call
    // ever uses 0.
    long lastCheckTime = mSharePref.getLong(KEY_LAST_CHECK_SELFIE, 0);
    mSharePref.edit().putLong(KEY_LAST_CHECK_SELFIE, System.currentTimeMillis()).apply();
    return Selfie.isNewsItemFrom(lastCheckTime);
  }
}
