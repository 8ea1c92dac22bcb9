/*
 * Describes and starts the push process. DescriptorHolder builds the descriptor once, with the
 * process id, its class and its IPC service, plus a job service on Android 7.1 and later. When the
 * process is ready, it adds PushBusinessService as a business and sends business message 1014
 * through ProcessClient, passing its own descriptor twice.
 */
package app.core.process.push.channel;

import android.os.Build;

import app.process.ipc.BusinessModule;
import app.process.ipc.Message2;
import app.process.ipc.ProcessClient;
import app.process.ipc.ProcessComponent;
import app.process.ipc.ProcessDescriptor;
import com.tordania.push.PushBusinessService;

/**
 * The push process: it hosts PushBusinessService, which receives settings, pulled and channel
 * messages and hands them to UpsBizService.
 */
public final class PushProcess extends ProcessComponent {
    public static final PushProcess INSTANCE = new PushProcess();

    /**
     * The constructor and descriptor() share one built descriptor object.
     */
    private PushProcess() {
        super(DescriptorHolder.descriptor);
    }

    public ProcessDescriptor descriptor() {
        return DescriptorHolder.descriptor;
    }

    public ProcessComponent component() {
        return this;
    }

    @Override
    public void onProcessReady() {
        addBusiness(new PushBusinessService(this));
        // the UPS module registers once the process is up
        ProcessClient.getInstance().sendMessage(Message2.obtainBusinessMessage((short) 1014, descriptor(), descriptor()));
    }

    /**
     * Other processes dying and business (un)registration calls have no effect on this component.
     */
    @Override
    public void onProcessDied(String diedProcessClz) {
    }

    @Override
    public void registerBusiness(BusinessModule businessModule) {
    }

    @Override
    public void unregisterBusiness(BusinessModule businessModule) {
    }

    public static final class DescriptorHolder {
        public static final ProcessDescriptor descriptor;

        static {
            ProcessDescriptor.Builder builder = new ProcessDescriptor.Builder();
            builder.id = 2;
            builder.processClz = PushProcess.class;
            builder.ipcServiceClz = PushIpcService.class;
            // The job service is set only from API 25 on; below that the descriptor has none.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                builder.setJobService(PushJobService.class);
            }
            descriptor = builder.build();
        }
    }
}
