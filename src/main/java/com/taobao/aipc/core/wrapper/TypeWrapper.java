/*
 * Describes a class by its encoded name and whether it may be proxied; the flag is cleared for
 * classes annotated ProxyIgnoreClass. obtain reuses an instance from a lock-guarded pool of up to
 * 20 and re-initializes it. recycle wipes an instance and offers it back. The parcel form is just
 * the flag and the name.
 */
package com.taobao.aipc.core.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import lib.ipc.core.annotation.type.ProxyIgnoreClass;
import lib.ipc.core.model.wrapper.BaseWrapper;
import lib.ipc.core.util.Codec;

import java.util.concurrent.ArrayBlockingQueue;

public class TypeWrapper extends BaseWrapper implements Parcelable {
    public static final Object lock = new Object();
    public static final ArrayBlockingQueue<TypeWrapper> pool = new ArrayBlockingQueue<TypeWrapper>(20);

    public static final Creator<TypeWrapper> CREATOR = new Creator<TypeWrapper>() {
        @Override
        public TypeWrapper createFromParcel(Parcel source) {
            TypeWrapper typeWrapper = new TypeWrapper();
            typeWrapper.readFromParcel(source);
            return typeWrapper;
        }

        @Override
        public TypeWrapper[] newArray(int size) {
            return new TypeWrapper[size];
        }
    };

    public static TypeWrapper obtain(Class<?> clazz) {
        synchronized (lock) {
            TypeWrapper typeWrapper = pool.poll();
            if (typeWrapper != null) {
                // Both fields are set anew, since recycle left them cleared.
                typeWrapper.init(!clazz.isAnnotationPresent(ProxyIgnoreClass.class),
                        Codec.encode(clazz));
                return typeWrapper;
            }
            return new TypeWrapper(clazz);
        }
    }

    public TypeWrapper(Class<?> clazz) {
        init(!clazz.isAnnotationPresent(ProxyIgnoreClass.class), Codec.encode(clazz));
    }

    public TypeWrapper() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.proxyable ? 1 : 0);
        dest.writeString(this.name);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
    }

    /**
     * Returns false when 20 wrappers are already pooled. The instance is still wiped, and the
     * caller may then drop its reference, as MethodWrapper.recycle does for its return type.
     */
    public boolean recycle() {
        init(false, null);
        synchronized (lock) {
            return pool.offer(this);
        }
    }

}
