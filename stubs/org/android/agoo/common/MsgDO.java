// Stand-in for the Agoo message record: one pushed message's ids, source and click / status fields.
package org.android.agoo.common;

public class MsgDO {
    public String msgIds;
    public String extData;
    public String messageSource;
    public String msgStatus;
    public int evokeAppStatus;
    public boolean isGlobalClick;
    public long lastActiveTime;

    @Override
    public String toString() {
        return "MsgDO{msgIds=" + msgIds + ", source=" + messageSource + ", status=" + msgStatus
                + ", evoke=" + evokeAppStatus + ", globalClick=" + isGlobalClick + ", lastActive=" + lastActiveTime + "}";
    }
}
