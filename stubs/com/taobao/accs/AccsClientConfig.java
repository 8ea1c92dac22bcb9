// Stand-in for the ACCS client config: app key, secret, auth code and tag, kept by tag once built.
package com.taobao.accs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccsClientConfig {
    private static final Map<String, AccsClientConfig> configs = new ConcurrentHashMap<>();

    private String appKey;
    private String appSecret;
    private String authCode;
    private String tag;

    public static AccsClientConfig getConfigByTag(String tag) {
        return tag == null ? null : configs.get(tag);
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAuthCode() {
        return authCode;
    }

    public static class Builder {
        private final AccsClientConfig config = new AccsClientConfig();

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            config.appSecret = appSecret;
            return this;
        }

        public Builder setAuthCode(String authCode) {
            config.authCode = authCode;
            return this;
        }

        public Builder setTag(String tag) {
            config.tag = tag;
            return this;
        }

        public AccsClientConfig build() throws AccsException {
            if (config.appKey == null || config.tag == null) {
                throw new AccsException("appKey and tag are required");
            }
            configs.put(config.tag, config);
            return config;
        }
    }
}
