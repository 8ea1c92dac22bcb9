package app.process;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import app.core.process.push.channel.PushProcess;
import app.process.common.base.core.push.init.PushInitializer;
import app.process.ipc.MessageDispatcher;
import app.process.ipc.ProcessClient;
import app.process.ipc.ServiceRegistry;
import com.garrovan.app.MainProcess;
import push.channel.process.ResidentProcess;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for tests of the app's processes: one JVM stands for each process in turn. */
public final class ProcessTestSupport {
    private ProcessTestSupport() {
    }

    /** Forgets the IPC singletons of an earlier test; services in other processes don't answer binds. */
    public static void freshProcess(Application app) throws PackageManager.NameNotFoundException {
        ProcessClient.instance = null;
        ServiceRegistry.instance = null;
        MessageDispatcher.instance = null;
        MainProcess.INSTANCE.created = false;
        PushProcess.INSTANCE.created = false;
        ResidentProcess.instance = null;
        PushInitializer.receiver = null;
        ProcessClient.getInstance().init(app, null, null); // as the Application does in each process
        for (ServiceInfo service : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            if (service.processName != null && !service.processName.equals(app.getPackageName())) {
                shadowOf(app).declareComponentUnbindable(new ComponentName(app, service.name));
            }
        }
    }
}
