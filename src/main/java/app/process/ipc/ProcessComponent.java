/*
 * Per-process hub that links the hosting services to the messaging singletons. ProcessService and
 * ProcessJobService store themselves here and call onServiceCreated. Its first run points
 * ServiceRegistry, MessageDispatcher and ProcessClient at this component. Remote messages arrive
 * through handleMessage and local ones through dispatchInternal, and both reach MessageDispatcher
 * on the handler's thread.
 */
package app.process.ipc;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.util.SystemUtil;
import app.process.stat.StatisticianGuard;
import h.g.util.TextUtil;

public abstract class ProcessComponent implements ServiceListener, Handler.Callback {

    public Service hostService;

    public Context context;

    public boolean created;

    public ProcessService ipcService;

    public ProcessDescriptor processInfo;

    public Handler handler;

    public boolean residentMode;

    /**
     * Adds straight to the registry list that the dispatcher iterates for non-resident messages.
     */
    public void addBusiness(BusinessModule businessModule) {
        ServiceRegistry.getInstance().services.add(businessModule);
    }

    public ProcessComponent(ProcessDescriptor processInfo) {
        this.processInfo = processInfo;
    }

    /**
     * Created lazily on the looper of the subclass's HandlerThread, or on the main looper when
     * getHandlerThread returns null. getHandlerThread is called twice here, so it must return the
     * same thread each time.
     */
    public Handler getHandler() {
        if (handler == null) {
            Looper looper = getHandlerThread() == null ?
                    Looper.getMainLooper() : getHandlerThread().getLooper();
            handler = new Handler(looper, this);
        }
        return handler;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        Message2 message2 = Message2.fromBundle(bundle);
        StatisticianGuard.check("msg_rcv");
        // A bind-death request is handled here instead of being dispatched. The replyTo of this
        // raw Message is linked so this process learns when the sender dies. Returning false lets
        // Handler fall back to its own handleMessage.
        if (message2.getType() == Message2.MESSAGE_TYPE_SYSTEM && message2.getId() == Message2.MESSAGE_BIND_DEATH_RECIPIENT) {
            ProcessDescriptor processInfo = message2.getFrom();

            SystemUtil.reportStatTertiary("process_process", TextUtil.newBuilder("Link to death: ")
                    .append(processInfo == null ? null : processInfo.getProcessClzName())
                    .toString());
            Class processService = processInfo == null ? null : processInfo.getClzIpcService();
            ProcessClient.getInstance().linkToDeath(msg, processService);
            return false;
        }
        SystemUtil.reportStatTertiary("process_process", TextUtil.newBuilder("Dispatch a message from: ")
                .append(message2.getFrom() == null ? null : message2.getFrom().getProcessClzName())
                .toString());
        MessageDispatcher.getInstance().dispatchMessage(message2);
        return true;
    }

    public HandlerThread getHandlerThread() {
        return null;
    }

    public boolean dispatchInternal(final Message2 message2) {

        if (message2 != null) {
            StatisticianGuard.check("msg_rcv");
            // Posting instead of dispatching inline runs local and remote messages on the same
            // handler thread, in post order. It also returns to the sender before any module runs.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    SystemUtil.reportStatTertiary("process_process", "Dispatch a message from internal.");
                    MessageDispatcher.getInstance().dispatchMessage(message2);
                }
            });
            return true;
        }
        return false;
    }

    public void onServiceCreated(ComponentName compName, boolean compIsService) {
        SystemUtil.reportStat("process_process",
                compName.getClassName() + " created, is a ipcService: " + compIsService);
        // Only the first host service to be created wires the singletons and calls onProcessReady.
        // localComponent is set before onProcessReady, so messages sent from it already go local.
        if (!created) {
            ServiceRegistry.getInstance().init(this);
            MessageDispatcher.getInstance().component = this;
            ProcessClient.getInstance().localComponent = this;
            onProcessReady();
            created = true;
        }
    }

    public abstract void onProcessReady();

    public void onServiceDestroyed(ComponentName compName, boolean compIsService) {
        boolean empty;
        // A host that is not the IPC service is taken to be the job service, whose reference is
        // only cleared above N_MR1. When both references are null, the process has no host
        // component left.
        if (compIsService && ipcService != null) {
            ipcService.setListener(null);
            ipcService = null;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            hostService = null;
        }
        empty = (ipcService == null && hostService == null);
        if (empty) {
            SystemUtil.reportStatSecondary("process_process", compName.getClassName()
                    + " 绑定组件数量为0， 可能成为了一个空进程！");
        }
    }


    public abstract void onProcessDied(String diedProcessClz);

    public abstract void registerBusiness(BusinessModule businessModule);

    public abstract void unregisterBusiness(BusinessModule businessModule);
}
