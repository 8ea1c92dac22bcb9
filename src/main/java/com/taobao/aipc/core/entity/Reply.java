/*
 * Carries the outcome of a remote call back to the caller: a code, a message, the return value and
 * any argument wrappers. The return value is not parcelled as an object. It is serialized to bytes
 * next to its type description, and on arrival that type is resolved to a class through the shared
 * BackDispatcher before the bytes are deserialized.
 */
package com.taobao.aipc.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.aipc.core.wrapper.ParameterWrapper;
import com.taobao.aipc.core.wrapper.TypeWrapper;

import lib.ipc.core.exception.RenderListener;
import lib.ipc.core.util.BackDispatcher;
import lib.ipc.core.util.Serializer;

import java.util.concurrent.ArrayBlockingQueue;

public class Reply implements Parcelable {

    public int code; // 返回码，0或-1为成功
    public String message; // 返回消息
    public TypeWrapper typeWrapper; // 返回值类型
    public ParameterWrapper[] parameterWrappers; // 返回的参数

    public static final ArrayBlockingQueue<Reply> pool = new ArrayBlockingQueue<Reply>(20);
    /**
     * Never written directly: writeToParcel serializes it, and readFromParcel rebuilds it only
     * when a type description arrived.
     */
    public Object result;
    public static final BackDispatcher factory = BackDispatcher.getInstance();

    public static final Creator<Reply> CREATOR = new Creator<Reply>() {
        @Override
        public Reply createFromParcel(Parcel source) {
            Reply reply = new Reply();
            reply.readFromParcel(source);
            return reply;
        }

        @Override
        public Reply[] newArray(int size) {
            return new Reply[size];
        }
    };

    public Reply() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.message);
        // A length and a byte array are written on every path, including after a serialization
        // failure, because readFromParcel always consumes both.
        try {
            dest.writeParcelable(typeWrapper, flags);
            byte[] bytes = Serializer.serialize(result);
            dest.writeInt(bytes.length);
            dest.writeByteArray(bytes);
        } catch (RenderListener renderListener) {
            renderListener.printStackTrace();
            dest.writeInt(0);
            dest.writeByteArray(new byte[0]);
        }
        dest.writeParcelableArray(this.parameterWrappers, flags);
    }

    public final void readFromParcel(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
        ClassLoader classLoader = Reply.class.getClassLoader();
        this.typeWrapper = in.readParcelable(classLoader);
        try {
            // Without a type description the bytes cannot be turned back into a value, so result
            // stays null.
            if (this.typeWrapper != null) {
                int len = in.readInt();
                byte[] bytes = in.createByteArray();
                // The stored length must equal the array's actual size; a mismatch throws a
                // RuntimeException instead of deserializing the data.
                if (bytes == null || bytes.length != len)
                    throw new RuntimeException("bad array lengths");
                Class cls = factory.resolveClass(typeWrapper);
                this.result = Serializer.deserialize(bytes, cls);
            } else {
                // 无返回值类型时跳过占位数据
                in.readInt();
                in.createByteArray();
            }
        } catch (RenderListener renderListener) {
            // A failure to resolve or deserialize is only printed. result stays null, and reading
            // continues with the parameter array.
            renderListener.printStackTrace();
        }
        Parcelable[] parcelables = in.readParcelableArray(classLoader);
        int len;
        if (parcelables == null || parcelables.length == 0)
            this.parameterWrappers = new ParameterWrapper[0];
        else {
            len = parcelables.length;
            this.parameterWrappers = new ParameterWrapper[len];
            for (int x = 0; x < len; x++)
                this.parameterWrappers[x] = (ParameterWrapper) parcelables[x];
        }
    }

    public ParameterWrapper[] getParameterWrappers() {
        return parameterWrappers;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getResult() {
        return result;
    }

    public boolean isSuccess() {
        return code == 0 || code == -1;
    }
}
