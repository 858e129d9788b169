/*
 * A Sugar ORM table of cover choices, where each row has a name, a component string, an icon
 * resource id and a selected flag. Parcelable lets instances move between screens. Unlike the
 * other records, writeToParcel leaves out the row id, so a copy rebuilt from a parcel does not get
 * the original's id.
 */
package com.pelmetor.security.applock.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ToString
@EqualsAndHashCode(callSuper = false)
public class FakeCover extends SugarRecord implements Parcelable {
    private String name;
    private String component;
    private int iconRes;
    private boolean isSelected;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.component);
        // The resource id is stored as a plain int, so it only has meaning inside the same app
        // build.
        dest.writeInt(this.iconRes);
        // Stored as byte 1 or 0; on reading, any nonzero byte means selected.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    protected FakeCover(Parcel in) {
        this.name = in.readString();
        this.component = in.readString();
        this.iconRes = in.readInt();
        this.isSelected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<FakeCover> CREATOR = new Parcelable.Creator<FakeCover>() {
        @Override
        public FakeCover createFromParcel(Parcel source) {
            return new FakeCover(source);
        }

        @Override
        public FakeCover[] newArray(int size) {
            return new FakeCover[size];
        }
    };
}
