// Stand-in for the Agoo message-status reporter: no push server, so reported records are kept (getReported) and logged.
package org.android.agoo.control;

import android.content.Context;
import android.util.Log;

import org.android.agoo.common.MsgDO;

import java.util.ArrayList;
import java.util.List;

public class NotifManager {
    public static volatile Context context;
    private static final List<MsgDO> reported = new ArrayList<>();

    public void report(MsgDO msg) {
        if (msg == null) {
            return;
        }
        synchronized (reported) {
            reported.add(msg);
        }
        Log.i("NotifManager", "report " + msg);
    }

    public static List<MsgDO> getReported() {
        synchronized (reported) {
            return new ArrayList<>(reported);
        }
    }
}
