/*
 * Packs one remote call into a Parcelable: the calling pid, the target object, the method and the
 * arguments, with a small lock-guarded pool of instances for reuse. Both obtain and the
 * constructor fill the fields and then run packParameters. That method moves large argument sets
 * into shared memory and sends only a file descriptor in their place. recycle clears the fields
 * and offers the instance back to the pool.
 */
package com.taobao.aipc.core.entity;

import android.os.MemoryFile;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.Process;

import com.taobao.aipc.core.wrapper.MethodWrapper;
import com.taobao.aipc.core.wrapper.ObjectWrapper;
import com.taobao.aipc.core.wrapper.ParameterWrapper;

import lib.ipc.core.util.Serializer;

import java.io.FileDescriptor;
import java.lang.reflect.Method;
import java.util.concurrent.ArrayBlockingQueue;

public class Message implements Parcelable {
    public String key;
    public int pid; // 发起调用的进程Pid
    public ObjectWrapper objectWrapper; // 目标对象描述
    public MethodWrapper methodWrapper; // 方法描述
    public ParameterWrapper[] parameterWrappers; // 传入参数
    /**
     * Holds the ParcelFileDescriptor made by packParameters when the arguments went to shared
     * memory; it is null otherwise.
     */
    public Parcelable parcelable;

    public static final Object lock = new Object();
    /**
     * Holds at most 10 spare messages. recycle drops an instance when the pool is full, and obtain
     * builds a new one when it is empty; both touch the pool under lock.
     */
    public static final ArrayBlockingQueue<Message> pool = new ArrayBlockingQueue<Message>(10);
    /**
     * Equals 921,600 bytes. The summed argument bytes must exceed this before packParameters
     * switches to shared memory.
     */
    private static final int MEMORY_FILE_MAX_SIZE = 900 * 1024;

    /**
     * Reuses a pooled message when one is available: it overwrites each field the constructor
     * sets, stamps the current process id and packs the arguments the same way. Otherwise it
     * constructs a new message outside the lock.
     */
    public static Message obtain(String key, ObjectWrapper objectWrapper, MethodWrapper methodWrapper, ParameterWrapper[] parameterWrappers) {
        synchronized (lock) {
            Message message = pool.poll();
            if (message != null) {
                message.setPid(Process.myPid());
                message.setMethodWrapper(methodWrapper);
                message.setObjectWrapper(objectWrapper);
                message.setKey(key);
                message.setParameterWrappers(parameterWrappers);
                message.packParameters();
                return message;
            }
        }
        return new Message(key, objectWrapper, methodWrapper, parameterWrappers);
    }

    public Message(String key, ObjectWrapper objectWrapper, MethodWrapper methodWrapper, ParameterWrapper[] parameterWrappers) {
        this.key = key;
        this.pid = Process.myPid();
        this.objectWrapper = objectWrapper;
        this.methodWrapper = methodWrapper;
        this.parameterWrappers = parameterWrappers;
        packParameters();
    }

    private void packParameters() {
        // Counts only bytes already serialized in each wrapper; a wrapper with null bytes adds
        // zero.
        long paramterBytes = 0;
        if (this.parameterWrappers != null) {
            for (ParameterWrapper parameterWrapper : parameterWrappers) {
                paramterBytes += parameterWrapper.getBytes() != null ? parameterWrapper.getBytes().length : 0;
            }
        }
        // 参数过大时写入共享内存，通过文件描述符传递
        if (paramterBytes > MEMORY_FILE_MAX_SIZE) {
            // For example, three arguments of 409,600 bytes each sum to 1,228,800, which is above
            // the limit, so the whole array is serialized into one MemoryFile named after the key.
            try {
                byte[] bytes = Serializer.serialize(this.parameterWrappers);
                MemoryFile memoryFile = new MemoryFile(String.valueOf(key), bytes.length);
                memoryFile.allowPurging(true);
                memoryFile.writeBytes(bytes, 0, 0, bytes.length);
                // The descriptor getter is reached by reflection and the descriptor is duplicated,
                // so the copy stays open after memoryFile.close() and can travel in the parcel.
                Method method = MemoryFile.class.getDeclaredMethod("getFileDescriptor");
                FileDescriptor descriptor = (FileDescriptor) method.invoke(memoryFile);
                parcelable = ParcelFileDescriptor.dup(descriptor);
                memoryFile.close();
                // With the array cleared, writeToParcel sends only the descriptor, and the
                // arguments are reachable only through parcelable.
                this.parameterWrappers = null;
            } catch (Exception e) {
                // If a failure happens before the array is cleared, the arguments stay inline in
                // parameterWrappers and are parcelled as usual.
                e.printStackTrace();
            }
        }
    }

    public Message() {

    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setMethodWrapper(MethodWrapper methodWrapper) {
        this.methodWrapper = methodWrapper;
    }

    public void setObjectWrapper(ObjectWrapper objectWrapper) {
        this.objectWrapper = objectWrapper;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setParameterWrappers(ParameterWrapper[] parameterWrappers) {
        this.parameterWrappers = parameterWrappers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeInt(pid);
        dest.writeParcelable(objectWrapper, flags);
        dest.writeParcelable(methodWrapper, flags);
        dest.writeParcelable(parcelable, flags);
        dest.writeParcelableArray(parameterWrappers, flags);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            Message message = new Message();
            message.readFromParcel(source);
            return message;
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    public final void readFromParcel(Parcel in) {
        this.key = in.readString();
        this.pid = in.readInt();
        ClassLoader classLoader = Message.class.getClassLoader();
        this.objectWrapper = in.readParcelable(classLoader);
        this.methodWrapper = in.readParcelable(classLoader);
        this.parcelable = in.readParcelable(Parcelable.class.getClassLoader());
        Parcelable[] parcelables = in.readParcelableArray(classLoader);
        int len;
        // A null array, as sent after packParameters moved the arguments to shared memory, arrives
        // as a zero-length array.
        if (parcelables == null || parcelables.length == 0)
            this.parameterWrappers = new ParameterWrapper[0];
        else {
            len = parcelables.length;
            this.parameterWrappers = new ParameterWrapper[len];
            for (int x = 0; x < len; x++)
                this.parameterWrappers[x] = (ParameterWrapper) parcelables[x];
        }
    }

    /**
     * 需要调用者手动回收消息的资源
     */
    public void recycle() {
        // The method wrapper goes back to its own pool first, and the reference is dropped when
        // that pool was already full.
        if (methodWrapper != null)
            if (!methodWrapper.recycle())
                methodWrapper = null;
        key = null;
        objectWrapper = null;
        parcelable = null;
        parameterWrappers = null;
        synchronized (lock) {
            // offer discards the message when 10 are already pooled.
            pool.offer(this);
        }
    }
}
