package player.mse.codec;

/**
 * Codec ids of the demuxer configs; the ordinal of each constant is its id, so the order must not
 * change. Ids 1..8 name video codecs; audio configs use the same numbering (1 AAC, 4 Vorbis,
 * 12 Opus).
 */
public enum CodecType {
    UNKNOWN,
    H264,
    VC1,
    MPEG2,
    MPEG4,
    THEORA,
    VP8,
    VP9,
    HEVC,
    CODEC_9,
    CODEC_10,
    CODEC_11,
    CODEC_12;

    /**
     * Ids outside the table give UNKNOWN.
     */
    public static CodecType getCodecFromInt(int id) {
        CodecType[] all = values();
        return id >= 0 && id < all.length ? all[id] : UNKNOWN;
    }
}
