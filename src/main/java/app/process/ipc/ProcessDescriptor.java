/*
 * Serializable description of one process: a short id plus the process component class, IPC
 * service class and job service class, each also kept as its name. Instances are built only by
 * Builder.build, which requires a non-negative id. equals and hashCode use only the process class
 * name, so two descriptors with different ids or services but the same process class are equal.
 */
package app.process.ipc;

import java.io.Serializable;

public class ProcessDescriptor implements Serializable {
    public static final long serialVersionUID = -3002317801171568755L;
    public String mProcessClzName;
    public String mIpcServiceName;
    public String mJobServiceName;
    public short mId;
    public Class<? extends ProcessComponent> mClzProcess;
    public Class<? extends ProcessService> mClzIpcService;
    public Class<?> mClzJobService;

    private ProcessDescriptor(Builder builder) {
        mId = builder.id;
        // Each name is null when its class was not set.
        mProcessClzName = builder.processClz == null ? null : builder.processClz.getName();
        mClzProcess = builder.processClz;
        mIpcServiceName = builder.ipcServiceClz == null ? null : builder.ipcServiceClz.getName();
        mClzIpcService = builder.ipcServiceClz;
        mJobServiceName = builder.jobServiceClz == null ? null : builder.jobServiceClz.getName();
        mClzJobService = builder.jobServiceClz;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ProcessDescriptor)) {
            return false;
        }
        ProcessDescriptor another = (ProcessDescriptor) o;
        // A descriptor whose process class name is null equals no descriptor, itself included.
        if (another.getProcessClzName() == null || getProcessClzName() == null) {
            return false;
        }
        return another.getProcessClzName().equals(getProcessClzName());
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null name, which keeps hashCode consistent with equals.
        return getProcessClzName() == null ? 0 : getProcessClzName().hashCode();
    }

    public Class<? extends ProcessService> getClzIpcService() {
        return mClzIpcService;
    }

    public Class<?> getClzJobService() {
        return mClzJobService;
    }

    public Class<? extends ProcessComponent> getClzProcess() {
        return mClzProcess;
    }

    public short getId() {
        return mId;
    }

    public String getIpcServiceName() {
        return mIpcServiceName;
    }

    public String getJobServiceName() {
        return mJobServiceName;
    }

    public String getProcessClzName() {
        return mProcessClzName;
    }

    @Override
    public String toString() {
        return "ProcessDescriptor{" +
                "mId=" + mId +
                ", mProcessClzName='" + mProcessClzName + '\'' +
                ", mIpcServiceName='" + mIpcServiceName + '\'' +
                ", mJobServiceName='" + mJobServiceName + '\'' +
                '}';
    }

    public static class Builder {
        /**
         * Starts at -1, so build fails until a non-negative id is assigned.
         */
        public short id = -1;
        public Class<? extends ProcessComponent> processClz;
        public Class<? extends ProcessService> ipcServiceClz;
        public Class<?> jobServiceClz;

        public Builder setJobService(Class<?> jobServiceClz) {
            // Only a direct subclass of ProcessJobService passes; a class that extends it through
            // another class is rejected, and a null argument fails on getSuperclass.
            if (!jobServiceClz.getSuperclass().equals(ProcessJobService.class)) {
                throw new RuntimeException("Must extends AbstractJobService");
            }
            this.jobServiceClz = jobServiceClz;
            return this;
        }

        public ProcessDescriptor build() {
            if (id < 0) {
                // This is thrown as an Error, not an exception, so catch blocks for Exception do
                // not stop it.
                throw new Error("ProcessDescriptor id must set and not negative");
            }
            return new ProcessDescriptor(this);
        }
    }
}
