package app.share.item;

/** Channels of the preset panel, in order; "?" entries of a configured row take them in turn. */
public final class ShareConstants {
    public static final String[] defaultPackages = {
            "com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.twitter.android",
            "jp.naver.line.android", "com.facebook.orca", "com.android.email", "com.android.mms", "CopyLink"
    };

    private ShareConstants() {
    }
}
