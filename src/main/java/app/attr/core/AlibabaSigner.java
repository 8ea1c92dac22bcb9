/*
 * Signs content through the Security Guard secure-signature component, using the stored app key
 * and the two-argument signRequest that also takes the auth code. The constructor sets the three
 * inherited fields that every call reads. A missing component or any exception gives null rather
 * than an error, so callers must handle a null signature.
 */
package app.attr.core;

import android.content.Context;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;

import java.util.HashMap;
import java.util.Map;

public class AlibabaSigner extends Signer {
    public AlibabaSigner(Context context, String appKey, String authCode) {
        this.context = context;
        this.appKey = appKey;
        this.authCode = authCode;
    }

    @Override
    public String sign(String content) {
        String sign = null;
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(this.context);
            ISecureSignatureComponent signComp = securityGuardManager.getSecureSignatureComp();
            if (signComp != null) {
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("INPUT", content);
                SecurityGuardParamContext paramContext = new SecurityGuardParamContext();
                paramContext.appKey = this.appKey;
                paramContext.paramMap = paramMap;
                // Request type 3 is passed as given, and paired with the call below that also
                // takes the auth code.
                paramContext.requestType = 3;
                sign = signComp.signRequest(paramContext, this.authCode);
            }
        } catch (Exception ignored) {
        }
        return sign;
    }
}
