// Stand-in for the Apollo codec library upgrader; no upgraded library is ever downloaded, so there is no path.
package com.uc.apollo.media;

public class CodecLibUpgrader {
    public static String getApolloSoPath() {
        return null;
    }
}
