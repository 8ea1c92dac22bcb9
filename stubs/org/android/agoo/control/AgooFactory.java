// Stand-in for the Agoo message store: keeps the last status set for each message id, in the app's preferences.
package org.android.agoo.control;

import android.content.Context;

public class AgooFactory {
    private Context context;

    public void init(Context context, NotifManager notifManager, Object messageService) {
        this.context = context;
    }

    public void updateStatus(String msgId, String status) {
        if (context != null && msgId != null) {
            context.getSharedPreferences("agoo_msg_status", Context.MODE_PRIVATE).edit().putString(msgId, status).apply();
        }
    }
}
