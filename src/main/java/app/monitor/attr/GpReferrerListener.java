/*
 * Install referrer state callbacks from the attribution SDK: error and ok only build a message
 * string from the code and, for ok, the install referrer text, while disconnect does nothing.
 */
package app.monitor.attr;

import com.ucun.attr.sdk.AttrTracker;

import com.android.installreferrer.api.ReferrerDetails;

public final class GpReferrerListener implements AttrTracker.GPInstallRefererStateListener {
    @Override
    public void error(int code) {
        String message = "GPInstallRefererStateListener error: " + code;
    }

    @Override
    public void disconnect() {
    }

    @Override
    public void ok(int code, ReferrerDetails referrerDetails) {
        String message = "GPInstallRefererStateListener ok: " + code + ", refer:" + referrerDetails.getInstallReferrer();
    }
}
