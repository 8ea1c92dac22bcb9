/*
 * Describes a method for remote calls: its encoded name, whether it may be proxied, and
 * TypeWrapper descriptions of its parameter types and return type. Instances come either from a
 * lock-guarded pool of up to 20 through obtain or from the constructors. recycle hands the nested
 * type wrappers back to their own pool before offering this one. The parcel layout is the base
 * flag and name, then the parameter-type array, then the return type.
 */
package com.taobao.aipc.core.wrapper;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import lib.ipc.core.annotation.method.ProxyIgnoreMethod;
import lib.ipc.core.model.wrapper.BaseWrapper;
import lib.ipc.core.util.Codec;

import java.lang.reflect.Method;
import java.util.concurrent.ArrayBlockingQueue;

public class MethodWrapper extends BaseWrapper implements Parcelable {
    public TypeWrapper[] parameterTypes;
    public TypeWrapper returnType;
    /**
     * Guards pool; both obtain overloads also build new instances while still holding it.
     */
    public static final Object lock = new Object();
    public static final ArrayBlockingQueue<MethodWrapper> pool = new ArrayBlockingQueue<MethodWrapper>(20);

    public static final Creator<MethodWrapper> CREATOR = new Creator<MethodWrapper>() {
        @Override
        public MethodWrapper createFromParcel(Parcel source) {
            MethodWrapper methodWrapper = new MethodWrapper();
            methodWrapper.readFromParcel(source);
            return methodWrapper;
        }

        @Override
        public MethodWrapper[] newArray(int size) {
            return new MethodWrapper[size];
        }
    };

    /**
     * 生成方法描述
     *
     * @param name           方法名称
     * @param parameterTypes 参数类型，如果方法不需要参数，parameterTypes为Null
     * @return 方法描述
     */
    public static MethodWrapper obtain(String name, Class<?>[] parameterTypes) {
        synchronized (lock) {
            MethodWrapper methodWrapper = pool.poll();
            if (methodWrapper != null) {
                // A pooled instance is marked proxyable only when name is non-empty.
                methodWrapper.init(!TextUtils.isEmpty(name), name);
                if (parameterTypes == null)
                    parameterTypes = new Class[0];
                TypeWrapper[] array = new TypeWrapper[parameterTypes.length];
                for (int it = 0; it < array.length; it++)
                    array[it] = TypeWrapper.obtain(parameterTypes[it]);
                // A name-only description carries no return type, so any return type left from a
                // previous use is cleared.
                methodWrapper.setReturnType(null);
                methodWrapper.setParameterTypes(array);
                return methodWrapper;
            }
            return new MethodWrapper(name, parameterTypes);
        }
    }

    /**
     * 生成方法描述
     *
     * @param method 需要代理的方法
     * @return 方法描述
     */
    public static MethodWrapper obtain(Method method) {
        synchronized (lock) {
            MethodWrapper methodWrapper = pool.poll();
            if (methodWrapper != null) {
                // The name is the encoded method, and the method is proxyable unless it is
                // annotated ProxyIgnoreMethod.
                methodWrapper.init(!method.isAnnotationPresent(ProxyIgnoreMethod.class),
                        Codec.encode(method));
                Class<?>[] parameterTypes = method.getParameterTypes();
                if (parameterTypes == null)
                    parameterTypes = new Class[0];
                TypeWrapper[] array = new TypeWrapper[parameterTypes.length];
                for (int it = 0; it < array.length; it++)
                    array[it] = TypeWrapper.obtain(parameterTypes[it]);
                methodWrapper.setReturnType(TypeWrapper.obtain(method.getReturnType()));
                methodWrapper.setParameterTypes(array);
                return methodWrapper;
            }
            return new MethodWrapper(method);
        }
    }

    /**
     * 生成方法描述
     *
     * @param name           方法名称
     * @param parameterTypes 参数类型，如果方法不需要参数，parameterTypes为Null
     */
    public MethodWrapper(String name, Class<?>[] parameterTypes) {
        // This path marks the description proxyable whatever the name is.
        init(true, name);
        if (parameterTypes == null)
            parameterTypes = new Class[0];
        this.parameterTypes = new TypeWrapper[parameterTypes.length];
        for (int it = 0; it < this.parameterTypes.length; it++)
            this.parameterTypes[it] = TypeWrapper.obtain(parameterTypes[it]);
        this.returnType = null;
    }

    public MethodWrapper(Method method) {
        init(!method.isAnnotationPresent(ProxyIgnoreMethod.class), Codec.encode(method));
        Class<?>[] parameterTypes = method.getParameterTypes();
        if (parameterTypes == null)
            parameterTypes = new Class[0];
        this.parameterTypes = new TypeWrapper[parameterTypes.length];
        for (int it = 0; it < this.parameterTypes.length; it++)
            this.parameterTypes[it] = TypeWrapper.obtain(parameterTypes[it]);
        this.returnType = TypeWrapper.obtain(method.getReturnType());
    }

    public MethodWrapper() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The first two writes must be exactly what the base class's readFromParcel consumes,
        // since readFromParcel calls it before reading the array.
        dest.writeInt(proxyable ? 1 : 0);
        dest.writeString(name);
        dest.writeParcelableArray(parameterTypes, flags);
        dest.writeParcelable(returnType, flags);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        ClassLoader classLoader = MethodWrapper.class.getClassLoader();
        Parcelable[] parcelables = in.readParcelableArray(classLoader);
        // Unlike in the message classes, a null array is kept as null here rather than turned into
        // an empty array.
        if (parcelables == null)
            this.parameterTypes = null;
        else {
            int len = parcelables.length;
            this.parameterTypes = new TypeWrapper[len];
            for (int x = 0; x < len; x++)
                this.parameterTypes[x] = (TypeWrapper) parcelables[x];
        }
        this.returnType = in.readParcelable(classLoader);
    }

    public void setReturnType(TypeWrapper returnType) {
        this.returnType = returnType;
    }

    public void setParameterTypes(TypeWrapper[] parameterTypes) {
        this.parameterTypes = parameterTypes;
    }

    /**
     * Returns whether this wrapper went back into its pool; Message.recycle uses this to decide
     * whether to keep its reference.
     */
    public boolean recycle() {
        // The return type reference is dropped when its pool was already full.
        if (returnType != null)
            if (!returnType.recycle())
                returnType = null;
        // Each parameter type is offered back regardless of the result. With 20 slots, a method
        // with 25 parameters returns at most 20 of them and the rest are discarded.
        if (parameterTypes != null && parameterTypes.length > 0)
            for (TypeWrapper typeWrapper : parameterTypes)
                typeWrapper.recycle();
        // The wrapper is reset to non-proxyable with no name before pooling, so obtain must
        // re-initialize every reused instance.
        init(false, null);
        synchronized (lock) {
            return pool.offer(this);
        }
    }

}
