/*
 * Holds the configuration for a recording and upload library, at two levels: one process-wide
 * GlobalEnvStruct and one DorreRixEnv per named instance. initGlobal must run first, because
 * initInstance, EnvStruct.isDebug and init all read getGlobalEnv(). initInstance turns an
 * EnvBuilder's EnvStruct into an anonymous RecordConfig and UploadConfig. init then copies the key
 * material into a new DorreRixEnv and registers it in sEnvMap under the instance name. The @Keep
 * getters expose that state, and they fill in the process name, install time and record headers
 * lazily on first use.
 */
package com.uc.dorrerix;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.Keep;

import app.dorrerix.link.ConstantBoolValue;
import app.dorrerix.link.DeepLinkBridge;
import dorrerix.nativelib.NativeLibLoader;
import dorrerix.network.NetworkMonitor;
import upload.request.WaRequestAdapter;
import app.util.SystemUtil;
import com.uc.dorrerix.runtime.RuntimeStates;
import com.uc.dorrerix.upload.RequestAdapter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

/**
 * The static part holds the single global struct and the registry of instances, shared by every
 * caller in the process. Each object is one instance's environment, filled field by field in init
 * rather than through its constructor.
 */
public class DorreRixEnv {

    public static final String TAG = "DorreRix_Env";

    /**
     * Set by the first initInstance call, so the delayed upload service start is scheduled at most
     * once per process.
     */
    public static boolean sIsUploadTriggered = false;

    /*************************************** Global Env **************************************************/

    public static class GlobalEnvStruct {
        /**
         * Directory name under the app's data dir that init puts in front of
         * "/insts/<rootDirName>"; it defaults to "dws" in the constructor.
         */
        public String mRootPathName;
        /**
         * 是否为debug模式
         */
        public boolean mIsDebug;
        /**
         * 入口Application
         */
        public Application mApplication;
        /**
         * native lib加载器
         */
        public GlobalEnvBuilder.ILibLoader mLibLoader;
        /**
         * 上传进程启动延迟, 为null时使用默认值
         */
        public Integer mUploadProcessLaunchDelay = null;
        /**
         * DeepLink 使用的是否debug环境
         * 可选参数, 如果为null, 则是否调试使用 mIsDebug 作为默认值
         */
        public GlobalEnvBuilder.IBoolValue mIsApproveBridgeDebug;

        public GlobalEnvBuilder.IThrowableCatcher mThrowableCatcher;

        public GlobalEnvStruct() {
            mRootPathName = "dws";
        }

        public String getRootPathName() {
            return mRootPathName;
        }

        public boolean isDebug() {
            return mIsDebug;
        }

        /**
         * A null delay falls back to getDefaultUploadProcessLaunchDelay(), so an unset builder
         * yields 10000 ms.
         */
        public int getUploadProcessLaunchDelay() {
            return mUploadProcessLaunchDelay == null ?
                    getDefaultUploadProcessLaunchDelay() : mUploadProcessLaunchDelay;
        }

        public GlobalEnvBuilder.IBoolValue getApproveBridgeDebug() {
            return mIsApproveBridgeDebug;
        }

        public GlobalEnvBuilder.IThrowableCatcher getThrowableCatcher() {
            return mThrowableCatcher;
        }

        public GlobalEnvBuilder.ILibLoader getLibLoader() {
            return mLibLoader;
        }

        public Application getApplication() {
            return mApplication;
        }

    }

    /**
     * Collects global settings into its own GlobalEnvStruct; initGlobal keeps that struct by
     * reference instead of copying it.
     */
    public static class GlobalEnvBuilder {

        public interface IBoolValue {
            boolean isTrue();
        }

        public interface IThrowableCatcher {
            /**
             * @return true 已经处理, false 未经处理
             */
            boolean onThrowable(Throwable throwable);
        }

        public interface ILibLoader {
            /**
             * Loads the given native library.
             */
            boolean loadLibrary(String libName);
        }

        /**
         * 是否为module
         */
        public boolean mIsModule = false;

        /**
         * 全局必要的信息
         */
        public GlobalEnvStruct mGlobalEnvStruct = new GlobalEnvStruct();

        /**
         * Module builders never claim the root role in initGlobal; a builder that is not a module
         * counts as the root.
         */
        public boolean isModule() {
            return mIsModule;
        }

        public void setModule(boolean module) {
            mIsModule = module;
        }

