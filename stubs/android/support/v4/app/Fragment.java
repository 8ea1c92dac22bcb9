// Stand-in for the support library's Fragment (not served here), the type ARouter 1.5.2 tests a fragment route's
// instance against (a Jetifier build points that test at AndroidX). The app's fragments are AndroidX ones, which
// ARouter then hands back as they are; the callers give them their arguments.
package android.support.v4.app;

import android.os.Bundle;

public class Fragment {
    private Bundle arguments;

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }
}
