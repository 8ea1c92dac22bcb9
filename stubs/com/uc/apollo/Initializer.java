// Stand-in for the Apollo player initializer: hands the context to Settings.
package com.uc.apollo;

import android.content.Context;

public class Initializer {
    public static void init(Context context, boolean loadLibrary) {
        if (context != null) {
            Settings.init(context);
        }
    }
}
