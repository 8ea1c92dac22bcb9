package app.process;

import android.app.Application;
import android.content.pm.PackageManager;

import app.core.process.push.channel.PushProcess;
import app.process.common.base.core.push.init.PushInitializer;
import app.process.ipc.MessageDispatcher;
import app.process.ipc.ProcessClient;
import app.process.ipc.ServiceRegistry;
import app.start.Host;
import com.garrovan.app.MainProcess;
import push.channel.process.ResidentProcess;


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
        Host.oneProcess(app);
    }
}
