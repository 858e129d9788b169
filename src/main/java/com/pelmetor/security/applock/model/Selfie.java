/*
 * A Sugar ORM table of captured images, where each row links an image_url and a time to an app row
 * through appId. The appElement field is not stored. getAllSelfie fills it by loading each app by
 * id, and parceling carries it inside the selfie. The static helpers check for rows newer than a
 * time and delete every selfie of an app.
 */
package com.pelmetor.security.applock.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Ignore;

import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
@ToString
@Builder
public class Selfie extends SugarRecord implements Parcelable {

    @Column(name = "app_id")
    private long appId;

    @Column(name = "time")
    private long time;

    @Column(name = "image_url")
    private String imageUrl;

    @Ignore
    private AppElement appElement;

    /**
     * True when any row has a time strictly greater than fromDate. For example, a row at 1000
     * counts for fromDate 999 but not for fromDate 1000.
     */
    public static boolean isNewsItemFrom(long fromDate) {
        List<Selfie> selfies = Selfie.find(Selfie.class, "time > ?", String.valueOf(fromDate));
        return !selfies.isEmpty();
    }

    public static void deleteApp(long appId) {
        // Removes every selfie row for the app, not just the first one.
        Selfie.deleteAll(Selfie.class, "app_id = ?", String.valueOf(appId));
    }

    public Selfie() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The row id goes first, so the detail screen can delete this exact selfie.
        dest.writeLong(getId() == null ? 0 : getId());
        dest.writeLong(this.appId);
        dest.writeLong(this.time);
        dest.writeString(this.imageUrl);
        // The attached app goes in as a nested parcel; writeParcelable also accepts null, which
        // reads back as null.
        dest.writeParcelable(this.appElement, flags);
    }

    protected Selfie(Parcel in) {
        this.setId(in.readLong());
        this.appId = in.readLong();
        this.time = in.readLong();
        this.imageUrl = in.readString();
        // AppElement's class loader lets the nested CREATOR be found when the selfie is rebuilt.
        this.appElement = in.readParcelable(AppElement.class.getClassLoader());
    }

    public static final Parcelable.Creator<Selfie> CREATOR = new Parcelable.Creator<Selfie>() {
        @Override
        public Selfie createFromParcel(Parcel source) {
            return new Selfie(source);
        }

        @Override
        public Selfie[] newArray(int size) {
            return new Selfie[size];
        }
    };

    public static List<Selfie> getAllSelfie() {
        List<Selfie> selfies = listAll(Selfie.class);
        // Reverses the order that listAll returns.
        Collections.reverse(selfies);

        // Attach the owning app to each selfie
        for (Selfie selfie : selfies) {
            // Runs one lookup per selfie; if the app row no longer exists, appElement is set to
            // null.
            selfie.setAppElement(AppElement.findById(AppElement.class, selfie.getAppId()));
        }

        return selfies;
    }
}