        /**
         * Each setter writes straight into mGlobalEnvStruct and returns the builder so calls can
         * be chained.
         */
        public GlobalEnvBuilder setRootPathName(String rootPathName) {
            mGlobalEnvStruct.mRootPathName = rootPathName;
            return this;
        }

        public GlobalEnvBuilder setDebug(boolean isDebug) {
            mGlobalEnvStruct.mIsDebug = isDebug;
            return this;
        }

        public GlobalEnvBuilder setUploadProcessLaunchDelay(Integer delay) {
            mGlobalEnvStruct.mUploadProcessLaunchDelay = delay;
            return this;
        }

        public GlobalEnvBuilder setBridgeDebugApprove(GlobalEnvBuilder.IBoolValue bridgeDebugApprove) {
            mGlobalEnvStruct.mIsApproveBridgeDebug = bridgeDebugApprove;
            return this;
        }

        public GlobalEnvBuilder setLibLoader(GlobalEnvBuilder.ILibLoader loader) {
            mGlobalEnvStruct.mLibLoader = loader;
            return this;
        }

        public GlobalEnvBuilder setThrowableCatcher(GlobalEnvBuilder.IThrowableCatcher catcher) {
            mGlobalEnvStruct.mThrowableCatcher = catcher;
            return this;
        }

    }

    /**
     * Delay in milliseconds, because it is passed to Handler.postDelayed in initInstance.
     */
    public static int getDefaultUploadProcessLaunchDelay() {
        return 10000;
    }

    /**
     * Null until the first initInstance-independent call to initGlobal; most other code here
     * dereferences it without a null check.
     */
    public static GlobalEnvStruct sGlobalEnvStruct;
    public static GlobalEnvStruct getGlobalEnv() {
        return sGlobalEnvStruct;
    }

    /**
     * True only if the call that created sGlobalEnvStruct came from a root (non-module) builder.
     */
    public static boolean sIsRootGlobalInited = false;
    /**
     * The first call creates the global struct, and later calls only fill the gaps. With a
     * non-null builder, a later call copies the upload delay and bridge-debug value only where the
     * global struct still has null, and it ignores every other field. With a null builder, a later
     * call does nothing at all.
     */
    public static void initGlobal(Application application, GlobalEnvBuilder globalEnvBuilder) {

        // A null builder is never treated as root.
        boolean isRoot = globalEnvBuilder != null && !globalEnvBuilder.isModule();

        if (sGlobalEnvStruct == null) {
            // The builder's own struct becomes the global one, so later setter calls on that same
            // builder still change global state.
            sGlobalEnvStruct = (globalEnvBuilder == null  ? new GlobalEnvStruct() :
                    globalEnvBuilder.mGlobalEnvStruct);
            // The application is set only here, so the Application passed on later calls is
            // ignored except for DeepLinkBridge.initialize.
            sGlobalEnvStruct.mApplication = application;

            // 第一次调用时, 初始化一次DeepLink
            GlobalEnvBuilder.IBoolValue value = sGlobalEnvStruct.getApproveBridgeDebug();
            // An explicit bridge-debug value wins; without one, a debug global env initializes
            // DeepLink as debug, and a non-debug env leaves DeepLink uninitialized.
            if (value != null) {
                DeepLinkBridge.initialize(application, value);
            } else if (sGlobalEnvStruct.isDebug()){
                // debug环境下默认按debug初始化
                DeepLinkBridge.initialize(application, new ConstantBoolValue(true));
            }

            // Records whether the root or a module (or a null builder) made the first call; the
            // check below relies on it.
            sIsRootGlobalInited = isRoot;
            return;
        }

        if (globalEnvBuilder != null) {

            // If a module or a null builder initialized first, a later root builder throws this
            // Error instead of merging. For example, module first and then root throws, while root
            // first and then module merges.
            if (!sIsRootGlobalInited && isRoot) {
                throw new Error("Please call DorreRixEnv.initGlobal first !!");
            }

            GlobalEnvStruct src = globalEnvBuilder.mGlobalEnvStruct;

            // Only an unset delay is taken over; once a delay is set, it sticks.
            if (sGlobalEnvStruct.mUploadProcessLaunchDelay == null) {
                sGlobalEnvStruct.mUploadProcessLaunchDelay = src.mUploadProcessLaunchDelay;
            }

            // DeepLink is initialized here only when the bridge-debug value goes from null to
            // non-null, so it is not initialized twice from this branch.
            if (sGlobalEnvStruct.mIsApproveBridgeDebug == null) {
                sGlobalEnvStruct.mIsApproveBridgeDebug = src.mIsApproveBridgeDebug;
                if (sGlobalEnvStruct.mIsApproveBridgeDebug != null) {
                    DeepLinkBridge.initialize(application, sGlobalEnvStruct.mIsApproveBridgeDebug);
                }
            }

        }
    }

