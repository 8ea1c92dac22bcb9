/*
 * Carries a callback invocation across processes as a Parcelable: the callback's name and id, a
 * method description and the argument wrappers. writeToParcel and readFromParcel use the same
 * field order, and the CREATOR rebuilds each instance through readFromParcel.
 */
package com.taobao.aipc.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.aipc.core.wrapper.MethodWrapper;
import com.taobao.aipc.core.wrapper.ParameterWrapper;

import java.util.concurrent.ArrayBlockingQueue;

public class CallbackMessage implements Parcelable {
    public String name; // 回调方法名称
    public int callbackId; // 回调Id
    public MethodWrapper methodWrapper; // 回调方法的方法描述
    public ParameterWrapper[] parameterWrappers; // 回调传入参数

    public static final ArrayBlockingQueue<CallbackMessage> pool = new ArrayBlockingQueue<CallbackMessage>(10);

    public static final Creator<CallbackMessage> CREATOR = new Creator<CallbackMessage>() {
        @Override
        public CallbackMessage createFromParcel(Parcel source) {
            CallbackMessage callbackMessage = new CallbackMessage();
            callbackMessage.readFromParcel(source);
            return callbackMessage;
        }

        @Override
        public CallbackMessage[] newArray(int size) {
            return new CallbackMessage[size];
        }
    };

    public CallbackMessage() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(callbackId);
        dest.writeParcelable(methodWrapper, flags);
        dest.writeParcelableArray(parameterWrappers, flags);
    }

    /**
     * Reads in exactly the order writeToParcel wrote: name, callbackId, method wrapper, then the
     * argument array. Changing one side without the other misaligns every later field.
     */
    public final void readFromParcel(Parcel in) {
        this.name = in.readString();
        this.callbackId = in.readInt();
        // This class's own loader is passed so that the wrapper classes in this package can be
        // found while unparcelling.
        ClassLoader classLoader = CallbackMessage.class.getClassLoader();
        this.methodWrapper = in.readParcelable(classLoader);
        Parcelable[] parcelables = in.readParcelableArray(classLoader);
        int len;
        // A null array and an empty array both become a zero-length array, so readers of
        // parameterWrappers never see null.
        if (parcelables == null || parcelables.length == 0)
            this.parameterWrappers = new ParameterWrapper[0];
        else {
            len = parcelables.length;
            this.parameterWrappers = new ParameterWrapper[len];
            for (int x = 0; x < len; x++)
                this.parameterWrappers[x] = (ParameterWrapper) parcelables[x];
        }
    }
}
