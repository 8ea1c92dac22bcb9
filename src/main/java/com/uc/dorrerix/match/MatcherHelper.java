/*
 * Extracts matcher data and its version id (vid) from server responses, stores it per environment
 * through native code, and also supplies a device identifier persisted in a file. processResponse
 * parses a backtick-separated key=value response. When a protocol-1 body is present, it decodes,
 * optionally decrypts and gunzips it, reads hit.vid from the JSON and calls saveCache if that vid
 * is higher than the environment's current one. saveCache prefixes a 10-byte header before
 * nativeSave, and loadCache checks that header from nativeLoad and writes the vid back into the
 * environment's runtime states. loadCache, saveCache and the slow path of getDeviceId all lock on
 * the class object.
 */
package com.uc.dorrerix.match;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.util.Base64;

import com.uc.dorrerix.DorreRixEnv;

import app.util.SystemUtil;
import dorrerix.nativelib.NativeLibLoader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * dorrerix 的 rx 特征数据态匹配功能助手类，用于封装与特征数据态匹配相关的操作，
 * 以及 dorrerix 的 rx features 与外界交互处理。
 */
public class MatcherHelper {

    // 匹配器数据更新的工作线程实例
    static public HandlerThread matcherThread = new HandlerThread("dws_matcher");
    // 匹配器数据更新的工作线程 Handler
    public static Handler handler;
    // 连续收到匹配数据下发的次数
    static public int updateCount = 0;
    // 缓存的设备标识
    static public volatile String DEVICE_ID = null;

    static {
        // The thread must be started before getLooper, which waits until the thread's looper is
        // prepared, so the handler is bound to this worker thread.
        matcherThread.start();
        handler = new Handler(matcherThread.getLooper());
    }

    /**
     * 加载缓存数据态匹配文件
     *
     * @return 加载返回文件数据内容
     */
    public static byte[] loadCache(final DorreRixEnv env) {
        if (env == null) return null;
        synchronized (MatcherHelper.class) {
            // Starts from the current vid so that, when nothing valid is loaded, the finally block
            // writes the same value back, with -1 turned into 0.
            int vid = env.getRuntimeStates().getVid();
            try {
                NativeLibLoader.ensureLoaded();
                if (NativeLibLoader.loaded) {
                    // 10 is the size of the header that saveCache writes, and shorter results are
                    // rejected below.
                    byte[] hmatcher = nativeLoad(env.getInstanceName(), 10);
                    // Null or short data skips the block and ends in the final return null, but
                    // the finally block still runs.
                    if (hmatcher != null && hmatcher.length >= 10) {
                        int _vid = 0;
                        // 文件头魔数
                        if (hmatcher[0] != 104
                            || hmatcher[1] != 99
                            || hmatcher[2] != 102
                            || hmatcher[3] != 103) return null;
                        else if (hmatcher[4] > env.getEncodeVer()) return null;
                        else if (hmatcher[5] > 1) return null; // 协议版本高于当前支持的版本则忽略
                        // Rebuilds the big-endian vid from bytes 6 to 9, and each mask strips byte
                        // sign extension. For example, bytes 0,0,1,2 give 258, and a last byte of
                        // (byte)0xFF adds 255 rather than -1.
                        _vid = hmatcher[6] << 24 & 0xFF000000 | hmatcher[7] << 16 & 0x00FF0000
                                | hmatcher[8] << 8 & 0x0000FF00 | hmatcher[9] & 0x000000FF;
                        // A header of all 0xFF bytes decodes to -1, the value the callers treat as
                        // not yet loaded, so it is stored as 0.
                        if (_vid == -1) _vid = 0;
                        vid = _vid;
                        // Returns the whole array with its header, and the finally block still
                        // stores vid before the method returns.
                        return hmatcher;
                    }
                }
            } finally {
                // After any completed loadCache the stored vid is no longer -1, so callers do not
                // reload on every request.
                if (vid == -1) vid = 0; // 底线逻辑
                env.getRuntimeStates().setVid(vid); // 无论成功与否都更新 env 的 vid
            }
        }
        return null;
    }

