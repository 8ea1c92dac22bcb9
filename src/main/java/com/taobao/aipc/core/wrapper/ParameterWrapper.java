/*
 * Wraps one call argument as its class, an encoded type name, a proxyable flag and the argument
 * serialized to bytes. The constructors differ in where the type comes from and in how a null or
 * mode-1 argument is handled. The parcel form carries the flag, the name, the mode, the Class
 * itself and a length-prefixed byte array.
 */
package com.taobao.aipc.core.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import lib.ipc.core.annotation.type.ProxyIgnoreClass;
import lib.ipc.core.model.wrapper.BaseWrapper;
import lib.ipc.core.exception.RenderListener;
import lib.ipc.core.util.Codec;
import lib.ipc.core.util.Serializer;

public class ParameterWrapper extends BaseWrapper implements Parcelable {
    public Class<?> type;
    public byte[] bytes;
    public int mode = 0;

    public static final Creator<ParameterWrapper> CREATOR = new Creator<ParameterWrapper>() {
        @Override
        public ParameterWrapper createFromParcel(Parcel source) {
            ParameterWrapper parameterWrapper = new ParameterWrapper();
            parameterWrapper.readFromParcel(source);
            return parameterWrapper;
        }

        @Override
        public ParameterWrapper[] newArray(int size) {
            return new ParameterWrapper[size];
        }
    };

    /**
     * Takes the type from the declared parameter class rather than from the argument, so a null
     * target still gets a type and a name.
     */
    public ParameterWrapper(Class<?> type, Object target) throws RenderListener {
        this.type = type;
        init(!type.isAnnotationPresent(ProxyIgnoreClass.class), Codec.encode(type));
        this.bytes = Serializer.serialize(target);
    }

    public ParameterWrapper(Object target) throws RenderListener {
        // A null argument gets no type and no bytes and is marked not proxyable.
        if (target == null) {
            init(false, "");
            this.bytes = null;
            this.type = null;
        } else {
            Class<?> clazz = target.getClass();
            this.type = clazz;
            init(!clazz.isAnnotationPresent(ProxyIgnoreClass.class), Codec.encode(clazz));
            this.bytes = Serializer.serialize(target);
        }
    }

    public ParameterWrapper(Object target, int mode) throws RenderListener {
        if (target == null) {
            init(false, "");
            this.bytes = null;
            this.type = null;
        } else {
            Class<?> clazz = target.getClass();
            this.type = clazz;
            init(!clazz.isAnnotationPresent(ProxyIgnoreClass.class), Codec.encode(clazz));
            this.mode = mode;
            // 模式1时只序列化该类型的新实例
            if (this.mode == 1) {
                try {
                    // newInstance needs an accessible no-argument constructor. If it fails, the
                    // error is printed and bytes stays null.
                    this.bytes = Serializer.serialize(type.newInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.bytes = Serializer.serialize(target);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(proxyable ? 1 : 0);
        dest.writeString(name);
        dest.writeInt(mode);
        // Class is Serializable, so the type travels as a serialized Class and must be loadable in
        // the receiving process.
        dest.writeSerializable(type);
        if (bytes != null) {
            dest.writeInt(bytes.length);
            dest.writeByteArray(bytes);
        } else {
            dest.writeInt(0);
        }
    }

    public ParameterWrapper() {

    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        mode = in.readInt();
        type = (Class<?>) in.readSerializable();
        int len = in.readInt();
        // A zero length leaves bytes null.
        if (len != 0) {
            bytes = in.createByteArray();
            // A length that disagrees with the array actually read throws a RuntimeException.
            if (bytes == null || bytes.length != len)
                throw new RuntimeException("bad array lengths");
        }
    }

    public Class<?> getType() {
        return type;
    }

    public byte[] getBytes() {
        return bytes;
    }

}
