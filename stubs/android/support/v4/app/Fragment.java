// Stand-in for the support library's Fragment that ARouter 1.5.2 tests a fragment route against. The app's
// fragments are AndroidX ones, so none is an instance of this; app.router.UrlRouter hands them their arguments.
package android.support.v4.app;

import android.os.Bundle;

public class Fragment {
    public void setArguments(Bundle args) {
    }
}
