/*
 * Stores the selfie options (enabled flag, incorrect-attempt limit, shutter sound) as one Sugar
 * ORM row and passes them between Android components as a Parcelable. getSetting reads that row or
 * creates it with defaults. The overridden save copies the stored row's id, so repeated saves
 * overwrite that row rather than adding new ones.
 */
package com.pelmetor.security.applock.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class SelfieSetting extends SugarRecord implements Parcelable {
    private boolean isEnable;
    private int incorrectLimit;
    private boolean isShutterSound;

    public static SelfieSetting getSetting() {
        SelfieSetting setting = SelfieSetting.first(SelfieSetting.class);

        if (setting == null) {
            // First-run defaults are enabled, a limit of 1, and the shutter sound on.
            setting = SelfieSetting.builder().isEnable(true).incorrectLimit(1).isShutterSound(true).build();
            setting.save();
        }

        return setting;
    }

    @Override
    public long save() {
        // Looks up the first stored row and adopts its id, so saving a freshly built instance
        // updates that row; when no row is stored yet, super.save inserts one.
        SelfieSetting setting = SelfieSetting.first(SelfieSetting.class);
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
        // The write order of byte, int, byte must match the Parcel constructor below; booleans
        // travel as 1 or 0, and the row id is not sent.
        dest.writeByte(this.isEnable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.incorrectLimit);
        dest.writeByte(this.isShutterSound ? (byte) 1 : (byte) 0);
    }

    protected SelfieSetting(Parcel in) {
        this.isEnable = in.readByte() != 0;
        this.incorrectLimit = in.readInt();
        this.isShutterSound = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SelfieSetting> CREATOR = new Parcelable.Creator<SelfieSetting>() {
        @Override
        public SelfieSetting createFromParcel(Parcel source) {
            return new SelfieSetting(source);
        }

        @Override
        public SelfieSetting[] newArray(int size) {
            return new SelfieSetting[size];
        }
    };
}
