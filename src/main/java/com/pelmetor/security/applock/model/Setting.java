/*
 * Keeps the app-lock preferences (exit timing, pattern or PIN lock type, pattern hiding, locking
 * newly found apps, notification flag, password) in one Sugar ORM row and makes them Parcelable.
 * getSetting returns the stored row or inserts defaults. The overridden save reuses the stored
 * row's id, so writes overwrite that row instead of adding more.
 */
package com.pelmetor.security.applock.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class Setting extends SugarRecord implements Parcelable {
    // Time Exit
    public static final int TIME_EXIT_ALWAYS = 2 * 1000;
    public static final int TIME_EXIT_5 = 30 * 1000;
    /**
     * A negative marker, kept apart from the positive timed values 2 * 1000 and 30 * 1000 above.
     */
    public static final int TIME_EXIT_SCREEN_OFF = -1;

    // Lock Type
    public static final int PATTERN_TYPE = 0;
    public static final int PIN_TYPE = 1;

    /**
     * Column names are fixed here, so renaming a field does not change the table schema.
     */
    @Column(name = "time_exit")
    private int timeExit;
    @Column(name = "lock_type")
    private int lockType;
    @Column(name = "is_hide_pattern")
    private boolean isHidePattern;
    @Column(name = "is_lock_new_app")
    private boolean isLockNewApp;
    @Column(name = "is_notification")
    private boolean isNotification;
    @Column(name = "password")
    private String password;

    public static Setting getSetting() {
        Setting setting = Setting.first(Setting.class);
        if (setting == null) {
            // The defaults are TIME_EXIT_SCREEN_OFF, pattern lock, pattern shown, new apps locked
            // and notification off; the password stays null because the builder never sets it.
            setting = Setting.builder().timeExit(TIME_EXIT_SCREEN_OFF)
                    .lockType(PATTERN_TYPE)
                    .isHidePattern(false)
                    .isLockNewApp(true)
                    .isNotification(false)
                    .build();
            // Stores the row id returned by save on the object that is handed back.
            setting.setId(setting.save());
        }


        return setting;
    }

    @Override
    public long save() {
        Setting setting = Setting.first(Setting.class);
        if (setting != null)
            setId(setting.getId());

        return super.save();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.timeExit);
        dest.writeInt(this.lockType);
        dest.writeByte(this.isHidePattern ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLockNewApp ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNotification ? (byte) 1 : (byte) 0);
        // Follows the same order the Parcel constructor reads; writeString also carries a null
        // password, which is read back as null.
        dest.writeString(this.password);
    }

    protected Setting(Parcel in) {
        this.timeExit = in.readInt();
        this.lockType = in.readInt();
        this.isHidePattern = in.readByte() != 0;
        this.isLockNewApp = in.readByte() != 0;
        this.isNotification = in.readByte() != 0;
        this.password = in.readString();
    }

    public static final Parcelable.Creator<Setting> CREATOR = new Parcelable.Creator<Setting>() {
        @Override
        public Setting createFromParcel(Parcel source) {
            return new Setting(source);
        }

        @Override
        public Setting[] newArray(int size) {
            return new Setting[size];
        }
    };
}
