// Stand-in for the attribution SDK tracker: the install-referrer and attribution listener types the app implements.
package com.ucun.attr.sdk;

import com.android.installreferrer.api.ReferrerDetails;

public class AttrTracker {
    public interface GPInstallRefererStateListener {
        void ok(int code, ReferrerDetails referrerDetails);

        void error(int code);

        void disconnect();
    }

    public interface OnAttrListener {
        void onInitFail(String msg);

        void onAttrFail(String errorMsg);

        void onAttrFinish(String msg);

        void onAttrSuccess(String pub, String subpub, String attrType);
    }
}
