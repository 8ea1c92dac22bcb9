/*
 * Identifies a target object for remote calls by its encoded class, a generated id and an instance
 * id, plus a proxyable flag taken from the class's ProxyIgnoreClass annotation. Only the flag,
 * name, id and instance id are parcelled. targetClass is therefore set on the sending side and
 * stays null on an instance read from a parcel.
 */
package com.taobao.aipc.core.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import lib.ipc.core.annotation.type.ProxyIgnoreClass;
import lib.ipc.core.model.wrapper.BaseWrapper;
import lib.ipc.core.util.Codec;
import lib.ipc.core.util.IdGenerator;

public class ObjectWrapper extends BaseWrapper implements Parcelable {
    public int instanceId;
    public String id;
    public Class<?> targetClass;

    public static final Creator<ObjectWrapper> CREATOR = new Creator<ObjectWrapper>() {
        @Override
        public ObjectWrapper createFromParcel(Parcel source) {
            ObjectWrapper objectWrapper = new ObjectWrapper();
            objectWrapper.readFromParcel(source);
            return objectWrapper;
        }

        @Override
        public ObjectWrapper[] newArray(int size) {
            return new ObjectWrapper[size];
        }
    };

    public ObjectWrapper(Class<?> targetClass, int instanceId) {
        init(!targetClass.isAnnotationPresent(ProxyIgnoreClass.class), Codec.encode(targetClass));
        this.targetClass = targetClass;
        // A new id is generated for each construction.
        this.id = IdGenerator.generate();
        this.instanceId = instanceId;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.proxyable ? 1 : 0);
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeInt(this.instanceId);
    }

    public ObjectWrapper() {

    }

    @Override
    public void readFromParcel(Parcel in) {
        // The base read must consume the flag and name written first; id and instanceId are then
        // read in write order.
        super.readFromParcel(in);
        this.id = in.readString();
        this.instanceId = in.readInt();
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public String getId() {
        return id;
    }

}