    /*************************************** Instance Env **************************************************/

    @Keep
    public abstract static class RecordConfig {
        /**
         * Version byte and key material that init copies into the DorreRixEnv fields of the same
         * names.
         */
        public byte encodeVer;
        public byte[] encodeKey32Bytes;
        public byte[] encodeNonce8Bytes;
        public byte[] encodeSigma16Bytes;

        /**
         * Stores the version always, but the key only when it is non-null. In that case it also
         * assigns fixed nonce and sigma arrays; with a null key, those three fields keep their
         * previous values.
         */
        public RecordConfig setEncodeKey(byte encodeVer, byte[] encodeKey32Byte) {
            this.encodeVer = encodeVer;
            if (encodeKey32Byte != null) {
                encodeKey32Bytes = encodeKey32Byte;

                // placeholder value
                byte[] NONCE = {
                        0, 0, 0, 0, 0, 0, 0, 0
                };
                encodeNonce8Bytes = NONCE;

                // placeholder value
                byte[] SIGMA = {
                        0, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 0, 0, 0, 0, 0, 0
                };
                encodeSigma16Bytes = SIGMA;
            }
            return this;
        }

        /**
         * Assigns all four values as given, nulls included, with no length checks.
         */
        public RecordConfig setEncodeKey(byte encodeVer,
                                         byte[] encodeKey32Bytes, byte[] encodeNonce8Bytes, byte[] encodeSigma16Bytes) {
            this.encodeVer = encodeVer;
            this.encodeKey32Bytes = encodeKey32Bytes;
            this.encodeNonce8Bytes = encodeNonce8Bytes;
            this.encodeSigma16Bytes = encodeSigma16Bytes;
            return this;
        }

        /**
         * @return key-value of header.
         */
        public abstract HashMap<String, String> getRecordHeaders();

        /**
         * The flag is passed through unchanged to IPublicParams.getRecordBodies in the instance
         * built by initInstance.
         */
        public abstract HashMap<String, String> getRecordBodies(boolean isRewriteConnection);
    }

    /**
     * initInstance supplies the adapter used for uploads and the headers that
     * getUploadConfigHeaders flattens.
     */
    @Keep
    public static abstract class UploadConfig {
        public abstract RequestAdapter getUploadAdapter();
        public abstract HashMap<String, String> getUploadHeaders();
    }

    /********************************* EnvStruct ********************************/

    public static class EnvBuilder {
        /**
         * A pair of a type label and a payload; the AES encryptor below signals failure with a
         * null type and an empty payload.
         */
        public static class EncryptStruct {
            public String encryptType;
            public byte[] retData;
            public EncryptStruct(String encryptType, byte[] retData) {
                this.encryptType = encryptType;
                this.retData = retData;
            }
        }

        /**
         * Both codes start at -1, so -1 is what a caller sees when an uploader leaves them unset.
         */
        public static class ResponseStruct {
            /**
             * upload errcode
             */
            public int mError = -1;

            /**
             * upload responseCode
             */
            public int mCode = -1;

            /**
             * upload response
             */
            public byte[] mResponse;
        }

        /**
         * Used by the upload adapter from initInstance in place of the adapter's default
         * encryption when one is set.
         */
        public interface INetworkEncryptor {
            EncryptStruct encrypt(byte[] originData);

            EncryptStruct decrypt(byte[] secretData);

            String getEncryptType();
        }

        /**
         * When set, this replaces WaRequestAdapter.uploadSync for every upload of that instance.
         */
        public interface IUploader {
            ResponseStruct upload(String url, byte[] data);
        }

        /**
         * getWaUploadParams is called each time an upload adapter or uuid is needed, so the values
         * can change between uploads.
         */
        public interface IRequiredParams {
            class WaUploadParams {
                public String mUuid;

                public String mWaAppId;

                public String mWaUrl;

