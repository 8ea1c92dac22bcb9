// Stand-in for the attribution SDK security helper: signs text through SecurityGuard and gives the secret number.
package com.ucun.attr.sdk.util;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;

import java.util.HashMap;
import java.util.Map;

public class WsgUtils {
    public interface Signer {
        String sign(String content);
    }

    private static final WsgUtils INSTANCE = new WsgUtils();
    private volatile String appKey;
    private volatile String authCode;
    private volatile int secretNo;

    public static WsgUtils getInstance() {
        return INSTANCE;
    }

    public void init(String appKey, String authCode, int secretNo) {
        this.appKey = appKey;
        this.authCode = authCode;
        this.secretNo = secretNo;
    }

    public int getSecretNo() {
        return secretNo;
    }

    public Signer getSigner() {
        return new Signer() {
            @Override
            public String sign(String content) {
                SecurityGuardManager manager = SecurityGuardManager.getInstance(null);
                if (manager == null || content == null) {
                    return null;
                }
                Map<String, String> params = new HashMap<>();
                params.put("INPUT", content);
                SecurityGuardParamContext request = new SecurityGuardParamContext();
                request.appKey = appKey;
                request.paramMap = params;
                request.requestType = 3;
                try {
                    return manager.getSecureSignatureComp().signRequest(request, authCode);
                } catch (Exception e) {
                    return null;
                }
            }
        };
    }
}
