/*
 * Holds one demuxed sample: payload bytes, timestamp, a flag bitmask and optional encryption data
 * (key id, IV, and clear and encrypted subsample sizes). It passes the sample between processes as
 * a Parcelable. The instance accessors each test one bit of the flags field, and getDescription
 * and toString build a short log line from them. writeToParcel and the Parcel constructor share
 * one field order.
 */
package com.uc.apollo.media.codec;

import android.os.Parcel;
import android.os.Parcelable;

public class DemuxerData implements Parcelable {
    /**
     * Stored as passed, not copied, like the other arrays; null is allowed and counts as size 0.
     */
    public final byte[] data;
    public final long timestamp;
    public final int flags;
    public final byte[] keyId;
    public final byte[] iv;
    public final int[] clearSizes;
    public final int[] encryptedSizes;

    public DemuxerData(byte[] data, long timestamp, int flags,
                       byte[] keyId, byte[] iv, int[] clearSizes, int[] encryptedSizes) {
        this.data = data;
        this.timestamp = timestamp;
        this.flags = flags;
        this.keyId = keyId;
        this.iv = iv;
        this.clearSizes = clearSizes;
        this.encryptedSizes = encryptedSizes;
    }

    // Flag bits: 1 = audio, 2 = codec config, 4 = key frame, 8 = config changed.
    public static boolean isCodecConfigFlag(int flags) {
        // Static, so it also works on a raw flags value without an instance.
        return (flags & 2) != 0;
    }

    public boolean isAudio() {
        return (flags & 1) != 0;
    }

    public boolean isKeyFrame() {
        return (flags & 4) != 0;
    }

    public boolean isConfigChanged() {
        return (flags & 8) != 0;
    }

    public boolean isCodecConfig() {
        return isCodecConfigFlag(flags);
    }

    public int getDataSize() {
        return data == null ? 0 : data.length;
    }

    /**
     * Shows the timestamp divided by 1000 and adds marks only for set bits. For example, flags 5,
     * timestamp 2,500,000 and 100 bytes give audio {timestamp: 2500, size: 100, (IFrame)}.
     */
    public String getDescription() {
        StringBuilder builder = new StringBuilder();
        builder.append(isAudio() ? "audio" : "video").append(" {");
        builder.append("timestamp: ").append(timestamp / 1000).append(", ");
        builder.append("size: ").append(data == null ? 0 : data.length).append(", ");
        builder.append(isKeyFrame() ? "(IFrame)" : "");
        builder.append(isConfigChanged() ? " configChanged" : "");
        return builder.toString() + "}";
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("DemuxerData: ");
        builder.append(getDescription());
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags parameter shadows the field, hence this.flags below. Null arrays come back
        // null from the matching create calls in the Parcel constructor.
        dest.writeByteArray(this.data);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.flags);
        dest.writeByteArray(this.keyId);
        dest.writeByteArray(this.iv);
        dest.writeIntArray(this.clearSizes);
        dest.writeIntArray(this.encryptedSizes);
    }

    /**
     * Reads fields in the exact order writeToParcel writes them.
     */
    public DemuxerData(Parcel in) {
        this.data = in.createByteArray();
        this.timestamp = in.readLong();
        this.flags = in.readInt();
        this.keyId = in.createByteArray();
        this.iv = in.createByteArray();
        this.clearSizes = in.createIntArray();
        this.encryptedSizes = in.createIntArray();
    }

    public static final Creator<DemuxerData> CREATOR = new Creator<DemuxerData>() {
        @Override
        public DemuxerData createFromParcel(Parcel in) {
            return new DemuxerData(in);
        }

        @Override
        public DemuxerData[] newArray(int size) {
            return new DemuxerData[size];
        }
    };
}
