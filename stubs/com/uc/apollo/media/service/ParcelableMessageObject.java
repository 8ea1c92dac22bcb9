// Stand-in for the Apollo service message payload: a Bundle carried across the binder.
package com.uc.apollo.media.service;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableMessageObject implements Parcelable {
    public final Bundle data;

    public ParcelableMessageObject(Bundle data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(data);
    }

    public static final Creator<ParcelableMessageObject> CREATOR = new Creator<ParcelableMessageObject>() {
        @Override
        public ParcelableMessageObject createFromParcel(Parcel in) {
            return new ParcelableMessageObject(in.readBundle(ParcelableMessageObject.class.getClassLoader()));
        }

        @Override
        public ParcelableMessageObject[] newArray(int size) {
            return new ParcelableMessageObject[size];
        }
    };
}
