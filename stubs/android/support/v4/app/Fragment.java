// Stand-in for the support library's Fragment (no registry serves its jar): ARouter 1.5.2 tests a route's
// fragment against this pre-AndroidX type after android.app.Fragment. Nothing in the app extends it, so a
// route's AndroidX fragment comes back as it was made, and UrlRouter hands its extras to the host activity.
package android.support.v4.app;

import android.os.Bundle;

public class Fragment {
    public void setArguments(Bundle args) {
    }
}