    /**
     * 获取设备标识
     *
     * @return 返回当前设备的唯一标识
     */
    public static String getDeviceId() {
        // Lock-free fast path that relies on the field being volatile once it has been set.
        if (DEVICE_ID != null) return DEVICE_ID;
        File uFile;
        synchronized (MatcherHelper.class) {
            // Checked again under the lock so that only one thread builds the identifier.
            if (DEVICE_ID != null) return DEVICE_ID; // 双检锁优化
            // 先判断 dorrerix 自建的 uid 文件中是否有值，没值的话取 android_id，再不行则生成 UUID
            Context ctx = DorreRixEnv.getGlobalEnv().getApplication();
            // The identifier file is at <dataDir>/<root path name>/gcfg/u.
            String localGCfgDir = (ctx.getApplicationInfo().dataDir +
                    "/" + DorreRixEnv.getGlobalEnv().getRootPathName() + "/gcfg");
            File f = new File(localGCfgDir);
            if (!f.exists()) f.mkdirs();
            uFile = new File(f + "/u");
            if (uFile.exists()) {
                BufferedReader bf = null;
                try {
                    bf = new BufferedReader(new FileReader(uFile));
                    // Only the first line is used, and an empty file yields null.
                    DEVICE_ID = bf.readLine();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (bf != null) {
                        try {
                            bf.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // An identifier read from the file returns here and is not written again; an empty
            // line counts as missing.
            if (DEVICE_ID != null && DEVICE_ID.length() > 0) return DEVICE_ID;
            DEVICE_ID = null;
            if (DEVICE_ID == null) {
                try {
                    // Falls back to the platform ANDROID_ID, and any exception leaves the field
                    // null.
                    DEVICE_ID = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (DEVICE_ID == null) DEVICE_ID = UUID.randomUUID().toString();
            if (DEVICE_ID == null) {
                // 兜底：用 pid、tid 与当前时间拼接
                DEVICE_ID = "" + android.os.Process.myPid() + android.os.Process.myTid() + System.currentTimeMillis();
            }
        }
        // Reached only when the identifier came from ANDROID_ID or a new UUID, so it is saved for
        // the next call. This happens outside the lock.
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(uFile));
            bw.write(DEVICE_ID);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return DEVICE_ID;
    }

    /**
     * 将 rx features 的 vid 作为 String 返回
     *
     * @return 存在匹配数据态并解析成功返回 vid，否则返回 null
     */
    public static String getVidAsString(final String name) {
        DorreRixEnv env = DorreRixEnv.getEnvInstance(name);
        if (env == null) return null;
        // 如果这时候对应的 vid 没有初始化，则 load 一次
        if (env.getRuntimeStates().getVid() == -1) {
            // loadCache replaces -1 with at least 0, so after this call null is returned only if
            // the load did not complete.
            loadCache(env);
        }
        // vid 仍未初始化则返回 null
        return env.getRuntimeStates().getVid() == -1
                ? null
                : String.valueOf(env.getRuntimeStates().getVid());
    }

    /**
     * 保存匹配原始数据内容
     *
     * @param vid 需要持久化的 vid
     * @param hmatcher 需要持久化的匹配数据包
     * @param proto 协议版本
     */
    public static void saveCache(final DorreRixEnv env, final byte[] hmatcher, final int vid, final int proto) {
        if (env == null) return;
        synchronized (MatcherHelper.class) {
            // Header layout is 4 magic bytes, encode version, protocol, then vid big-endian. For
            // example, vid 258 gives 0,0,1,2.
            byte[] _vid = new byte[] {
                    104, 99,
                    102, 103,
                    env.getEncodeVer(), (byte) (proto & 0xFF),
                    (byte) (vid >> 24 & 0xFF), (byte) (vid >> 16 & 0xFF),
                    (byte) (vid >> 8 & 0xFF), (byte) (vid & 0xFF),
            };
            byte[] save = new byte[_vid.length + hmatcher.length];
            System.arraycopy(_vid, 0, save, 0, _vid.length);
            System.arraycopy(hmatcher, 0, save, _vid.length, hmatcher.length);
            NativeLibLoader.ensureLoaded();
            // The in-memory vid changes only when the native save reports success, so memory never
            // gets ahead of storage.
            if (nativeSave(env.getInstanceName(), save, _vid.length)) {
                env.getRuntimeStates().setVid(vid);
            }
        }
    }

    /**
     * 处理匹配相关请求的 server response 数据
     * 返回已经分离去除数据态匹配下发部分的 response 数据内容
     *
     * @param rawData 原始 server response 数据内容
     * @return 返回去除掉数据态匹配信息的 response 数据内容
     */
    static public byte[] processResponse(final String name, byte[] rawData) {
        // Returns early with the untouched data when there is no data or no environment.
        if (rawData == null) return rawData;
        final DorreRixEnv env = DorreRixEnv.getEnvInstance(name);
        if (env == null) return rawData;
        // 顺便做一个 vid 的兜底加载
        if (env.getRuntimeStates().getVid() == -1) {
            // Loads the vid first so that the comparison further down uses the stored value.
            loadCache(env);
        }
        String proto_ver = null;
        String rsp_zip = null;
        String rsp_enc = null;
        String body = null;
        String[] origin_data;
        try {
            // A response that cannot be decoded is returned unchanged.
            origin_data = new String(rawData, "UTF-8").split("`");
        } catch (Throwable t) {
            return rawData;
        }
        String ret_code = null;
        String ret_msg = null;
        for (String data : origin_data) {
            // Splits at the first '=' so values may contain '='. Unknown keys are ignored, and for
            // a repeated key the last one wins.
            final int i = data.indexOf("=");
            if (i != -1) {
                String k = data.substring(0, i);
                String v = data.substring(i + 1);
                switch (k) {
                    case "retcode":
                        ret_code = v;
                        break;
                    case "retmsg":
                        ret_msg = v;
                        break;
                    case "proto_ver":
                        proto_ver = v;
                        break;
                    case "rsp_zip":
                        rsp_zip = v;
                        break;
                    case "rsp_enc":
                        rsp_enc = v;
                        break;
                    case "body":
                        body = v;
                        break;
                }
            }
        }
        // retcode=0`retmsg=
        try {
            // From here on the method returns only retcode and retmsg, so the matcher fields are
            // removed. For example, "retcode=0`retmsg=ok`body=X" becomes "retcode=0`retmsg=ok",
            // and a missing key appears as the text null.
            rawData = (("retcode=" + ret_code + "`retmsg=" + ret_msg).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            // ignored
        }
        // Without proto_ver the body is ignored and the update counter does not change.
        if (proto_ver == null) return rawData;
        int proto_version = 0;
        try {
            // A non-numeric version leaves 0, which fails the protocol check below.
            proto_version = Integer.valueOf(proto_ver);
        } catch (Throwable t) {
            // ignored
        }
        // 连续多次收到匹配数据下发时不再更新，避免频繁更新
        if (body == null || body.length() == 0) updateCount = 0; else updateCount++;
        // The counter is shared by all instances and counts consecutive responses with a non-empty
        // body, of any protocol. It is reported once at 15, and updates are then skipped until a
        // response with an empty body resets it.
        if (updateCount >= 15) { // 连续更新达到 15 次后停止更新，并在第 15 次时上报
            if (updateCount == 15) {
                DorreRixEnv.GlobalEnvBuilder.IThrowableCatcher tc = DorreRixEnv.getGlobalEnv().getThrowableCatcher();
                if (tc != null) {
                    Throwable t = new Throwable("update matcher too many times !");
                    tc.onThrowable(t);
                }
            }
            return rawData; // 返回过滤后的正常正文数据
        }
        if (proto_version != 1) return rawData;
        if (body != null) {
            byte[] decode;
            try {
                // The body uses URL-safe Base64, and a decoding failure keeps the filtered
                // response.
                decode = Base64.decode(body, Base64.URL_SAFE);
            } catch (Throwable t) {
                return rawData;
            }
            DorreRixEnv.EnvBuilder.INetworkEncryptor encryptor = env.getNetworkEncryptor();
            // With rsp_enc present, the type must match this encryptor and decryption must give
            // non-empty bytes. Without it, the decoded bytes are used as they are.
            if (rsp_enc != null) {
                if (rsp_enc.equals(encryptor.getEncryptType())) {
                    DorreRixEnv.EnvBuilder.EncryptStruct struct = encryptor.decrypt(decode);
                    if (struct != null && (decode = struct.retData) != null && decode.length != 0) {
                        // success ...
                    } else return rawData;
                } else return rawData;
            }
            // gzip is the only compression accepted, and any other value aborts the update.
            if (rsp_zip != null) {
                if (rsp_zip.equals("gzip")) {
                    decode = SystemUtil.gunzip(decode);
                } else return rawData;
            }
            if (decode != null) {
                JSONObject json = null;
                // vid stays 0 if the JSON or hit.vid is missing, and 0 never exceeds a stored vid
                // of 0 or more.
                int vid = 0;
                try {
                    json = new JSONObject(new String(decode, "UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (json != null) {
                    final JSONObject hit = json.optJSONObject("hit");
                    if (hit != null) {
                        vid = hit.optInt("vid", 0);
                    }
                }
                // Only a strictly newer vid is saved, and the saved payload is the decoded JSON
                // bytes rather than the original Base64 text.
                if (vid > env.getRuntimeStates().getVid()) {
                    saveCache(env, decode, vid, proto_version);
                }
            }
        }
        return rawData; // 返回过滤后的正常正文数据
    }

    /**
     * 调用 c 层接口，加载数据态匹配文件数据
     *
     * @return 返回加载的字节数据
     */
    public static native byte[] nativeLoad(final String name, final int maxLen);

    /**
     * 调用 c 层接口，保存数据态匹配文件数据
     *
     * @param data 保存的字节数据
     * @param headLen 数据头部长度
     * @return 保存成功返回 true，否则 false
     */
    public static native boolean nativeSave(final String name, final byte[] data, final int headLen);
}
