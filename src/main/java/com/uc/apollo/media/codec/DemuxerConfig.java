/*
 * Describes a demuxed stream (optional audio and video track settings, total duration in
 * microseconds, an update flag and a codec version) and carries it across process boundaries as a
 * Parcelable. Instances are built directly, or by create(Object) and the nested create methods,
 * which copy same-named fields out of an object of another class by reflection. The outer
 * writeToParcel and the Parcel constructor share one field order, with a presence byte before each
 * nested config, and each nested class keeps its own matching write and read order. Callers query
 * it through audioEnable, videoEnable, getDuration and the size getters, and toUri builds an
 * identifier string from it.
 */
package com.uc.apollo.media.codec;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.uc.apollo.annotation.KeepForRuntime;
import com.uc.apollo.annotation.KeepForSdk;
import com.uc.apollo.util.ReflectUtil;

import media.push.util.MediaPushUtils;

@KeepForRuntime
public final class DemuxerConfig implements Parcelable {
    /**
     * Total stream duration in microseconds; getDuration reports zero or negative values as -1.
     */
    public long mDurationMicroseconds;
    public boolean mIsUpdate;
    public int mCodecVersion;

    /**
     * Null when the stream has no video track; every reader in this class checks for null before
     * using it.
     */
    public VideoConfig mVideoConfig;
    /**
     * Null when the stream has no audio track, handled the same way as the video config.
     */
    public AudioConfig mAudioConfig;

    public DemuxerConfig(AudioConfig audioConfig, VideoConfig videoConfig,
                         long durationMicroseconds, boolean isUpdate, int codecVersion) {
        mAudioConfig = audioConfig;
        mVideoConfig = videoConfig;
        mDurationMicroseconds = durationMicroseconds;
        mIsUpdate = isUpdate;
        mCodecVersion = codecVersion;
    }

    /**
     * Converts foreign config objects through the nested create methods, so a null argument leaves
     * that track null.
     */
    public DemuxerConfig(Object audioConfig, Object videoConfig,
                         long durationMicroseconds, boolean isUpdate, int codecVersion) {
        this(AudioConfig.create(audioConfig), VideoConfig.create(videoConfig), durationMicroseconds, isUpdate, codecVersion);
    }

    /**
     * AudioConfig.valid() always returns true, so this is true exactly when an audio config is
     * present.
     */
    public boolean audioEnable() {
        return mAudioConfig != null && mAudioConfig.valid();
    }

    /**
     * VideoConfig.valid() likewise always returns true, so only presence matters here.
     */
    public boolean videoEnable() {
        return mVideoConfig != null && mVideoConfig.valid();
    }

    /**
     * Converts to milliseconds by integer division and returns -1 for zero or negative durations;
     * for example 5,000,000 µs gives 5000 and 999 µs gives 0.
     */
    public int getDuration() {
        return mDurationMicroseconds > 0 ?
                (int) (mDurationMicroseconds / 1000) : (mDurationMicroseconds <= 0 ? -1 : Integer.MIN_VALUE);
    }

    /**
     * Falls back to 2 when there is no video config or its width is not positive, so the result is
     * always positive.
     */
    public int getVideoWidth() {
        if (mVideoConfig != null && mVideoConfig.mWidth > 0) {
            return mVideoConfig.mWidth;
        }

        return 2;
    }

    /**
     * Same fallback as getVideoWidth, applied to the height.
     */
    public int getVideoHeight() {
        if (mVideoConfig != null && mVideoConfig.mHeight > 0) {
            return mVideoConfig.mHeight;
        }

        return 2;
    }

    /**
     * Reads the fields of another object by name, passing 0, false or null as the default for
     * each, and hands them to the Object constructor. The source field mDuration is stored
     * unchanged as the microsecond duration. A null object returns null rather than an empty
     * config.
     */
    public static DemuxerConfig create(Object object) {
        if (object == null) {
            return null;
        }

        Object audioConfig = ReflectUtil.getValue(Object.class, object, "mAudioConfig", null);
        Object videoConfig = ReflectUtil.getValue(Object.class, object, "mVideoConfig", null);
        long duration = ReflectUtil.getValue(long.class, object, "mDuration", 0L);
        boolean isUpdate = ReflectUtil.getValue(boolean.class, object, "mIsUpdate", false);
        int codecVersion = ReflectUtil.getValue(int.class, object, "mCodecVersion", 0);

        return new DemuxerConfig(audioConfig, videoConfig, duration, isUpdate, codecVersion);
    }

