package com.garrovan.business.support;

import android.os.Bundle;

import com.garrovan.id.R;

import app.config.ConfigReader;
import app.router.UrlRouter;
import app.util.ApplicationContext;

/** Opens the feedback center, the web page that the remote config names as feedback_url. */
public final class FeedbackHelper {
    public static final Companion Companion = new Companion();

    private FeedbackHelper() {
    }

    public static final class Companion {
        private Companion() {
        }

        /** Does nothing while the config names no page. */
        public final void open() {
            String url = ConfigReader.Companion.getString("feedback_url", "");
            if (url == null || url.isEmpty()) {
                return;
            }
            Bundle extras = new Bundle();
            extras.putString("title", ApplicationContext.get().getString(R.string.feedback_center_title));
            UrlRouter.open(url, null, extras);
        }
    }
}
