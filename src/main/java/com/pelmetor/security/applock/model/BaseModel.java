/*
 * A Parcelable base whose subclasses report existence and implement increaseRange.
 */
package com.pelmetor.security.applock.model;

import android.os.Parcelable;

public abstract class BaseModel implements Parcelable {
    public abstract boolean isExist();

    public abstract void increaseRange();

    @Override
    public int describeContents() {
        return 0;
    }
}
