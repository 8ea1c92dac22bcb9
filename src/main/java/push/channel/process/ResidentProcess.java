/*
 * Component for the resident process, reached as a lazy singleton through getInstance. Its
 * descriptor is built once in DescriptorHolder's static initializer, and construction throws if
 * that build failed. Modules added before onProcessReady are queued and registered after the two
 * built-in services. onProcessReady starts ResidentServiceManager with the enabled flag, then
 * wires ProcessMonitor and posts its heartbeat at once. It ends by sending business message 6524
 * through ProcessClient.
 */
package push.channel.process;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import cn.uc.com.pushchannel.resident.PushChannelService;
import com.tordania.push.ResidentBizService;
import cn.uc.com.pushchannel.resident.ResidentIpcService;
import cn.uc.com.pushchannel.resident.ResidentJobService;

import app.process.ipc.BusinessModule;
import app.process.ipc.Message2;
import app.process.ipc.ProcessClient;
import app.process.ipc.ProcessComponent;
import app.process.ipc.ProcessDescriptor;

import app.process.resident.ResidentServiceManager;

import java.util.ArrayList;
import java.util.List;

import common.settings.SettingsUtil;

public class ResidentProcess extends ProcessComponent {

    public static ResidentProcess instance;

    /**
     * Boxed so that "never set" (null) can be told apart; onProcessReady turns null into false.
     */
    public static Boolean enabled = null;

    public static void setEnabled(boolean en) {
        enabled = en;
    }

    public ResidentProcess() {
        super(buildDescriptor());
    }

    /**
     * Queue drained by onProcessReady and then set to null; addModule creates a new list when it
     * is null.
     */
    public List<BusinessModule> pendingModules;

    public void addModule(BusinessModule module) {
        if (pendingModules == null) {
            pendingModules = new ArrayList<>();
        }

        pendingModules.add(module);
    }

    /**
     * Throws when DescriptorHolder caught an Error while building and left the descriptor null.
     */
    public static ProcessDescriptor buildDescriptor() {
        ProcessDescriptor result = DescriptorHolder.descriptor;
        if (result == null) {
            throw new RuntimeException("process descriptor is null");
        }

        return result;
    }

    @Override
    public void onProcessReady() {

        if (enabled == null) {
            enabled = false;
        }

        ResidentServiceManager.getInstance().start(ResidentProcess.getInstance(), enabled);

        addBusiness(new PushChannelService(this));
        addBusiness(new ResidentBizService(this));

        // Queued modules are registered in insertion order after the built-in services.
        if (pendingModules != null && pendingModules.size() > 0) {
            for (BusinessModule module : pendingModules) {
                addBusiness(module);
            }
        }

        pendingModules = null;

        if (context != null) {
            ProcessMonitor.processType = 1;
            ProcessMonitor.appContext = context.getApplicationContext();
            // The settings store and Handler are created only once. The no-argument Handler binds
            // to the Looper of the thread running onProcessReady.
            if (ProcessMonitor.settings == null) {
                ProcessMonitor.settings = SettingsUtil.getSettings(context,
                        "7de011cbb03119b3");
                ProcessMonitor.handler = new Handler();
            }
            // A zero delay lets heartbeat decide right away whether a report is due or how long to
            // wait.
            ProcessMonitor.handler.postDelayed(ProcessMonitor.heartbeat,
                    0L);
        }

        Message2 message = Message2.obtainBusinessMessage(
                (short) 6524,
                null, null);
        ProcessClient.getInstance().sendMessage(message);
    }

    @Override
    public HandlerThread getHandlerThread() {
        // Each call creates and starts a new HandlerThread.
        HandlerThread backThread = new HandlerThread("ResidentThread");
        backThread.start();

        return backThread;
    }

    @Override
    public void onProcessDied(String who) {

    }

    @Override
    public void registerBusiness(BusinessModule module) {

    }

    @Override
    public void unregisterBusiness(BusinessModule module) {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static ResidentProcess getInstance() {
        if (instance == null) {
            instance = new ResidentProcess();
        }

        return instance;
    }

    // Holds the resident process descriptor, or null if building it failed.
    public static class DescriptorHolder {
        public static final ProcessDescriptor descriptor;

        static {
            ProcessDescriptor.Builder builder = new ProcessDescriptor.Builder();
            builder.id = 1;
            builder.processClz = ResidentProcess.class;
            builder.ipcServiceClz = ResidentIpcService.class;
            // The job service is set only on API 25 (N_MR1) and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                builder.setJobService(ResidentJobService.class);
            }
            ProcessDescriptor built;
            // Catching Error keeps class initialization from failing; the failure comes back later
            // as buildDescriptor's RuntimeException.
            try {
                built = builder.build();
            } catch (Error e) {
                e.printStackTrace();
                built = null;
            }

            descriptor = built;
        }
    }

}
