// Stand-in for the DorreRix runtime states: network state written by the monitor and the match vid (-1 until loaded).
package com.uc.dorrerix.runtime;

public class RuntimeStates {
    public volatile boolean mIsNetworkConnected;
    public volatile int mNetworkType;
    private volatile int vid = -1;

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }
}
