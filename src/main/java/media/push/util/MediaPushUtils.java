/*
 * Static helpers shared by a media player stack and a push-messaging client. For playback,
 * createPlayerForUri and createDefaultPlayer choose a codec type and pass it to createPlayer.
 * createPlayer normalizes that type, builds the matching player, falls back to a SystemPlayer, and
 * records why on the player's errorCode and errorInfo. formatErrorMessage builds player error text
 * from describeErrorCategory and describeErrorCode, joined by formatWhatExtra. On the push side,
 * registerAccs and setAlias hold the same AgooRegister.class lock, clickMessage reports
 * notification clicks, and the reportPush* methods forward to pushCallback when it is set. The
 * public static fields are shared mutable state, and only those two registration methods
 * synchronize.
 */
package media.push.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.UCMobile.Apollo.Global;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.accs.utl.ALog;
import com.taobao.aipc.core.wrapper.ObjectWrapper;
import com.uc.apollo.Settings;
import com.uc.apollo.base.ConfigFile;
import com.uc.apollo.media.CodecLibUpgrader;
import com.uc.apollo.media.base.Config;
import com.uc.apollo.media.dlna.DLNADevInfo;
import com.uc.apollo.media.impl.DataSource;
import com.uc.apollo.media.impl.DataSourceURI;
import com.uc.apollo.media.service.BpMediaPlayerService;
import com.uc.base.push.business.UpsBizService;

import app.process.ipc.Message2;
import app.process.ipc.ProcessClient;
import app.process.ipc.ProcessDescriptor;
import app.base.media.player.error.ValueParseException;
import player.mse.ApolloPlayerFactory;
import player.mse.BasePlayer;
import player.mse.CodecSupport;
import player.mse.EmulatorPlayer;
import player.mse.MsePlayer;
import player.mse.SystemPlayer;
import player.mse.codec.CodecType;
import player.mse.SourceCodec;
import app.video.VideoSourceType;
import app.push.api.KeyValueWriter;
import app.push.handler.show.NotificationParams;
import app.util.RomUtils;
import app.util.SystemUtil;
import com.taobao.accs.IACCSManager;
import app.channel.accs.config.AccsSettings;
import app.channel.agoo.AgooRegister;
import app.channel.agoo.AliasCallback;
import app.channel.agoo.BindAppListener;
import app.channel.agoo.RegisterCallback;
import app.channel.agoo.device.AgooBindCache;
import app.channel.agoo.device.request.AliasRequest;
import app.channel.aipc.core.receiver.WrapperReceiver;
import app.channel.aipc.core.receiver.impl.FirstTypeReceiver;
import app.channel.aipc.core.receiver.impl.FourthTypeReceiver;
import app.channel.aipc.core.receiver.impl.SecondTypeReceiver;
import app.channel.aipc.core.receiver.impl.ThirdTypeReceiver;
import h.g.util.TextUtil;
import network.core.log.NetLog;
import org.android.agoo.common.MsgDO;
import org.android.agoo.control.AgooFactory;
import org.android.agoo.control.NotifManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * service utility collection
 */
public class MediaPushUtils {
    /**
     * Lowercase hex digit table indexed by a nibble value 0..15; bytesToHex looks up each
     * half-byte here.
     */
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    /** Receives push-module log lines when set; DefaultStyleFactory logs unmatched styles here. */
    public static app.push.api.PushLogger logger;
    /** The UPS message cap from the last 1014 registration. */
    public static int upsLimit;

    // accs 相关
    public static long clickTime;

    /**
     * Set only by loadUcMediaLibrary; once true, later calls return at once without trying any
     * path again.
     */
    public static boolean ucMediaLoaded;

    public static volatile io.reactivex.functions.Consumer<? super Throwable> onErrorHandler;


    public static boolean initialized;

    public static Field cachedFieldI;



    public static Field cachedFieldJ;


    public static Field cachedFieldK;

    public static Method cachedMethod;

    /**
     * Created lazily by setAlias from the application context; setAlias stores pending alias
     * callbacks in its mListeners map, keyed by request data id.
     */
    public static AgooBindCache agooDeviceManager = null;

    public static Constructor cachedConstructor;

    public static int playbackExtra;

    /**
     * The three reportPush* methods read this once into a local and do nothing while it is null.
     */
    public static KeyValueWriter pushCallback;

    public static Field cachedFieldG;

    /**
     * Cache filled on the first getPushChannel call and returned as-is afterwards.
     */
    public static NotificationParams pushChannel;

    public static Field cachedFieldH;

    public static Field cachedFieldM;

    public static Field cachedFieldN;

    public static Field cachedFieldL;

    public static HandlerThread workerThread;

    /**
     * Must be assigned before findField is called, because findField looks fields up only on this
     * class.
     */
    public static Class targetClass;

    public static VideoSourceType playerConfig;

    /**
     * Delegates to AutoDispose, so a stream passed through as(...) with the result is disposed
     * when the provider's scope ends.
     */
    public static <T> com.uber.autodispose.AutoDisposeConverter<T> fromProvider(com.uber.autodispose.ScopeProvider provider) {
        return com.uber.autodispose.AutoDispose.autoDisposable(provider);
    }

