/*
 * Parcelable holder for six strings passed between processes or components. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
 * means changing both. Builder only wraps a fresh instance whose public fields callers set
 * directly.
 */
package cn.uc.com.pushchannel.agoo;

import android.os.Parcel;
import android.os.Parcelable;

public class AgooParams implements Parcelable {

    /**
     * Fields are public and mutable, and the getters only give read access to them.
     */
    public String appKey;
    public String appSecret;
    public String ttid;
    public String uniqueId;

    public String secondaryKey;
    public String tertiaryKey;

    public AgooParams() {

    }

    /**
     * readString returns null for strings that were written as null, so null fields survive a
     * round trip.
     */
    public AgooParams(Parcel in) {
        this.appKey = in.readString();
        this.appSecret = in.readString();
        this.ttid = in.readString();
        this.uniqueId = in.readString();

        this.secondaryKey = in.readString();
        this.tertiaryKey = in.readString();
    }

    /**
     * Android's Parcelable mechanism looks up this static CREATOR to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Creator<AgooParams> CREATOR = new Creator<AgooParams>() {
        @Override
        public AgooParams createFromParcel(Parcel in) {
            return new AgooParams(in);
        }

        @Override
        public AgooParams[] newArray(int size) {
            return new AgooParams[size];
        }
    };

    public static Builder builder() {
        return new Builder();
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getTtid() {
        return ttid;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getSecondaryKey() {
        return secondaryKey;
    }

    public String getTertiaryKey() {
        return tertiaryKey;
    }

    @Override
    public String toString() {
        // Prints only the first four fields; secondaryKey and tertiaryKey are left out.
        StringBuilder builder = new StringBuilder("[")
            .append("mAppkey:").append(appKey).append(", ")
            .append("mAppSecret:").append(appSecret).append(", ")
            .append("mTTID:").append(ttid).append(", ")
            .append("mUniqueID:").append(uniqueId).append("]");
        return builder.toString();
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appKey);
        dest.writeString(appSecret);
        dest.writeString(ttid);
        dest.writeString(uniqueId);

        dest.writeString(secondaryKey);
        dest.writeString(tertiaryKey);
    }

    public static class Builder {
        /**
         * builder() returns a Builder whose params already holds an empty AgooParams, and values
         * are set on params directly.
         */
        public AgooParams params;

        private Builder() {
            this.params = new AgooParams();
        }

    }
}
