package android.support.v4.app;

import android.os.Bundle;

/**
 * Stand-in for the support library Fragment that ARouter tests a route's instance against (see ActivityCompat);
 * the app's androidx fragments are not one, and UrlRouter hands their extras on itself.
 */
public class Fragment {
    public void setArguments(Bundle args) {
    }
}