                public WaUploadParams(String mWaUrl, String mWaAppId, String mUuid) {
                    this.mWaUrl = mWaUrl;
                    this.mWaAppId = mWaAppId;
                    this.mUuid = mUuid;
                }

                public String getUuid() {
                    return mUuid;
                }

                public String getWaAppId() {
                    return mWaAppId;
                }

                public String getWaUrl() {
                    return mWaUrl;
                }
            }

            WaUploadParams getWaUploadParams();
        }

        public interface IPublicParams {
            HashMap<String, String> getUploadHeaders();
            HashMap<String, String> getRecordHeaders();
            HashMap<String, String> getRecordBodies(boolean isWhole);
        }

        /**
         * Each builder owns one EnvStruct, and initInstance uses that same object, so the instance
         * and the builder share it.
         */
        public EnvStruct mEnvStruct = new EnvStruct();
        public EnvStruct getInstance() {
            return mEnvStruct;
        }
        public EnvBuilder setUploader(IUploader uploader) {
            mEnvStruct.mUploader = uploader;
            return this;
        }
        public EnvBuilder setNetworkEncryptor(INetworkEncryptor networkEncryptor) {
            mEnvStruct.mNetworkEncryptor = networkEncryptor;
            return this;
        }

        /**
         * Installs an AES encryptor whose frame is a 16-byte header followed by the data. The
         * first four header bytes hold the data length in little-endian order, and the rest are
         * zero; the whole frame is encrypted with a cipher from SystemUtil.createAesCipher using
         * this key.
         */
        public EnvBuilder setNetworkEncryptAes(final byte[] aesEncryptKey) {
            mEnvStruct.mNetworkEncryptor = new DorreRixEnv.EnvBuilder.INetworkEncryptor() {

                @Override
                public DorreRixEnv.EnvBuilder.EncryptStruct encrypt(byte[] originData) {
                    byte[] cipherBytes = null;
                    try {
                        Cipher cipher = SystemUtil.createAesCipher(aesEncryptKey, Cipher.ENCRYPT_MODE);
                        // The 16 extra bytes are the length header. For example, 300 input bytes
                        // become a 316-byte frame before encryption.
                        byte[] outData = new byte[originData.length + 16];
                        // Little-endian length: 300 is 0x12C, so bytes 0..3 become 0x2C, 0x01,
                        // 0x00, 0x00.
                        outData[0] = (byte) (((originData.length) >> 0) & 0xFF);
                        outData[1] = (byte) (((originData.length) >> 8) & 0xFF);
                        outData[2] = (byte) (((originData.length) >> 16) & 0xFF);
                        outData[3] = (byte) (((originData.length) >> 24) & 0xFF);
                        for (int i = 4; i < 16; i++) {
                            outData[i] = 0;
                        }
                        System.arraycopy(originData, 0, outData, 16, originData.length);
                        // Any exception, including a null originData or a bad key, is swallowed
                        // and leaves cipherBytes null, which leads to the failure result.
                        cipherBytes = cipher.doFinal(outData);
                    } catch (Exception ignode) {
                    }
                    if (cipherBytes != null) {
                        return new DorreRixEnv.EnvBuilder.EncryptStruct(getEncryptType(), cipherBytes);
                    }
                    Log.println(Log.ERROR, "DorreRix", "aes encrypt fail");
                    // On failure, the result has a null type and an empty payload rather than
                    // being null itself.
                    return new DorreRixEnv.EnvBuilder.EncryptStruct(null, new byte[0]);
                }

                @Override
                public DorreRixEnv.EnvBuilder.EncryptStruct decrypt(byte[] secretData) {
                    byte[] decryptData = null;
                    try {
                        // A fresh cipher is created on each call, so the encryptor keeps no cipher
                        // state between calls.
                        Cipher cipher = SystemUtil.createAesCipher(aesEncryptKey, Cipher.DECRYPT_MODE);
                        byte[] plainData = cipher.doFinal(secretData);
                        if (plainData != null) {
                            // Rebuilds the little-endian length from the first four bytes, masking
                            // each byte so sign extension cannot leak into the higher bits.
                            int dataLength = ((plainData[0] << 0) & 0xFF)
                                    | ((plainData[1] << 8) & 0xFF00)
                                    | ((plainData[2] << 16) & 0xFF0000)
                                    | ((plainData[3] << 24) & 0xFF000000);
                            // The payload is returned only if the stored length matches exactly. A
                            // 316-byte plaintext must declare 300, and any mismatch falls through
                            // to the failure result.
                            if (plainData.length == dataLength + 16) {
                                decryptData = new byte[plainData.length - 16];
                                System.arraycopy(plainData, 16, decryptData, 0, decryptData.length);
                            }
                        }
                    } catch (Exception ignode) {
                    }
                    if (decryptData != null) {
                        return new DorreRixEnv.EnvBuilder.EncryptStruct(getEncryptType(), decryptData);
                    }
                    Log.println(Log.ERROR, "DorreRix", "aes decrypt fail");
                    return new DorreRixEnv.EnvBuilder.EncryptStruct(null, new byte[0]);
                }

                @Override
                public String getEncryptType() {
                    return "aes";
                }
            };
            return this;
        }
        /**
         * These values end up in RecordConfig.setEncodeKey through initInstance.
         */
        public EnvBuilder setRecordEncrypt(byte recordEncryptVer, byte[] recordEncryptKey32Bytes) {
            mEnvStruct.mRecordEncryptVer = recordEncryptVer;
            mEnvStruct.mRecordEncryptKey32Bytes = recordEncryptKey32Bytes;
            return this;
        }
        public EnvBuilder setPublicParams(IPublicParams publicParams) {
            mEnvStruct.mPublicParams = publicParams;
            return this;
        }
        public EnvBuilder setRootDirName(String rootDirName) {
            mEnvStruct.mRootDirName = rootDirName;
            return this;
        }
        public EnvBuilder setDebug(boolean isDebug) {
            mEnvStruct.mIsDebug = isDebug;
            return this;
        }
        /**
         * Stored only in the EnvStruct; DorreRixEnv reads them back through getMatchConfigVersion
         * and the related getters.
         */
        public EnvBuilder setMatchConfig(String version, String subVersion, boolean releaseOrTrial) {
            mEnvStruct.mMatchConfigVersion = version;
            mEnvStruct.mMatchConfigSubVersion = subVersion;
            mEnvStruct.mMatchConfigReleaseOrTrial = releaseOrTrial;
            return this;
        }
        /**
         * Calls the three-argument overload first and then adds the JSON string.
         */
        public EnvBuilder setMatchConfig(String version, String subVersion, boolean releaseOrTrial, String hardcodeJson) {
            setMatchConfig(version, subVersion, releaseOrTrial);
            mEnvStruct.mMatchConfigHardcodeJson = hardcodeJson;
            return this;
        }
    }

