/*
 * A message passed between processes. One int packs the tag, the message type and an optional
 * business category, two ProcessDescriptor values name sender and receiver, and a Bundle carries
 * the payload. toBundle and fromBundle turn it into a Bundle and back; fromBundle splits the id
 * into its upper and lower 16 bits and rebuilds it through create. Service filters are class names
 * kept as a string list under one key in the content bundle. putServiceFilter writes them, and
 * hasFilters, containFilter, getServiceFilter and compareFilters read them.
 */
package app.process.ipc;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;

public class Message2 implements Serializable {

    public static final long serialVersionUID = 4877985159299173360L;

    /**
     * Type values occupy bits 16-17, so they never overlap a tag and getType can mask them out.
     */
    public static final int MESSAGE_TYPE_BUSINESS = 0x1 << 16;
    public static final int MESSAGE_TYPE_SYSTEM   = 0x2 << 16;

    public static final short MESSAGE_EMPTY = 100;

    public static final short MESSAGE_REGISTER_BROADCAST   = 101;
    public static final short MESSAGE_UNREGISTER_BROADCAST = 102;
    public static final short MESSAGE_REGISTER_ALARM   = 201;
    public static final short MESSAGE_UNREGISTER_ALARM = 202;

    public static final short MESSAGE_ON_RECEIVED_BROADCAST = 301;
    public static final short MESSAGE_ON_ALARM_COME = 302;

    public static final short MESSAGE_REPLY_CLOSE = 400;
    public static final short MESSAGE_BIND_DEATH_RECIPIENT = 401;

    /**
     * Message ID<br/>
     *
     * <pre>
     * bits 0-15:      tag, see getId()
     * bits 16-17:     message type, see getType()
     * bits 18 and up: business category, see getBusinessCategory()
     * </pre>
     */
    public int mId;

    public ProcessDescriptor mSrcProcess;
    public ProcessDescriptor mDestProcess;

    public Bundle mContent;

    public static Message2 create(int type, short tag) {
        // The short tag is sign-extended when widened, so only tags from 0 to 0x7FFF leave the
        // type and category bits as given; every tag constant declared here is in that range.
        int id = type | tag;
        return new Message2(id);
    }

    public static Message2 fromBundle(Bundle bundle) {
        // Setting the class loader lets the serialized ProcessDescriptor values be resolved when
        // the bundle is read.
        bundle.setClassLoader(Message2.class.getClassLoader());
        int savedId = bundle.getInt("id");
        // Example: a saved id of 0xD0065 splits into 0xD0000 and tag 101, and create ORs them back
        // into the same id.
        Message2 ret = create(savedId & 0xFFFF0000, (short) (savedId & 0x0000FFFF));
        ret.mContent = bundle.getBundle("content");
        ret.mSrcProcess = (ProcessDescriptor) bundle.getSerializable("from");
        ret.mDestProcess = (ProcessDescriptor) bundle.getSerializable("to");
        return ret;
    }

    public static Message2 obtainBusinessMessage(
            int businessCategory, short tag, ProcessDescriptor srcProcess, ProcessDescriptor destProcess) {
        // The category must fit in 14 bits, so once shifted by 18 it fills only bits 18-31 and
        // stays clear of the type bits.
        if (0 >= businessCategory || businessCategory >= 0x00004000) {
            throw new IllegalArgumentException("category的取值范围是[0x01, 0x3fff]," +
                    " 当前值为：" + businessCategory);
        }
        // Example: category 3 and tag 101 give type 0x10000 | 0xC0000 = 0xD0000 and id 0xD0065;
        // getType then returns 0x10000, getBusinessCategory 3 and getId 101.
        int type = MESSAGE_TYPE_BUSINESS | businessCategory << 18;
        Message2 ret = create(type, tag);
        ret.mSrcProcess = srcProcess;
        ret.mDestProcess = destProcess;
        return ret;
    }

