/*
 * A Sugar ORM table of apps, where each row has a display name, package name, icon URI, a blocked
 * flag and an it_me flag. The static helpers query by package_name, it_me or is_block and return
 * the first match or a list. The parcel form includes the row id, so a copy passed between screens
 * still points to the same row.
 */
package com.pelmetor.security.applock.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

import java.util.ArrayList;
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
public class AppElement extends SugarRecord implements Parcelable {

    @Column(name = "name")
    private String name;

    @Column(name = "package_name")
    private String packageName;

    @Column(name = "icon_uri")
    private String iconUri;

    @Column(name = "is_block")
    private boolean isBlock;

    /**
     * getMeApp's query uses this column name, so renaming either one breaks that lookup.
     */
    @Column(name = "it_me")
    private boolean isMe;

    /**
     * Deletes only the first row findApp returns; any other rows with the same package name stay,
     * and a missing package does nothing.
     */
    public static void deleteByPackageName(String packageName) {
        AppElement appElement = AppElement.findApp(packageName);
        if (appElement != null) {
            appElement.delete();
        }
    }

    @Nullable
    public static AppElement getMeApp() {
        // Booleans are stored as 1 or 0, so the flag is matched with "1". Returns the first
        // flagged row, or null when there is none.
        List<AppElement> appElements = AppElement.find(AppElement.class, "it_me = ?", "1");
        return (appElements.isEmpty()) ? null : appElements.get(0);
    }


    /**
     * True when at least one row has this package name.
     */
    public static boolean isExit(String packageName) {
        return AppElement.count(AppElement.class, "package_name = ?", new String[]{packageName}) > 0;
    }

    public AppElement() {
    }

    @Nullable
    public static AppElement findApp(String packageName) {
        // Returns the first row for the package, or null when there is none.
        List<AppElement> appElements = AppElement.find(AppElement.class, "package_name = ?", packageName);
        return (appElements.isEmpty()) ? null : appElements.get(0);
    }

    /**
     * Returns the package names of every row whose is_block column is 1, in query order; gives an
     * empty list when none are blocked.
     */
    public static List<String> getLockList() {
        List<AppElement> appElements = AppElement.find(AppElement.class, "is_block = 1");

        List<String> items = new ArrayList<>();
        for (AppElement appElement : appElements) {
            items.add(appElement.getPackageName());
        }
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An unsaved element has a null id and is written as 0, so the rebuilt copy ends up with
        // id 0, not null.
        dest.writeLong(getId() == null ? 0 : getId());
        dest.writeString(this.name);
        dest.writeString(this.packageName);
        dest.writeString(this.iconUri);
        dest.writeByte(this.isBlock ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMe ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the values in the same order writeToParcel writes them, starting with the row id.
     */
    protected AppElement(Parcel in) {
        this.setId(in.readLong());
        this.name = in.readString();
        this.packageName = in.readString();
        this.iconUri = in.readString();
        this.isBlock = in.readByte() != 0;
        this.isMe = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AppElement> CREATOR = new Parcelable.Creator<AppElement>() {
        @Override
        public AppElement createFromParcel(Parcel source) {
            return new AppElement(source);
        }

        @Override
        public AppElement[] newArray(int size) {
            return new AppElement[size];
        }
    };
}
