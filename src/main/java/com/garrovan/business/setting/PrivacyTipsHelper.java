/*
 * Makes the "link" annotated spans of a string resource clickable and puts the text in a TextView.
 * Each such span opens, through SettingActions.openUrl, the URL that the remote config holds under
 * the annotation's value. When the config has none, it opens a built-in page instead.
 */
package com.garrovan.business.setting;

import android.text.Annotation;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import app.config.ConfigReader;

/**
 * Shows a privacy tips text whose "link" annotations open the page of that config key (the terms
 * of use or the privacy policy, as on the about page).
 */
public final class PrivacyTipsHelper {
    public static final Companion Companion = new Companion();

    private PrivacyTipsHelper() {
    }

    public static final class Companion {
        private Companion() {
        }

        public final void setPrivacyTips(TextView textView, int resId) {
            SpannableString text = new SpannableString(textView.getResources().getText(resId));
            // Annotation spans come from annotation tags in the string resource; those with other
            // keys stay plain text.
            for (Annotation annotation : text.getSpans(0, text.length(), Annotation.class)) {
                if (!"link".equals(annotation.getKey())) {
                    continue;
                }
                final String key = annotation.getValue();
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Only the "privacy_policy_url" key falls back to the privacy policy page;
                        // any other key falls back to the terms of use.
                        String fallback = "privacy_policy_url".equals(key)
                                ? "http://terms.example/legal/privacy-policy.html"
                                : "http://terms.example/legal/terms-of-use.html";
                        SettingActions.INSTANCE.openUrl(ConfigReader.instance.getConfigValue(key, fallback), null);
                    }
                }, text.getSpanStart(annotation), text.getSpanEnd(annotation), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(text);
        }
    }
}
