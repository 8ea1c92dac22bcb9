/*
 * Parcelable carrying one push message: the channel name, two message identifiers and the body.
 * The Parcel constructor and writeToParcel use the same field order. Builder sets channelName when
 * it is created, and callers fill the other fields through its public message.
 */
package cn.uc.com.pushchannel.core;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelMessage implements Parcelable {

    public String channelName;
    public String tbMsgId;
    public String tbTaskId;
    public String msgBody;

    public ChannelMessage() {
    }

    /**
     * Reads fields in the order writeToParcel writes them, and changing one order without the
     * other would put values into the wrong fields.
     */
    public ChannelMessage(Parcel in) {
        this.channelName = in.readString();
        this.tbMsgId = in.readString();
        this.tbTaskId = in.readString();
        this.msgBody = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays on the receiving side.
     */
    public static final Creator<ChannelMessage> CREATOR = new Creator<ChannelMessage>() {
        @Override
        public ChannelMessage createFromParcel(Parcel in) {
            return new ChannelMessage(in);
        }

        @Override
        public ChannelMessage[] newArray(int size) {
            return new ChannelMessage[size];
        }
    };

    public static Builder forChannel(String channelName) {
        return new Builder(channelName);
    }

    public String getChannelName() {
        return channelName;
    }

    public String getTbMsgId() {
        return tbMsgId;
    }

    public String getTbTaskId() {
        return tbTaskId;
    }

    public String getMsgBody() {
        return msgBody;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelName);
        dest.writeString(tbMsgId);
        dest.writeString(tbTaskId);
        dest.writeString(msgBody);
    }

    @Override
    public String toString() {
        // Labels are joined without separators, so channel "agoo", id "42", no task id and body
        // "hi" give "[mChannelName:agoomTbMsgId:42mTbTaskId:nullmMsgBody:hi]".
        StringBuilder builder = new StringBuilder("[")
            .append("mChannelName:").append(channelName)
            .append("mTbMsgId:").append(tbMsgId)
            .append("mTbTaskId:").append(tbTaskId)
            .append("mMsgBody:").append(msgBody)
            .append("]");
        return builder.toString();
    }

    public static class Builder {
        public ChannelMessage message;

        /**
         * Being private, the constructor is reached only through forChannel, and channelName stays
         * null if the caller passes null.
         */
        private Builder(String channelName) {
            this.message = new ChannelMessage();
            this.message.channelName = channelName;
        }
    }

}