    public static NotificationParams getPushChannel() {
        // The first call builds a channel whose three constructor arguments are all "push" and
        // caches it; later calls return the same instance.
        NotificationParams channel = pushChannel;
        if (pushChannel == null) {
            channel = new NotificationParams("push", "push", "push");
            // NotificationManager importance constants exist only from API 24, so priority is set
            // only on N and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                channel.setPriority(NotificationManager.IMPORTANCE_HIGH);
            }
            pushChannel = channel;
        }
        return pushChannel;
    }

    /**
     * 加载 UCMedia 动态库
     *
     * @return 加载成功，返回 true，否则返回 false
     */
    public static boolean loadUcMediaLibrary() {
        // Tries each candidate directory in order, and the first successful System.load wins.
        if (!ucMediaLoaded) {
            // All four paths are computed before any load is tried, and this is outside the try,
            // so Settings.getContext() must return a context here or the call throws.
            String[] candicates = new String[]{
                    Settings.getDexInfo().libPath, /* Apollo 内置位置 */
                    Global.gApolloSoPath, /* Apollo 内置位置 */
                    CodecLibUpgrader.getApolloSoPath(), /* CodecLibUpgrader 更新位置 */
                    Settings.getContext().getApplicationInfo().nativeLibraryDir, /* APK 安装路径下 */
            };

            ucMediaLoaded = false;
            for (String dir : candicates) {
                // Adds the slash only when the directory lacks one, so both "/data/lib" and
                // "/data/lib/" give "/data/lib/libucmedia.so". A null or empty directory gives
                // null and is skipped.
                String libName = TextUtils.isEmpty(dir) ? null
                        : TextUtil.newBuilder(dir).append(dir.endsWith("/") ? "libucmedia.so" : "/libucmedia.so").toString();
                if (TextUtils.isEmpty(libName)) {
                    continue;
                }

                // Throwable is caught because a failed System.load throws UnsatisfiedLinkError,
                // which is an Error; the loop then moves to the next candidate.
                try {
                    String tryMessage = "try to load ucmedia(" + libName + ") library...";
                    System.load(libName);
                    ucMediaLoaded = true;
                    String successMessage = "to load ucmedia(" + libName + ") library success.";
                    break;
                } catch (Throwable th) {
                    String failureMessage = "System.load(" + libName + ") failure: " + th;
                }
            }
        }

        // False when every candidate failed; the flag stays false, so the next call tries all
        // paths again.
        return ucMediaLoaded;
    }

    /**
     * Records a notification click: builds a MsgDO, sets status "8" through a fresh AgooFactory,
     * and always reports the MsgDO in the finally block once it exists. An empty msgid returns
     * before the MsgDO is created, so nothing is reported.
     */
    public static void clickMessage(Context context, String msgid, String extData, int otherFlag) {
        NotifManager callback = new NotifManager();
        MsgDO message = null;
        try {
            if (ALog.isPrintLog(ALog.Level.I)) {
                ALog.i("TaobaoRegister", "clickMessage", "msgid", msgid, "extData", extData);
            }

            if (android.text.TextUtils.isEmpty(msgid)) {
                ALog.d("TaobaoRegister", "messageId == null");
                return;
            }

            NotifManager.context = context;
            message = new MsgDO();
            message.evokeAppStatus = 1;

            // otherFlag is a bit set: 1 means evoked, 2 launched, 4 from background and 8 same
            // day. For example, 10 (binary 1010) means launched on the same day.
            boolean isEvokeByAgoo = (otherFlag & 1) == 1;
            boolean isLaunchByAgoo = (otherFlag & 2) == 2;
            boolean isComeFromBg = (otherFlag & 4) == 4;
            boolean isSameDay = (otherFlag & 8) == 8;

            // The assignment makes isGlobalClick true only when exactly one of the launch and
            // evoke bits is set. Traces: otherFlag 10 gives status 2; 13 (evoke, background, same
            // day) gives 3; 5 (evoke, background) gives 4; 1 (evoke only) stays 1. When both bits
            // or neither are set, status stays 1 and lastActiveTime is not copied.
            if (message.isGlobalClick = isLaunchByAgoo ^ isEvokeByAgoo) {
                ALog.i("TaobaoRegister", "clickMessage", "isGlobalClick", message.isGlobalClick, "isLaunchByAgoo", isLaunchByAgoo, "isEvokeByAgoo", isEvokeByAgoo, "isComeFromBg", isComeFromBg, "isSameDay", isSameDay);

                // clickTime is a static that callers set beforehand; if they don't, it is still 0
                // here.
                message.lastActiveTime = clickTime;

                if ((isEvokeByAgoo && isComeFromBg) || isLaunchByAgoo) {
                    if (isSameDay) {
                        message.evokeAppStatus = isLaunchByAgoo ? 2 : 3;
                    } else {
                        message.evokeAppStatus = 4;
                    }
                }
            }

            message.msgIds = msgid;
            message.extData = extData;
            message.messageSource = "accs";
            message.msgStatus = "8";

            AgooFactory processor = new AgooFactory();
            processor.init(context, callback, null);
            // If init or updateStatus throws, the catch logs it and the finally still reports the
            // already filled MsgDO.
            processor.updateStatus(msgid, "8");

        } catch (Throwable ex) {
            ALog.e("TaobaoRegister", "clickMessage,error=" + ex);
        } finally {
            if (message != null) {
                callback.report(message);
            }
        }
    }

    /**
     * Returns null only when Settings is invalid; otherwise it always returns a player. errCode
     * starts at 5, and each branch overwrites it or keeps it. The final value and errorInfo are
     * stamped on whichever player comes out, including the SystemPlayer fallback.
     */
    public static BasePlayer createPlayer(final Uri uri, final int source,
                                      int codecType) {
        if (!Settings.valid()) {
            return null;
        }

        // Values outside 1..6 become 1, which falls to the final else branch below.
        codecType = normalizeCodecType(codecType);

        int errCode = 5;
        String errInfo = "";
        BasePlayer player = null;
        if (codecType == 5) {
            // When config flag 3 is true, no player is built here; errCode becomes 1 and the
            // SystemPlayer fallback is used.
            if (Config.get(3, false)) {
                errCode = 1;
            } else {
                try {
                    if (CodecSupport.isAvailable()) {
                        player = ApolloPlayerFactory.create(source);
                        errCode = 0;
                    } else {
                        // When codec support is unavailable, its own errorCode and errorInfo are
                        // copied onto the result.
                        errCode = CodecSupport.errorCode;
                        errInfo = CodecSupport.errorInfo;
                    }
                } catch (Throwable th) {
                    errCode = 2;
                    // Joins the throwable's message and cause with ';', giving "null;null" when
                    // both are absent.
                    errInfo = th.getMessage() + ";" + th.getCause();
                }
            }
        } else if (codecType == 3) {
            player = new EmulatorPlayer(source);
        } else if (codecType == 6) {
            player = new MsePlayer(source);
            // The MSE branch sets errCode 11 even though it did build a player.
            errCode = 11;
        } else if (codecType == 4) {
            player = BpMediaPlayerService.createPlayer(uri, source);
            errCode = 7;
        } else {
            errCode = 9;
        }

        // Any branch that leaves player null ends here. For example, codecType 2 passes
        // normalization, reaches the last else, and yields a SystemPlayer with errorCode 9 and
        // empty errorInfo.
        if (player == null) {
            player = new SystemPlayer(source);
        }

        player.errorCode = errCode;
        player.errorInfo = errInfo;
        return player;
    }

    public static final FrameLayout.LayoutParams createFullWidthParams() {
        return new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Reads the value after the ':' that follows {@code key} in {@code line}, up to the next ',' or the end.
     */
    public static double parseDoubleValue(String line, int position, String key) throws ValueParseException {
        // The search starts at key.length(), so a ':' inside the leading key is not taken. With
        // line "BANDWIDTH:1.5,X" and key "BANDWIDTH", valueStart is 10 and the value is "1.5". A
        // missing colon makes valueStart 0, and a trailing colon makes it equal the length; both
        // throw.
        int valueStart = line.indexOf(':', key.length()) + 1;
        if (valueStart <= 0 || line.length() <= valueStart) {
            throw new ValueParseException(line, position, TextUtil.concat(key, " must specify a value"));
        }
        int valueEnd = line.indexOf(',', valueStart);
        // The value ends at the next ',' or at the line end and is trimmed. Text that is blank
        // after trimming throws, while non-numeric text escapes as NumberFormatException from
        // Double.valueOf.
        String value = line.substring(valueStart, valueEnd == -1 ? line.length() : valueEnd).trim();
        if (value.length() == 0) {
            throw new ValueParseException(line, position, TextUtil.concat(key, " must specify a value"));
        }
        return Double.valueOf(value);
    }

    public static void sendPushMessage(String msgId, String pushMsg, String channel, ProcessDescriptor target) {
        // Builds a business message of type 410 addressed to target. The three strings travel in a
        // Bundle under the keys msgId, push_msg and channel, and the service filter limits
        // delivery to UpsBizService.
        Message2 message = Message2.obtainBusinessMessage((short) 410, null, target);
        Bundle bundle = new Bundle();
        bundle.putString("msgId", msgId);
        bundle.putString("push_msg", pushMsg);
        bundle.putString("channel", channel);
        message.setContent(bundle);
        message.putServiceFilter(UpsBizService.class);
        ProcessClient.getInstance().sendMessage(message);
    }

    public static final int dpToPx(float dp, Resources r) {
        // The int cast truncates toward zero: 10dp at density 1.5 gives 15, but 1dp at density
        // 1.75 gives 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                r.getDisplayMetrics());
    }

    public static BasePlayer createDefaultPlayer(int flags,
                                             int codecType) {
        // The uri is null, which matters only in the codec 4 branch of createPlayer, since that
        // branch passes the uri to BpMediaPlayerService.
        return MediaPushUtils.createPlayer(null, flags, codecType);
    }

    public static BasePlayer createPlayerForUri(Uri uri, int flags,
                                            boolean disableMps) {
        if (!Settings.valid()) {
            return null;
        }

        int codecType;
        // When the media player service is enabled and the caller did not disable it, codec type 4
        // is forced; otherwise the type comes from the uri.
        if (!disableMps && Settings.mediaPlayerServiceEnable()) {
            codecType = 4;
        } else {
            codecType = SourceCodec.codecTypeFor(uri);
        }
        return MediaPushUtils.createPlayer(uri, flags, codecType);
    }

    public static WrapperReceiver createWrapper(int position, ObjectWrapper rawData) {
        // Positions 0 to 3 each map to one receiver class around the same wrapper; any other value
        // throws IllegalArgumentException.
        switch (position) {
            case 0:
                return new FirstTypeReceiver(rawData);
            case 1:
                return new SecondTypeReceiver(rawData);
            case 2:
                return new ThirdTypeReceiver(rawData);
            case 3:
                return new FourthTypeReceiver(rawData);
            default:
                throw new IllegalArgumentException(TextUtil.concatIntWith("Type ", position, " is not supported."));
        }
    }

    /**
     * Returns obj unchanged so the check can be used inline in an expression.
     */
    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    public static String getAudioMimeType(int codecType) {
        // Switches on the enum ordinal, not on the int passed in, so reordering the CodecType
        // constants changes this mapping. Ordinals without a case give "".
        switch (CodecType.getCodecFromInt(codecType).ordinal()) {
            case 1:
                return MediaFormat.MIMETYPE_AUDIO_AAC;
            case 2:
                return MediaFormat.MIMETYPE_AUDIO_MPEG;
            case 4:
                return MediaFormat.MIMETYPE_AUDIO_VORBIS;
            case 12:
                return MediaFormat.MIMETYPE_AUDIO_OPUS;
        }
        return "";
    }

    public static String formatErrorMessage(final int source, final int what,
                                            final int extra) {
        // Either lookup may return null; formatWhatExtra accepts nulls.
        String whatMsg = describeErrorCategory(what);
        String extraMsg = describeErrorCode(extra);

        // describeErrorCode has no entry for -101, so for source 5 it is labelled here. For
        // example, source 5, what 1 and extra -101 give "Unknown error, CANNOT CONNECT what/extra
        // 1/-101".
        if (TextUtils.isEmpty(extraMsg) && (source == 5 /* source = MEDIA_SOURCE_APOLLO */)
                && (extra == -101)) {
            extraMsg = "CANNOT CONNECT";
        }
        return formatWhatExtra(whatMsg, extraMsg, what, extra);
    }

    /**
     * Replaces "$pkgname" (any case) with the package name, then decodes %XX and %uXXXX escapes.
     */
    public static String decodeEscapes(Context context, String text) {
        if (isNullOrEmpty(text)) {
            return text;
        }
        if (context != null) {
            // Each character class takes either case, so "$pkgname", "$PKGNAME" and "$PkgName" are
            // all replaced.
            text = text.replaceAll("\\$[pP][kK][gG][nN][aA][mM][eE]", context.getPackageName());
        }
        if (isNullOrEmpty(text)) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        char[] chars = text.toCharArray();
        // The loop stops before the final character because a '%' needs at least one character
        // after it; any unconsumed final character is appended after the loop.
        int last = chars.length - 1;
        int index = 0;
        while (index < last) {
            char current = chars[index];
            if (current == '%') {
                char next = chars[index + 1];
                int offset = 2;
                int digits;
                // "%u" is followed by four hex digits that start at offset 2; any other '%' is
                // followed by two digits that start at offset 1.
                if (next == 'u') {
                    digits = 4;
                } else {
                    digits = 2;
                    offset = 1;
                }
                // This is index + offset + digits <= length, so every digit must lie inside the
                // text. "%4" at the end fails this test and is copied literally.
                if (index + offset + digits < last + 2) {
                    int end = digits + offset;
                    int code = 0;
                    // Accumulates the hex digits left to right, so "%41" gives 0x41 and "%u4E2D"
                    // gives 0x4E2D.
                    for (; offset < end; offset++) {
                        int value = Character.digit(chars[index + offset], 16);
                        if (value < 0) {
                            // A non-hex character stops the loop early, so offset never reaches
                            // end and only the '%' is copied; "%4G" stays as written.
                            break;
                        }
                        code = code << 4 | value;
                    }
                    if (offset == end) {
                        sb.append((char) code);
                        // Skips the whole escape, 3 characters for %XX or 6 for %uXXXX.
                        index += offset;
                        continue;
                    }
                }
            }
            sb.append(current);
            index++;
        }
        // index equals last only when the final character was never visited. "ab" appends 'b'
        // here, but "a%41" ends with index equal to the length and appends nothing more.
        // One-character text skips the loop and comes out unchanged.
        if (index == last) {
            sb.append(chars[index]);
        }
        return sb.toString();
    }

    public static String stateToString(DLNADevInfo.State state) {
        // Any state other than PAUSED or PLAYING, including null, maps to "stopped".
        if (state == DLNADevInfo.State.PAUSED) {
            return "paused";
        } else if (state == DLNADevInfo.State.PLAYING) {
            return "playing";
        } else {
            return "stopped";
        }
    }

    /**
     * Returns null for sources that are not DataSourceURI, for a null pageUri, and for a page URI
     * that has no host.
     */
    public static String getPageHost(DataSource dataSource) {
        if (dataSource instanceof DataSourceURI) {
            DataSourceURI source = (DataSourceURI) dataSource;
            if (source.pageUri != null) {
                return Uri.parse(source.pageUri).getHost();
            }
        }
        return null;
    }

    public static String toDisplayString(Object value) {
        // Recurses into nested Object arrays, so {1, {2, 3}} gives "[1, [2, 3]]" and an empty
        // array gives "[]". Primitive arrays are not Object[], so they take their default
        // toString, and null gives "null".
        StringBuilder sb = new StringBuilder();
        if (value instanceof Object[]) {
            Object[] src = (Object[]) value;
            sb.append("[");
            for (Object obj : src) {
                sb.append(toDisplayString(obj)).append(", ");
            }
            if (src.length > 0) {
                // Removes the trailing ", " that was added after the last element.
                sb.setLength(sb.length() - 2);
            }
            sb.append("]");
        } else {
            sb.append(value);
        }
        return sb.toString();
    }

    public static String formatWhatExtra(String whatMsg, String extraMsg, int what, int extra) {
        // ("SERVER DIED", null, 100, -1) gives "SERVER DIED what/extra 100/-1", and two nulls give
        // just "what/extra 0/0". The space is added only when some label text came before it.
        StringBuilder sb = new StringBuilder(32);

        if ((whatMsg != null) || (extraMsg != null)) {
            if (whatMsg != null) {
                sb.append(whatMsg);
                if (extraMsg != null) {
                    sb.append(", ");
                }
            }
            if (extraMsg != null) {
                sb.append(extraMsg);
            }
        }
        if (sb.length() != 0) {
            sb.append(' ');
        }
        sb.append("what/extra ").append(what).append("/").append(extra);
        return sb.toString();
    }

    public static Map<String, String> parseKeyValueMap(String data, String entrySeparator, String kvSeparator) {
        HashMap<String, String> result = new HashMap<String, String>();
        if (isEmptyString(data)) {
            return result;
        }

        // Both separators are regular expressions because String.split is used, so characters such
        // as "|" or "." must be escaped by the caller.
        String[] entries = data.split(entrySeparator);
        if (entries == null || entries.length <= 0) {
            return result;
        }

        for (String entry : entries) {
            entry = entry.trim();
            if (isEmptyString(entry)) {
                continue;
            }

            // Only the whole entry is trimmed, so "a = 1" gives key "a " and value " 1". An entry
            // like "a=" splits to one part and is skipped, because split drops trailing empty
            // strings.
            String[] kv = entry.split(kvSeparator);
            if (kv == null || kv.length != 2) {
                continue;
            }

            String key = kv[0];
            String value = kv[1];
            // Repeated keys keep every value, joined in order: "a=1;b=2;a=3" gives {a="1, 3",
            // b="2"}.
            if (result.containsKey(key)) {
                value = result.get(key) + ", " + value;
            }

            result.put(key, value);
        }
        return result;
    }

    public static void disableFloatNotification(Notification notification) {
        // Does nothing unless RomUtils reports the matching ROM. Then it reads the notification's
        // extraNotification field and sets enableFloat to false on it when that field is present.
        if (RomUtils.isMiui()) {
            Object extra = SystemUtil.getFieldValue(notification, "extraNotification");
            if (extra != null) {
                SystemUtil.setFieldValue(extra, "enableFloat", false);
            }
        }
    }

    public static void registerAccs(final Context context, final String configTag, final String appKey, String appSecret, final String userInfo, RegisterCallback callback) throws AccsException {
        // Locks the same class as setAlias, so a registration and an alias change never
        // interleave.
        synchronized (AgooRegister.class) {
            // Bad input is only logged; the callback is not called on this path.
            if (context == null || android.text.TextUtils.isEmpty(appKey) || TextUtils.isEmpty(configTag)) {
                ALog.e("TaobaoRegister", "register params null", "appkey", appKey, "configTag", configTag);
                return;
            }

            ApplicationInfo info = context.getApplicationInfo();
            // For debuggable apps, tlog output and NetLog are switched off before any further
            // logging.
            if ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                ALog.isUseTlog = false;
                NetLog.setLogEnabled(false);
            }

            ALog.i("TaobaoRegister", "register", "appKey", appKey, "configTag", configTag);

            final Context appContext = context.getApplicationContext();
            // Stores the tag, the app key and the secret in static holders, which later calls such
            // as setAlias read back.
            org.android.agoo.common.Config.accsConfigTag = configTag;
            org.android.agoo.common.Config.setAgooAppKey(context, appKey);
            AppSecretHolder.appSecret = appSecret;

            // Security type 2 is set only when a secret is supplied; an empty secret leaves the
            // current value as it is.
            if (!TextUtils.isEmpty(appSecret)) {
                AccsSettings.securityType = 2;
            }

            AccsClientConfig config = AccsClientConfig.getConfigByTag(configTag);
            if (config == null) {
                config = new AccsClientConfig.Builder().setAppKey(appKey).setAppSecret(appSecret).setTag(configTag).build();
            } else {
                // An existing config for the tag has its auth code copied into the static
                // settings.
                AccsSettings.authCode = config.getAuthCode();
            }

            IACCSManager accsInstance = ACCSManager.getAccsInstance(context, appKey, configTag);

            // The caller's callback is not called here but handed to BindAppListener with the app
            // key, user info and manager instance.
            accsInstance.bindApp(appContext, appKey, appSecret, userInfo, new BindAppListener(appContext, context, callback, appKey, userInfo, accsInstance));
        }
    }

    public static void reportPushSuccess(String key, String extra) {
        // Copies the writer to a local so a concurrent reset to null between the check and the
        // call cannot cause a NullPointerException.
        KeyValueWriter writer = pushCallback;
        if (writer != null) {
            writer.writeSuccess(key, extra);
        }
    }

    public static boolean isEmptyString(String text) {
        return text == null || text.length() == 0;
    }

    public static void setAlias(Context context, final String alias, AliasCallback callback) {
        // Locks the same class as registerAccs. Every failure is reported with code "504.1":
        // missing inputs, an unbound app, an empty request id, or a thrown error.
        synchronized (AgooRegister.class) {
            ALog.i("TaobaoRegister", "setAlias", "alias", alias);

            String deviceId = org.android.agoo.common.Config.getDeviceToken(context);
            String appkey = org.android.agoo.common.Config.getAgooAppKey(context);

            if (android.text.TextUtils.isEmpty(appkey) || android.text.TextUtils.isEmpty(deviceId) || context == null
                    || android.text.TextUtils.isEmpty(alias)) {
                if (callback != null) {
                    callback.onFailure("504.1", "input params null!!");
                }
                ALog.e("TaobaoRegister", "setAlias param null", "appkey", appkey, "deviceId", deviceId, "alias", alias, "context", context);
                return;
            }

            try {
                // Created once from the application context, so it does not keep a reference to
                // the caller's activity.
                if (agooDeviceManager == null) {
                    agooDeviceManager = new AgooBindCache(context.getApplicationContext());
                }

                String boundAlias = AgooBindCache.mAgooBindCache.alias;
                // When the cached alias already equals the requested one, no request is sent and
                // onSuccess is called directly.
                if (!(boundAlias != null && boundAlias.equals(alias))) {
                    IACCSManager accsInstance = ACCSManager.getAccsInstance(context, appkey, org.android.agoo.common.Config.getAccsConfigTag(context));
                    String dataId = null;
                    // The alias request is sent only when this package is recorded as bound;
                    // otherwise the caller is told to bind first.
                    if (AgooBindCache.mAgooBindCache.isAppBound(context.getPackageName())) {
                        GlobalClientInfo.getInstance(context).registerListener("AgooDeviceCmd", agooDeviceManager);

                        byte[] data = AliasRequest.build(appkey, deviceId, alias);

                        String serviceId = "AgooDeviceCmd";
                        ACCSManager.AccsRequest request = new ACCSManager.AccsRequest(null, serviceId, data, null);
                        // A non-empty data id means the request was queued. The callback, tagged
                        // with the alias, is stored under that id in the manager's listener map
                        // and is not called here.
                        dataId = accsInstance.sendRequest(context, request);
                        if ((!TextUtils.isEmpty(dataId))) {
                            if (null != callback) {
                                callback.alias = alias;
                                agooDeviceManager.mListeners.put(dataId, callback);
                            }
                            return;
                        }

                        if (null != callback) {
                            callback.onFailure("504.1", "accs channel disabled!");
                        }
                    } else {
                        if (null != callback) {
                            callback.onFailure("504.1", "bindApp first!!");
                        }
                    }

                } else {
                    ALog.i("TaobaoRegister", "setAlias already set", "alias", alias);

                    if (null != callback) {
                        callback.onSuccess();
                    }
                }
            } catch (Throwable th) {

                // A throw is logged and reported to the callback as a failure.
                ALog.e("TaobaoRegister", "setAlias", th);
                if (null != callback) {
                    callback.onFailure("504.1", String.valueOf(th));
                }
            }
        }
    }

    public static boolean setOnce(AtomicReference<io.reactivex.disposables.Disposable> field,
                                  io.reactivex.disposables.Disposable next, Class<?> observer) {
        requireNonNull(next, "next is null");
        // Stores next only when the field is still null. On any later call next is disposed at
        // once, and the method returns false.
        if (!field.compareAndSet(null, next)) {
            next.dispose();
            // If the field holds the DISPOSED marker, the reference was cancelled before, which is
            // allowed. Any other value means a second subscription, which is reported to the
            // RxJava error hook as a ProtocolViolationException.
            if (field.get() != io.reactivex.internal.disposables.DisposableHelper.DISPOSED) {
                io.reactivex.plugins.RxJavaPlugins.onError(new io.reactivex.exceptions.ProtocolViolationException(
                        "It is not allowed to subscribe with a(n) "
                                + observer.getName() + " multiple times. "
                                + "Please create a fresh instance of "
                                + observer.getName()
                                + " and subscribe that to the target source instead."));
            }
            return false;
        }
        return true;
    }

    public static double toScaledValue(double value) {
        // Linear map that leaves 0 at 0: 8 gives 25 and 10 gives 31.
        return value == 0.0 ? 0.0 : (25.0 + 3.0 * (value - 8.0));
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }

        if (bytes.length == 0) {
            return "";
        }
        int length = bytes.length;
        if (length <= 0 || length > bytes.length) {
            length = bytes.length;
        }
        char[] chars = new char[length * 2];
        for (int i = 0; i < length; i++) {
            // Masking with 0xff turns negative bytes into 0..255 before the shift. The high nibble
            // comes first, so {0x0F, (byte) 0xA0} gives "0fa0".
            int value = bytes[i] & 0xff;
            int index = i * 2;
            chars[index] = HEX_DIGITS[value >>> 4];
            chars[index + 1] = HEX_DIGITS[value & 0xf];
        }
        return new String(chars);
    }

    public static double scaleValueAlt(double value) {
        // Linear map that leaves 0 at 0: 30 gives 194 and 40 gives 230.2.
        return value == 0.0 ? 0.0 : (194.0 + 3.62 * (value - 30.0));
    }

    public static String getVideoMimeType(int codecType) {
        String mimeType = "";
        // Also keyed by enum ordinal, like getAudioMimeType, and ordinals without a case give "".
        switch (CodecType.getCodecFromInt(codecType).ordinal()) {
            case 1: {
                mimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
                break;
            }
            case 6: {
                mimeType = MediaFormat.MIMETYPE_VIDEO_VP8;
                break;
            }
            case 7: {
                mimeType = "video/x-vnd.on2.vp9";
                break;
            }
        }
        return mimeType;
    }

    public static void reportPushFailure(String key, String extra) {
        // Local copy for the same reason as in reportPushSuccess.
        KeyValueWriter writer = pushCallback;
        if (writer != null) {
            writer.writeFailure(key, extra);
        }
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static void reportPushEvent(String key, String extra) {
        // Local copy for the same reason as in reportPushSuccess.
        KeyValueWriter writer = pushCallback;
        if (writer != null) {
            writer.writeEvent(key, extra);
        }
    }

    /**
     * Reads the failure count from the private "ACCS_LOAD_SO" preferences. It returns 0 when the
     * key is missing or when anything throws, for example a null global context.
     */
    public static int getSoFailTimes() {
        int times = 0;
        try {
            SharedPreferences sharedPreferences = GlobalClientInfo.getContext().getSharedPreferences("ACCS_LOAD_SO", Context.MODE_PRIVATE);
            times = sharedPreferences.getInt("load_so_times", 0);
            ALog.i("LoadSoFailUtil", "getSoFailTimes", "times", times);
        } catch (Throwable e) {
            ALog.e("LoadSoFailUtil", "getSoFailTimes", e);
        }
        return times;
    }

    public static int normalizeCodecType(int codecType) {
        int result = codecType;

        // Keeps 1..6 and turns everything else into 1: 0 gives 1, 7 gives 1, and 6 stays 6.
        if (codecType <= 0 || codecType >= 7) {
            result = 1;
        }

        return result;
    }

    public static Field findField(final String name) {
        try {
            // getDeclaredField searches only targetClass itself, not its superclasses. Any
            // failure, including a missing field or a null targetClass, gives null.
            Field field = targetClass.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable th) {
            return null;
        }
    }

    public static boolean isXiaomiDevice() {
        // Exact, case-sensitive comparison against the device manufacturer string.
        return Build.MANUFACTURER.equals("Xiaomi");
    }

    public static boolean isMissing(String string) {
        return !hasText(string);
    }

    /**
     * Returns null for codes it does not know; formatWhatExtra then prints only the numbers. Note
     * that -38 also appears in describeErrorCategory.
     */
    public static String describeErrorCode(int extra) {
        String errCode = null;
        switch (extra) {
            case -3000:
                errCode = "HEARTBEAT TERMINATE REQUESTED";
                break;

            case -1004:
                errCode = "IO ERROR";
                break;
            case -1007:
                errCode = "MALFORMED";
                break;

            case -1008:
                errCode = "OUT OF RANGE";
                break;

            case -1009:
                errCode = "BUFFER TOO SMALL";
                break;

            case -1010:
                errCode = "UNSUPPORTED";
                break;

            case -1011:
                errCode = "END OF STREAM";
                break;

            case -1003:
                errCode = "CANNOT CONNECT";
                break;

            case -1005:
                errCode = "CONNECTION LOST";
                break;

            case -110:
                errCode = "TIMED OUT";
                break;

            case -38:
                errCode = "WRONG STATE";
                break;

            case -1002:
                errCode = "UNKNOWN HOST";
                break;

            case -1001:
                errCode = "NOT CONNECTED";
                break;

            case -1012:
                errCode = "INFO FORMAT CHANGED";
                break;

            case -1013:
                errCode = "INFO DISCONTINUITY";
                break;

            case -1014:
                errCode = "INFO OUTPUT BUFFERS CHANGED";
                break;


            case -2000:
                errCode = "DRM UNKNOWN";
                break;
            case -2001:
                errCode = "DRM NO LICENSE";
                break;
            case -2002:
                errCode = "DRM LICENSE EXPIRED";
                break;
            case -2003:
                errCode = "DRM SESSION NOT OPENED";
                break;
            case -2004:
                errCode = "DRM DECRYPT UNIT NOT INITIALIZED";
                break;
            case -2005:
                errCode = "DRM DECRYPT";
                break;
            case -2006:
                errCode = "DRM CANNOT HANDLE";
                break;
            case -2007:
                errCode = "DRM TAMPER DETECTED";
                break;
            case -2008:
                errCode = "DRM NOT PROVISIONED";
                break;
            case -2009:
                errCode = "DRM DEVICE REVOKED";
                break;
            case -2010:
                errCode = "DRM RESOURCE BUSY";
                break;
            case -2011:
                errCode = "DRM INSUFFICIENT OUTPUT PROTECTION";
                break;

            default:
                // Range checks run only when no exact case matched. For example, -10002 and -20009
                // give "NDK Error", while -101 gives null.
                if ((extra <= -10000 && extra >= -10004)
                        || (extra <= -20000 && extra >= -20009)) {
                    errCode = "NDK Error";
                }
                else if (extra <= -1878982657 && extra >= -2147479552) {
                    errCode = "Codec Error";
                }
                else if (extra <= -2147483641 && extra >= Integer.MIN_VALUE) {
                    errCode = "System Error";
                }
                break;
        }
        return errCode;
    }

    /**
     * Adds one to the stored count. apply() writes asynchronously, so the value can be read back
     * at once, but a crash before the write finishes can lose it.
     */
    public static void recordLoadSoFailure() {
        try {
            SharedPreferences sharedPreferences = GlobalClientInfo.getContext().getSharedPreferences("ACCS_LOAD_SO", Context.MODE_PRIVATE);
            int times = sharedPreferences.getInt("load_so_times", 0);

            times++;

            // At Integer.MAX_VALUE the increment wraps to a negative number, so this guard skips
            // the write and the stored count stays at its maximum.
            if (times > 0) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("load_so_times", times);
                editor.apply();
            }

            ALog.e("LoadSoFailUtil", "loadSoFail", "times", times);
        } catch (Throwable e) {
            ALog.e("LoadSoFailUtil", "loadSoFail", e);
        }
    }

    public static boolean isPresent(String string) {
        return !isNullOrEmpty(string);
    }

    public static String describeErrorCategory(int what) {
        String whatMsg = null;
        // Exact constants are checked first, so 100 and 200 get specific labels before the range
        // buckets apply. For example, 150 gives "Player errors" and 0 or 400 gives null.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                whatMsg = "SERVER DIED";
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                whatMsg = "NOT VALID FOR PROGRESSIVE PLAYBACK";
                break;
            case -38:
                whatMsg = "WRONG STATE";
                break;

            default:
                if (what > 0 && what <= 99) {
                    whatMsg = "Unknown error";
                }
                else if (what > 99 && what <= 199) {
                    whatMsg = "Player errors";
                }
                else if (what > 199 && what <= 299) {
                    whatMsg = "Media errors";
                }
                else if (what > 299 && what <= 399) {
                    whatMsg = "Runtime errors";
                }
                break;
        }
        return whatMsg;
    }

    public static void clearLoadSoFailure() {
        try {
            int times = getSoFailTimes();

            // Clears the whole "ACCS_LOAD_SO" file, not just the counter, and only when the count
            // is above zero.
            if (times > 0) {
                SharedPreferences sharedPreferences = GlobalClientInfo.getContext().getSharedPreferences("ACCS_LOAD_SO", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                editor.apply();

                ALog.i("LoadSoFailUtil", "loadSoSuccess", "fail times", times);
            }
        } catch (Throwable e) {
            ALog.e("LoadSoFailUtil", "loadSoSuccess", e);
        }
    }

    public static boolean hasText(String position) {
        return position != null && position.length() > 0;
    }

    public static String formatDuration(final int msec) {
        // Integer division drops leftover milliseconds, and hours are not wrapped. 3723000 gives
        // "1:02:03" and 65000 gives "01:05".
        int s = (msec / 1000) % 60;
        int m = (msec / 1000 / 60) % 60;
        int h = (msec / 1000 / 60 / 60);

        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        String timeFormat = (h != 0) ? formatter.format("%d:%02d:%02d", h, m, s).toString() : formatter.format("%02d:%02d", m, s).toString();

        return timeFormat;
    }

    public static boolean isVrModeActive() {
        // VR type 1 forces VR on and 2 forces it off; any other type falls back to the "crsp_vr"
        // setting. The result also requires a current activity.
        boolean crspVr = (1 == ConfigFile.getVRType()) ? true : ((2 == ConfigFile.getVRType()) ? false : Settings.getBoolValue("crsp_vr"));
        return crspVr && Settings.getActivity() != null;
    }

    public static String getSourceName(int source) {
        // The numbering matches the codec types createPlayer branches on: 3 emulator, 4 BP, 5
        // Apollo and 6 MSE. Any unlisted value stays "UNKNOWN".
        String name = "UNKNOWN";
        switch (source) {
            case 1:
                name = "DEFAULT";
                break;
            case 2:
                name = "SYSTEM";
                break;
            case 3:
                name = "EMULATOR";
                break;
            case 4:
                name = "BP";
                break;
            case 5:
                name = "APOLLO";
                break;
            case 6:
                name = "MSE";
                break;
        }
        return name;
    }

    public static boolean isUcMediaReady() {
        // The first call may try to load the library; after one success it only reads the cached
        // flag.
        return MediaPushUtils.loadUcMediaLibrary();
    }
}
