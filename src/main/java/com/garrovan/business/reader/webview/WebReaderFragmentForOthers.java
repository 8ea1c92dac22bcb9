/*
 * A web reader fragment for the "/reader/third/open" route. Before loading, it may append a
 * user-agent suffix to the web view: it parses a config string of host=suffix pairs and appends
 * the suffix for the first host it finds inside the page URL. The view gets a close icon and no
 * menu. A back press can finish the hosting activity directly, and the view cache is cleared after
 * the parent's destroy.
 */
package com.garrovan.business.reader.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.uc.sdk.ulog.LogInternal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.config.ConfigReader;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

@Route(path = "/reader/third/open")
public final class WebReaderFragmentForOthers extends WebReaderFragment {
    public HashMap cache5;

    @Override
    public void prepareLoad() {
        // Config format: "host=ua" entries separated by '|'
        String hostUAConfig = ConfigReader.getString("third_part_host_ua_config", "shopee.co.id=Chrome/4 MiuiBrowser/");
        LogInternal.d("WebReaderFragment", "hostUAConfig: " + hostUAConfig);
        // An empty config skips both parsing and matching, so the user agent stays unchanged.
        if (hostUAConfig.length() > 0) {
            List list = StringsKt.split(hostUAConfig, new String[]{"|"}, false, 0);
            Map map = new HashMap();
            if (!list.isEmpty()) {
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    CharSequence rawHostUAConfig = (String) iterator.next();
                    if (rawHostUAConfig.length() > 0) {
                        List list2 = StringsKt.split(rawHostUAConfig, new String[]{"="}, false, 0);
                        // Only entries that split into exactly two parts are kept; for example,
                        // "h1=uaA|bad|h2=|x=a=b" keeps only h1 to uaA. "bad" has one part, "h2="
                        // has an empty suffix, and "x=a=b" has three parts.
                        if (list2.size() == 2) {
                            CharSequence host = (String) list2.get(0);
                            CharSequence ua = (String) list2.get(1);
                            if (host.length() > 0 && ua.length() > 0) {
                                // A host that appears more than once keeps the suffix from its
                                // last entry.
                                map.put(host, ua);
                            }
                        }
                    }

                }
            }
            // Matching walks the HashMap, so when several hosts match, the chosen one depends on
            // the map's iteration order, not on the order in the config.
            Iterator iterator2 = map.entrySet().iterator();
            String host;
            String ua;
            while (iterator2.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator2.next();
                host = (String) entry.getKey();
                ua = (String) entry.getValue();
                String readerUrl = getMSource().url;
                // This is a case-sensitive substring test on the whole URL, so a host text found
                // in the path or query also matches.
                if (readerUrl != null && StringsKt.contains(readerUrl, host, false)) {
                    LogInternal.d("WebReaderFragment", "appendSpecialUAIfNeed, host: " + host + ", ua: " + ua);
                    getMWebView().setUserAgentAppend(ua);
                    // Returning after the first match means at most one suffix is appended per
                    // load.
                    return;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            throw null;
        }
        View onCreateView = super.onCreateView(inflater, container, savedInstanceState);
        // Pages opened through this route get a close icon and no menu (so no share action).
        setNavIcon(com.garrovan.id.R.drawable.ic_close_black);
        this.setMenuEnabled(false);
        return onCreateView;
    }

    @Override
    public void clearViewCache() {
        // Clears the map only when one has been assigned; a null cache is left alone.
        HashMap hashMap = this.cache5;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public boolean onBackPressed2() {
        boolean handled;
        // When isBackClicked() is true, the activity is finished and true is returned; otherwise
        // the parent decides.
        if (this.isBackClicked()) {
            androidx.core.app.ActivityCompat.finishAfterTransition(this.requireActivity());
            handled = true;
        } else {
            handled = super.onBackPressed2();
        }
        return handled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cache is cleared only after the parent's onDestroy has run.
        this.clearViewCache();
    }
}