    public static Message2 obtainBusinessMessage(short tag, ProcessDescriptor srcProcess, ProcessDescriptor destProcess) {
        Message2 ret = create(MESSAGE_TYPE_BUSINESS, tag);
        ret.mSrcProcess = srcProcess;
        ret.mDestProcess = destProcess;
        return ret;
    }

    public static Message2 obtainSystemMessage(short tag, ProcessDescriptor srcProcess, ProcessDescriptor destProcess) {
        Message2 ret = create(MESSAGE_TYPE_SYSTEM, tag);
        ret.mSrcProcess = srcProcess;
        ret.mDestProcess = destProcess;
        return ret;
    }

    public Message2(int id) {
        mId = id;
    }

    public boolean compareFilters(Message2 message) {
        // Both calls go through getContent, so a message with no content gets an empty bundle as a
        // side effect. The result is true only when the argument's filter list exists and equals
        // this one element by element, in order.
        ArrayList<String> srcFilters = message.getContent().getStringArrayList("@-@_service_filter");
        ArrayList<String> destFilters = getContent().getStringArrayList("@-@_service_filter");
        return srcFilters != null && srcFilters.equals(destFilters);
    }

    public boolean containFilter(Class<? extends BusinessModule> filtered) {
        if (!hasFilters()) {
            return false;
        }
        ArrayList<String> filters = mContent.getStringArrayList("@-@_service_filter");
        // Matches on the class's full name, the same string putServiceFilter stores.
        return filters.contains(filtered.getName());
    }

    public int getBusinessCategory() {
        // The unsigned shift keeps the category positive even when a category of 0x2000 or more
        // sets bit 31 and makes mId negative.
        return mId >>> 18;
    }

    public Bundle getContent() {
        if (mContent == null) {
            mContent = new Bundle();
        }
        return mContent;
    }

    public ProcessDescriptor getFrom() {
        return mSrcProcess;
    }

    public Class<? extends BusinessModule> getFromBusinessService() {
        return mContent != null ? (Class<? extends BusinessModule>) mContent.getSerializable("@-@_from_service") : null;
    }

    public short getId() {
        return (short) (mId & 0x0000FFFF);
    }

    public ArrayList<String> getServiceFilter() {
        if (mContent == null) {
            return null;
        }
        mContent.setClassLoader(Message2.class.getClassLoader());
        return mContent.getStringArrayList("@-@_service_filter");
    }

    public ProcessDescriptor getTo() {
        return mDestProcess;
    }

    public int getType() {
        return mId & 0x00030000;
    }

    public boolean hasFilters() {
        return mContent != null && mContent.getStringArrayList("@-@_service_filter") != null;
    }

    public void putFromBusinessService(Class<? extends BusinessModule> serviceClz) {
        if (mContent == null) {
            mContent = new Bundle();
        }
        mContent.putSerializable("@-@_from_service", serviceClz);
    }

    public void putServiceFilter(Class<? extends BusinessModule> filteredClz) {
        putServiceFilter(filteredClz.getName());
    }

    public void putServiceFilter(String filteredClzName) {
        if (mContent == null) {
            mContent = new Bundle();
        }
        ArrayList<String> filters = mContent.getStringArrayList("@-@_service_filter");
        if (filters == null) {
            filters = new ArrayList<String>();
            mContent.putStringArrayList("@-@_service_filter", filters);
        }
        // Names are appended without a duplicate check, so one class can be listed twice.
        filters.add(filteredClzName);
    }

    public void setContent(Bundle content) {
        this.mContent = content;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("id", mId);
        // mContent is put as it is, so a message with no content is read back by fromBundle with
        // null content.
        bundle.putBundle("content", mContent);
        bundle.putSerializable("from", mSrcProcess);
        bundle.putSerializable("to", mDestProcess);
        return bundle;
    }

    @Override
    public String toString() {
        return "{   mId = " + mId + " (type = " + getType()
                + ", business_category = " + getBusinessCategory()
                + ", id = " + getId()
                + ")   srcProcess = " + mSrcProcess
                + "   destProcess = " + mDestProcess
                + "   mContent = " + mContent
                + "}";
    }
}
