// Stand-in for the DorreRix upload request adapter base: url and app id, and the encrypt / upload hooks subclasses fill.
package com.uc.dorrerix.upload;

import com.uc.dorrerix.DorreRixEnv;

public abstract class RequestAdapter {
    public final String mUrl;
    public final String mApp;

    public RequestAdapter(String url, String app) {
        this.mUrl = url;
        this.mApp = app;
    }

    public abstract EncryptStruct encryptData(byte[] data);

    public abstract String getUuid();

    public abstract DorreRixEnv.EnvBuilder.ResponseStruct uploadSync(String url, byte[] data);

    public static class EncryptStruct {
        public final String encryptType;
        public final byte[] retData;

        public EncryptStruct(String encryptType, byte[] retData) {
            this.encryptType = encryptType;
            this.retData = retData;
        }
    }
}
