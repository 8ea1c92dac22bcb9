// Stand-in for the JTrack page helper: page args are the uri query parameters; a url's page name is host + path.
package com.taobao.ju.track;

import android.app.Activity;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class JTrack {
    public static class Page {
        private static Map<String, String> queryArgs(Uri uri) {
            Map<String, String> args = new HashMap<>();
            if (uri != null && uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    args.put(name, uri.getQueryParameter(name));
                }
            }
            return args;
        }

        public static Map<String, String> getArgsMap(Activity activity, Uri uri) {
            if (uri == null && activity != null && activity.getIntent() != null) {
                uri = activity.getIntent().getData();
            }
            return queryArgs(uri);
        }

        public static Map<String, String> getArgsMap(String pageName, Uri uri) {
            return queryArgs(uri);
        }

        public static String getPageName(String url) {
            if (url == null) {
                return null;
            }
            Uri uri = Uri.parse(url);
            String host = uri.getHost() == null ? "" : uri.getHost();
            String path = uri.getPath() == null ? "" : uri.getPath();
            return host + path;
        }
    }
}
