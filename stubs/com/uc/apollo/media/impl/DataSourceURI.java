// Stand-in for the Apollo URI data source: the media uri and the page it was found on.
package com.uc.apollo.media.impl;

import android.net.Uri;

public class DataSourceURI extends DataSource {
    public final Uri uri;
    public final String pageUri;

    public DataSourceURI(Uri uri, String pageUri) {
        this.uri = uri;
        this.pageUri = pageUri;
    }
}