    /**
     * Per-instance settings filled by EnvBuilder. initInstance adds mRequiredParams and a default
     * mRootDirName.
     */
    public static class EnvStruct {

        public String mMatchConfigVersion;
        public String mMatchConfigSubVersion;
        public boolean mMatchConfigReleaseOrTrial;

        public EnvBuilder.IUploader mUploader;

        /**
         * Version 0 is the default when setRecordEncrypt is never called.
         */
        public byte mRecordEncryptVer = 0;
        public byte[] mRecordEncryptKey32Bytes;

        public EnvBuilder.IRequiredParams mRequiredParams;
        public EnvBuilder.INetworkEncryptor mNetworkEncryptor;
        public EnvBuilder.IPublicParams mPublicParams;

        public boolean mIsDebug;
        public String mMatchConfigHardcodeJson;
        public String mRootDirName;

        public String getMatchConfigVersion() {
            return mMatchConfigVersion;
        }

        public String getMatchConfigSubVersion() {
            return mMatchConfigSubVersion;
        }

        public boolean isMatchConfigReleaseOrTrial() {
            return mMatchConfigReleaseOrTrial;
        }

        public EnvBuilder.IUploader getUploader() {
            return mUploader;
        }

        public byte getRecordEncryptVer() {
            return mRecordEncryptVer;
        }

        public byte[] getRecordEncryptKey32Bytes() {
            return mRecordEncryptKey32Bytes;
        }

        public EnvBuilder.IRequiredParams getRequiredParams() {
            return mRequiredParams;
        }

        public EnvBuilder.IPublicParams getPublicParams() {
            return mPublicParams;
        }

        /**
         * Debug is on if either the global env or this instance says so. This requires initGlobal
         * to have run; otherwise getGlobalEnv() is null and the call throws NullPointerException.
         */
        public boolean isDebug() {
            return getGlobalEnv().isDebug() || mIsDebug;
        }