    /**
     * Leaves out absent tracks entirely and formats the duration from getDuration's millisecond
     * value, so an unknown duration is formatted from -1.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DemuxerConfig: {");

        builder.append((mAudioConfig == null ? "" : (mAudioConfig.toString() + ", ")));
        builder.append((mVideoConfig == null ? "" : (mVideoConfig.toString() + ", ")));

        builder.append("duration: ");
        builder.append(MediaPushUtils.formatDuration(getDuration()));
        builder.append(", ");

        builder.append("isUpdate: ");
        builder.append(mIsUpdate);
        builder.append(", ");

        builder.append("codecVersion: ");
        builder.append(mCodecVersion);

        builder.append("}");
        return builder.toString();
    }

    public Uri toUri() {
        StringBuilder builder = new StringBuilder("blob://");
        builder.append(mAudioConfig == null ? "" : mAudioConfig.hashCode());
        builder.append("-");
        builder.append(mVideoConfig == null ? "" : mVideoConfig.hashCode());
        builder.append("/?duration=").append(mDurationMicroseconds);
        return Uri.parse(builder.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the duration, the update flag as an int and the codec version, then a 1 or 0 byte
     * before each nested config. The Parcel constructor reads in exactly this order, so any change
     * here must be mirrored there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mDurationMicroseconds);
        dest.writeInt(mIsUpdate ? 1 : 0);
        dest.writeInt(mCodecVersion);
        if (mAudioConfig != null) {
            dest.writeByte((byte) 1);
            mAudioConfig.writeToParcel(dest, flags);
        } else {
            dest.writeByte((byte) 0);
        }

        if (mVideoConfig != null) {
            dest.writeByte((byte) 1);
            mVideoConfig.writeToParcel(dest, flags);
        } else {
            dest.writeByte((byte) 0);
        }
    }

    /**
     * Reads the layout written by writeToParcel; a track whose presence byte is not 1 stays null.
     */
    public DemuxerConfig(Parcel in) {
        mDurationMicroseconds = in.readLong();
        mIsUpdate = in.readInt() == 1;
        mCodecVersion = in.readInt();

        if (in.readByte() == 1) {
            this.mAudioConfig = new AudioConfig(in);
        }

        if (in.readByte() == 1) {
            this.mVideoConfig = new VideoConfig(in);
        }
    }

    /**
     * Unmarshals through the Parcel constructor, as the Parcelable contract requires.
     */
    public static final Creator<DemuxerConfig> CREATOR = new Creator<DemuxerConfig>() {
        @Override
        public DemuxerConfig createFromParcel(Parcel in) {
            return new DemuxerConfig(in);
        }

        @Override
        public DemuxerConfig[] newArray(int size) {
            return new DemuxerConfig[size];
        }
    };

    @KeepForSdk
    public static final class AudioConfig implements Parcelable {
        public final int mAudioCodec;
        public final int mChannels;
        public final int mSamplingRate;
        public final boolean mIsEncrypted;
        public final byte[] mExtraData;
        public final byte[] mAudioCodecDelayNs;
        public final byte[] mAudioSeekPrerollNs;

        public AudioConfig(int audioCodec, int channels, int samplingRate, boolean encrypted,
                           byte[] extraData, byte[] audioCodecDelayNs, byte[] audioSeekPrerollNs) {
            this.mAudioCodec = audioCodec;
            this.mChannels = channels;
            this.mSamplingRate = samplingRate;
            this.mIsEncrypted = encrypted;
            this.mExtraData = extraData;
            this.mAudioCodecDelayNs = audioCodecDelayNs;
            this.mAudioSeekPrerollNs = audioSeekPrerollNs;
        }

        /**
         * Same reflective copy as the outer create, one field at a time by name; a null source
         * returns null.
         */
        public static AudioConfig create(Object config) {
            if (config == null) {
                return null;
            }

            int audioCodec = ReflectUtil.getValue(int.class, config, "mAudioCodec", 0);
            int channels = ReflectUtil.getValue(int.class, config, "mChannels", 0);
            int samplingRate = ReflectUtil.getValue(int.class, config, "mSamplingRate", 0);
            boolean isEncrypted = ReflectUtil.getValue(boolean.class, config, "mIsEncrypted", false);
            byte[] extraData = ReflectUtil.getValue(byte[].class, config, "mExtraData", null);
            byte[] audioCodecDelayNs = ReflectUtil.getValue(byte[].class, config, "mAudioCodecDelayNs", null);
            byte[] getAudioSeekPrerollNs = ReflectUtil.getValue(byte[].class, config, "mAudioSeekPrerollNs", null);

            return new AudioConfig(audioCodec, channels, samplingRate, isEncrypted, extraData, audioCodecDelayNs, getAudioSeekPrerollNs);
        }

        public boolean valid() {
            return true;
        }

