package android.support.v4.app;

import android.os.Bundle;

/** Stand-in for the support library type ARouter's Postcard holds start options in (see ActivityCompat). */
public class ActivityOptionsCompat {
    public Bundle toBundle() {
        return null;
    }
}
