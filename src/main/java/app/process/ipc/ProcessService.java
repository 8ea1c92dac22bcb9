/*
 * Bound service that lets other processes send messages to this one. Binding returns a Messenger
 * over the component's handler, so each Message sent to it reaches ProcessComponent.handleMessage.
 */
package app.process.ipc;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

public abstract class ProcessService extends Service {
    public ServiceListener listener;

    public ProcessService() {
    }

    @Override
    public void onCreate() {
        ProcessComponent impl = getComponent();
        if (impl.context == null) {
            impl.context = getApplicationContext();
        }
        // The component records this as its IPC service and becomes its listener before
        // onServiceCreated runs, so onServiceDestroyed can later detach both.
        impl.ipcService = this;
        impl.ipcService.setListener(impl);
        super.onCreate();
        if (listener != null) {
            ComponentName compName = new ComponentName(getApplicationContext(), getClass());
            ((ProcessComponent) listener).onServiceCreated(compName, true);
        }
    }

    public abstract ProcessComponent getComponent();

    public void setListener(ServiceListener listener) {
        this.listener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new Messenger over the same lazily made handler, so all clients are
        // served on one thread.
        Messenger messenger = new Messenger(getComponent().getHandler());
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        if (listener != null) {
            ComponentName compName = new ComponentName(getApplicationContext(), getClass());
            ((ProcessComponent) listener).onServiceDestroyed(compName, true);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

}
