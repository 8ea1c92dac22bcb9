/*
 * Signs content through the Security Guard secure-signature component under the stored app key. It
 * uses the one-argument signRequest and no auth code. Any Throwable is swallowed, including
 * Errors, and null is returned when the component is missing or signing fails. Callers must treat
 * null as a failed signature.
 */
package app.attr.core;

import android.content.Context;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;

import java.util.HashMap;
import java.util.Map;

public class TaobaoSigner extends Signer {
    public TaobaoSigner(Context ctx, String appKey) {
        this.context = ctx;
        this.appKey = appKey;
    }

    @Override
    public String sign(String content) {
        String signature = null;
        try {
            ISecureSignatureComponent signatureComponent = SecurityGuardManager.getInstance(this.context).getSecureSignatureComp();
            if (signatureComponent != null) {
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("INPUT", content);
                SecurityGuardParamContext paramContext = new SecurityGuardParamContext();
                paramContext.appKey = this.appKey;
                paramContext.paramMap = paramMap;
                // Request type 1 is passed as given to the single-argument signRequest below.
                paramContext.requestType = 1;
                signature = signatureComponent.signRequest(paramContext);
            }
        } catch (Throwable ignored) {
        }
        return signature;
    }
}
