// Stand-in for the SecurityGuard signature component type (see SecurityGuardManager for what signs).
package com.alibaba.wireless.security.open.securesignature;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;

public interface ISecureSignatureComponent {
    String signRequest(SecurityGuardParamContext context, String authCode) throws SecException;

    default String signRequest(SecurityGuardParamContext context) throws SecException {
        return signRequest(context, null);
    }
}
