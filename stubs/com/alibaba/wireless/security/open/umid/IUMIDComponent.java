// Stand-in for the SecurityGuard device-token component type (see SecurityGuardManager for the token).
package com.alibaba.wireless.security.open.umid;

import com.alibaba.wireless.security.open.SecException;

public interface IUMIDComponent {
    void initUMIDSync(int env) throws SecException;

    String getSecurityToken(int env) throws SecException;
}