        public String getMatchConfigHardcodeJson() {
            return mMatchConfigHardcodeJson;
        }

        public String getRootDirName() {
            return mRootDirName;
        }
    }

    /********************************* Instance Env *******************************************************/

    public static volatile ConcurrentHashMap<String, DorreRixEnv> sEnvMap = new ConcurrentHashMap<>();

    /**
     * Builds an instance environment from the builder, wraps its callbacks in a RecordConfig and
     * an UploadConfig, and registers it through init. It needs initGlobal first, because it reads
     * the global delay, application and debug flag.
     */
    public static void initInstance(String libName,
                                    EnvBuilder.IRequiredParams requiredParams, EnvBuilder envBuilder) {

        // 第一次Instance时延迟启动上传
        if (!sIsUploadTriggered) {
            // The flag is set even when no start is scheduled, so a zero or negative delay on the
            // first call means no later call schedules the upload service.
            sIsUploadTriggered = true;
            int waitTime = getGlobalEnv().getUploadProcessLaunchDelay();
            if (waitTime > 0) {
                // Posted on the main looper of the global Application; with no override, it runs
                // after 10000 ms.
                new Handler(DorreRixEnv.getGlobalEnv().getApplication().getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DorreRix.startUploadService();
                    }
                }, waitTime); // 10 s unless the global env sets another delay
            }
        }


        // A null builder gives an EnvStruct with all defaults; requiredParams is set on it
        // regardless.
        EnvStruct envStruct = envBuilder == null ? new EnvStruct() : envBuilder.mEnvStruct;
        envStruct.mRequiredParams = requiredParams;
        // Without an explicit directory name, the instance's directory under "insts" is named
        // after libName.
        if (envStruct.mRootDirName == null) {
            envStruct.mRootDirName = libName; // 没有的话用libName
        }

        // The isDebug flag is evaluated once here, so later changes to the global or builder debug
        // flags do not reach the stored instance.
        init(libName, envStruct, getGlobalEnv().getApplication(), envStruct.getRootDirName(),
                envStruct.isDebug(), new RecordConfig() {

                    @Override
                    public HashMap<String, String> getRecordBodies(boolean isRewriteConnection) {
                        // The public params are read on each call, so replacing them on the shared
                        // EnvStruct takes effect; a null provider or a null map becomes an empty
                        // map.
                        EnvBuilder.IPublicParams publicParams = envStruct.getPublicParams();
                        HashMap<String, String> header = publicParams == null ?
                                null : publicParams.getRecordBodies(isRewriteConnection);

                        if (header == null) {
                            header = new HashMap<>();
                        }

                        return header;
                    }

                    @Override
                    public HashMap<String, String> getRecordHeaders() {
                        EnvBuilder.IPublicParams publicParams = envStruct.getPublicParams();
                        HashMap<String, String> header = publicParams == null ?
                                null : publicParams.getRecordHeaders();

                        if (header == null) {
                            header = new HashMap<>();
                        }

                        return header;
                    }
                }.setEncodeKey(envStruct.getRecordEncryptVer(), envStruct.getRecordEncryptKey32Bytes()),
                new UploadConfig() {
                    @Override
                    public RequestAdapter getUploadAdapter() {

                        // Requires mRequiredParams to be non-null when the adapter is built; it is
                        // whatever was passed to initInstance.
                        final EnvBuilder.IRequiredParams.WaUploadParams waParams = envStruct.mRequiredParams.getWaUploadParams();

                        return new WaRequestAdapter(waParams.getWaUrl(), waParams.getWaAppId()) {
                            @Override
                            public RequestAdapter.EncryptStruct encryptData(byte[] data) {
                                // Without a custom encryptor, the adapter's own encryption is
                                // used; otherwise the encryptor's type and bytes are wrapped in
                                // RequestAdapter's struct.
                                if (envStruct.mNetworkEncryptor == null) {
                                    return super.encryptData(data);
                                }
                                EnvBuilder.EncryptStruct encryptStruct = envStruct.mNetworkEncryptor.encrypt(data);
                                return new RequestAdapter.EncryptStruct(encryptStruct.encryptType, encryptStruct.retData);
                            }

                            @Override
                            public String getUuid() {
                                return envStruct.mRequiredParams.getWaUploadParams().getUuid();
                            }

                            @Override
                            public EnvBuilder.ResponseStruct uploadSync(String fullUrl, byte[] encryptedData) {
                                // A custom uploader fully replaces the adapter's own synchronous
                                // upload.
                                if (envStruct.mUploader != null) {
                                    return envStruct.mUploader.upload(fullUrl, encryptedData);
                                }
                                return super.uploadSync(fullUrl, encryptedData);
                            }
                        };
                    }

                    @Override
                    public HashMap<String, String> getUploadHeaders() {
                        EnvBuilder.IPublicParams publicParams = envStruct.getPublicParams();
                        HashMap<String, String> waHeader = null;

                        // With no public params, the result is an empty map.
                        if (publicParams != null) {
                            try {
                                waHeader = publicParams.getUploadHeaders();
                            } catch (Throwable throwable) {
                                // A throwable from the provider goes to the global catcher. It is
                                // rethrown only when a catcher exists and returns false; with no
                                // catcher, it is dropped and an empty map is returned.
                                GlobalEnvBuilder.IThrowableCatcher catcher = getGlobalEnv().getThrowableCatcher();
                                if (catcher != null && !catcher.onThrowable(throwable)) {
                                    throw throwable;
                                }
                            }
                        }

                        // Never returns null, whether the provider returned null or threw.
                        if (waHeader == null) {
                            waHeader = new HashMap<>();
                        }
                        return waHeader;
                    }
                });
    }

    public Context mContext;
    public String mPid;
    public String mProcessName;
    public String mPackageName;
    public String mRootPath;
    public EnvStruct mEnvStruct;
    public byte mEncodeVer;
    public byte[] mEncodeKey32Bytes;

    public byte[] mEncodeNonce8Bytes;
    public byte[] mEncodeSigma16Bytes;
    public RecordConfig mRecordConfig;
    public UploadConfig mUploadConfig;
    public RuntimeStates mRuntimeStates;

    /**
     * Copied from the isDebug argument of init; this is separate from EnvStruct.isDebug.
     */
    public boolean mIsDebug = false;

    /**
     * Zero or less means the install time has not been read yet; getLastUpdateTime keeps retrying
     * until it gets a positive value.
     */
    public long mLastUpdateTime = 0;

    public DorreRix mDorrerix;

    public String mInstanceName;

    public String getInstanceName() {
        return mInstanceName;
    }

    public DorreRixEnv(String instanceName) {
        mInstanceName = instanceName;
    }

    public void setDorreRix(DorreRix instance) {
        mDorrerix = instance;
    }

    public DorreRix getDorreRix() {
        return mDorrerix;
    }

    @Keep
    public byte[] getEncodeKey32Bytes() {
        return mEncodeKey32Bytes;
    }

    @Keep
    public byte[] getEncodeNonce8Bytes() {
        return mEncodeNonce8Bytes;
    }

    @Keep
    public byte[] getEncodeSigma16Bytes() {
        return mEncodeSigma16Bytes;
    }

    @Keep
    public byte getEncodeVer() {
        return mEncodeVer;
    }

    @Keep
    public String getPid() {
        return mPid;
    }

    @Keep
    public String getPackageName() {
        return mPackageName;
    }

    @Keep
    public String getProcessName() {
        // Reads /proc/self/cmdline only while the cached name is null. An empty result from a
        // failed read is cached too, so it is never retried.
        if (mProcessName == null) {
            mProcessName = getProcessNameFromCmdline();
        }
        return mProcessName;
    }

    @Keep
    public String[] getRecordConfigHeaders() {
        // 只要一次
        if (mRecordHead == null) {
            // The record headers are fetched from mRecordConfig once and cached in mRecordHead, so
            // later changes to the public params do not reach this getter.
            mRecordHead = mRecordConfig.getRecordHeaders();
        }
        // The cached map is flattened through NativeLibLoader.flattenMap on every call.
        return NativeLibLoader.flattenMap(mRecordHead);
    }

    @Keep
    public String getRootPath() {
        return mRootPath;
    }

    @Keep
    public RuntimeStates getRuntimeStates() {
        return mRuntimeStates;
    }

    @Keep
    public boolean isDebug() {
        return mIsDebug;
    }

    @Keep
    public long getLastUpdateTime() {
        // Failures from the package manager are swallowed and leave the value at 0, so the next
        // call tries again.
        if (mLastUpdateTime <= 0) {
            try {
                // lastUpdateTime is the package's last install or update time in milliseconds.
                PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                mLastUpdateTime = pi.lastUpdateTime;
            } catch (Throwable e) {
            }
        }
        return mLastUpdateTime;
    }

    @Keep
    public UploadConfig getUploadConfig() {
        return mUploadConfig;
    }

    @Keep
    public RecordConfig getRecordConfig() {
        return mRecordConfig;
    }

    @Keep
    public String[] getUploadConfigHeaders() {
        // Unlike the record headers, these are fetched fresh on every call.
        return NativeLibLoader.flattenMap(
                mUploadConfig.getUploadHeaders());
    }

    public String getMatchConfigVersion() {
        return mEnvStruct.getMatchConfigVersion();
    }

    public String getMatchConfigSubVersion() {
        return mEnvStruct.getMatchConfigSubVersion();
    }

    public boolean isMatchConfigReleaseOrTrial() {
        return mEnvStruct.isMatchConfigReleaseOrTrial();
    }

    public String getMatchConfigHardcodeJson() {
        return mEnvStruct.getMatchConfigHardcodeJson();
    }

    /**
     * 获取当前进程名字
     * @return 进程名字
     */
    private String getProcessNameFromCmdline() {
        // Returned when opening or reading the file throws.
        String processName = "";
        BufferedReader reader = null;
        try {
            // 读取进程名字
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/self/cmdline"), "iso-8859-1"));
            // The file is read with iso-8859-1, so each byte maps to exactly one char.
            int c;
            StringBuilder procName = new StringBuilder();
            // Stops at the first NUL byte (read returns 0) or at end of file (-1), so only the
            // first argument, the process name, is kept.
            while ((c = reader.read()) > 0) {
                procName.append((char) c);
            }
            // Releases spare builder capacity before the name is turned into a string.
            procName.trimToSize();
            return procName.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The reader is closed in finally on both paths, and close errors are only printed.
        return processName;
    }

    // 缓存RecordHeader
    public HashMap<String, String> mRecordHead;

    /**
     * May be null, in which case the upload adapter falls back to its own encryption.
     */
    public EnvBuilder.INetworkEncryptor getNetworkEncryptor() {
        return mEnvStruct.mNetworkEncryptor;
    }

    public void enableAllowEmptyUuuid() {
    }

    public static void init(final String instanceName, final EnvStruct envStruct, Context context,
                             String rootDirName, boolean isDebug, RecordConfig recordConfig, UploadConfig uploadConfig) {

        // The new environment is built fully before it is put into sEnvMap, so lookups never see a
        // half-filled instance.
        DorreRixEnv env = new DorreRixEnv(instanceName);
        // Keeps the application context rather than the given context.
        env.mContext = context.getApplicationContext();
        env.mEnvStruct = envStruct;
        env.mIsDebug = isDebug;

        env.mPid = String.valueOf(android.os.Process.myPid());
        env.mPackageName = context.getApplicationInfo().packageName;
        // For example, rootDirName "foo" with the default root name gives <dataDir>/dws/insts/foo.
        env.mRootPath = context.getApplicationInfo().dataDir + "/"
                + DorreRixEnv.getGlobalEnv().getRootPathName() + "/insts/" + rootDirName;

        // The arrays are stored by reference from recordConfig, not copied.
        env.mEncodeVer = recordConfig.encodeVer;
        env.mEncodeKey32Bytes = recordConfig.encodeKey32Bytes;
        env.mEncodeNonce8Bytes = recordConfig.encodeNonce8Bytes;
        env.mEncodeSigma16Bytes = recordConfig.encodeSigma16Bytes;

        env.mRecordConfig = recordConfig;
        env.mUploadConfig = uploadConfig;
        env.mRuntimeStates = new RuntimeStates();

        // Each instance passes its own RuntimeStates to NetworkMonitor.init.
        NetworkMonitor.init(context, env.mRuntimeStates);

        // A second init with the same instance name replaces the earlier environment in the map.
        sEnvMap.put(instanceName, env);

    }


    /**
     * Returns null for a name that was never passed to init.
     */
    public static DorreRixEnv getEnvInstance(String instanceName) {
        return sEnvMap.get(instanceName);
    }

    public static Map<String, DorreRixEnv> getEnvMap() {
        return sEnvMap;
    }
}