        /**
         * Null or empty byte arrays print as the word null; any others print as hex through
         * MediaPushUtils.
         */
        @Override
        public String toString() {
            StringBuilder b = new StringBuilder();
            b.append("AudioConfig: {");

            b.append("audioCodec: ").append(this.mAudioCodec).append(", ");
            b.append("channels: ").append(this.mChannels).append(", ");
            b.append("samplingRate: ").append(this.mSamplingRate).append(", ");
            b.append("isEncrypted: ").append(this.mIsEncrypted).append(", ");
            b.append("mExtraData: ").append((mExtraData == null || mExtraData.length == 0) ? "null" : MediaPushUtils.bytesToHex(mExtraData)).append(", ");
            b.append("mAudioCodecDelayNs: ").append((mAudioCodecDelayNs == null || mAudioCodecDelayNs.length == 0) ? "null" : MediaPushUtils.bytesToHex(mAudioCodecDelayNs)).append(", ");
            b.append("mAudioSeekPrerollNs: ").append((mAudioSeekPrerollNs == null || mAudioSeekPrerollNs.length == 0) ? "null" : MediaPushUtils.bytesToHex(mAudioSeekPrerollNs)).append(", ");

            b.append("}");

            return b.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes codec, channels and rate as ints, the encryption flag as one byte, then the three
         * arrays. writeByteArray records a null array so that createByteArray in the Parcel
         * constructor restores it as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mAudioCodec);
            dest.writeInt(this.mChannels);
            dest.writeInt(this.mSamplingRate);
            dest.writeByte((byte) (this.mIsEncrypted ? 1 : 0));
            dest.writeByteArray(this.mExtraData);
            dest.writeByteArray(this.mAudioCodecDelayNs);
            dest.writeByteArray(this.mAudioSeekPrerollNs);
        }

        /**
         * Must read fields in the same order writeToParcel writes them, or every later value
         * shifts.
         */
        public AudioConfig(Parcel in) {
            this.mAudioCodec = in.readInt();
            this.mChannels = in.readInt();
            this.mSamplingRate = in.readInt();
            this.mIsEncrypted = in.readByte() != 0;
            this.mExtraData = in.createByteArray();
            this.mAudioCodecDelayNs = in.createByteArray();
            this.mAudioSeekPrerollNs = in.createByteArray();
        }

        public static final Creator<AudioConfig> CREATOR = new Creator<AudioConfig>() {
            @Override
            public AudioConfig createFromParcel(Parcel in) {
                return new AudioConfig(in);
            }

            @Override
            public AudioConfig[] newArray(int size) {
                return new AudioConfig[size];
            }
        };
    }

    /**
     * Video format configuration.
     */
    @KeepForSdk
    public static final class VideoConfig implements Parcelable {
        public final int mVideoCodec;
        /**
         * Zero or negative values here make the outer getVideoWidth and getVideoHeight fall back
         * to 2.
         */
        public final int mWidth, mHeight;
        public final boolean mIsEncrypted;
        public final byte[] mExtraData;

        public VideoConfig(int videoCodec, int width, int height,
                           boolean isEncrypted, byte[] exData) {
            this.mVideoCodec = videoCodec;
            this.mWidth = width;
            this.mHeight = height;
            this.mIsEncrypted = isEncrypted;
            this.mExtraData = exData;
        }

        /**
         * Mirrors AudioConfig.create for the five video fields, with 0, false or null as each
         * default.
         */
        public static VideoConfig create(Object config) {
            if (config == null) {
                return null;
            }

            int videoCodec = ReflectUtil.getValue(int.class, config, "mVideoCodec", 0);
            int width = ReflectUtil.getValue(int.class, config, "mWidth", 0);
            int height = ReflectUtil.getValue(int.class, config, "mHeight", 0);
            boolean isEncrypted = ReflectUtil.getValue(boolean.class, config, "mIsEncrypted", false);
            byte[] exData = ReflectUtil.getValue(byte[].class, config, "mExtraData", null);

            return new VideoConfig(videoCodec, width, height, isEncrypted, exData);
        }

        public boolean valid() {
            return true;
        }

        @Override
        public String toString() {
            StringBuilder b = new StringBuilder();
            b.append("VideoConfig: {");

            b.append("videoCodec: ").append(this.mVideoCodec).append(", ");
            b.append("width: ").append(this.mWidth).append(", ");
            b.append("height: ").append(this.mHeight).append(", ");
            b.append("isEncrypted: ").append(this.mIsEncrypted).append(", ");
            b.append("mExtraData: ").append((mExtraData == null || mExtraData.length == 0) ? "null" : MediaPushUtils.bytesToHex(mExtraData));

            b.append("}");

            return b.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        // Extra data is written last, and a null array comes back null.
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mVideoCodec);
            dest.writeInt(this.mWidth);
            dest.writeInt(this.mHeight);
            dest.writeByte((byte) (this.mIsEncrypted ? 1 : 0));
            dest.writeByteArray(this.mExtraData);
        }

        /**
         * Reads fields in the order written by writeToParcel above.
         */
        public VideoConfig(Parcel in) {
            this.mVideoCodec = in.readInt();
            this.mWidth = in.readInt();
            this.mHeight = in.readInt();
            this.mIsEncrypted = in.readByte() != 0;
            // Codec extra data survives a Parcel round trip, null or not.
            this.mExtraData = in.createByteArray();
        }

        public static final Creator<VideoConfig> CREATOR = new Creator<VideoConfig>() {
            @Override
            public VideoConfig createFromParcel(Parcel in) {
                return new VideoConfig(in);
            }

            @Override
            public VideoConfig[] newArray(int size) {
                return new VideoConfig[size];
            }
        };
    }
}
