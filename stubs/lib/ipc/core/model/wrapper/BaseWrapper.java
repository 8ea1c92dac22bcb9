// Stand-in for the AIPC wrapper base: proxied flag and encoded name, read from a parcel in the wrappers' write order.
package lib.ipc.core.model.wrapper;

import android.os.Parcel;

public class BaseWrapper {
    public boolean proxyable;
    public String name;

    public void init(boolean proxyable, String name) {
        this.proxyable = proxyable;
        this.name = name;
    }

    public void readFromParcel(Parcel in) {
        proxyable = in.readInt() == 1;
        name = in.readString();
    }

    public String getName() {
        return name;
    }
}
