/*
 * Holds a title, a description and a done flag. Lombok generates the accessors, equals/hashCode
 * and the constructors and builder, and Parcelable lets an instance travel between Android
 * components.
 */
package com.pelmetor.security.applock.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class Advanced implements Parcelable {
    private String title;
    private String description;
    private boolean isDone;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.description);
        // The boolean is stored as byte 1 or 0; when read back, any nonzero byte becomes true.
        dest.writeByte(this.isDone ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them, so changing the order in one
     * place without the other mixes up the values.
     */
    protected Advanced(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        this.isDone = in.readByte() != 0;
    }

    /**
     * Android calls this to rebuild instances, and arrays of them, from a parcel.
     */
    public static final Creator<Advanced> CREATOR = new Creator<Advanced>() {
        @Override
        public Advanced createFromParcel(Parcel source) {
            return new Advanced(source);
        }

        @Override
        public Advanced[] newArray(int size) {
            return new Advanced[size];
        }
    };
}
