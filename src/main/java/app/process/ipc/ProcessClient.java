/*
 * Sends Message2 objects to this process or to other processes, and keeps one bound Messenger per
 * remote IPC service. sendMessage dispatches through localComponent when the target is this
 * process. Otherwise it queues the message for the MessageSender thread, whose deliver reuses,
 * waits on or creates a ConnectionHolder in connections. Each outgoing android Message carries
 * replyMessenger, so the remote side can link to this process's death and send a reply-close that
 * handleMessage turns into an unbind. registerAlarm schedules a JobScheduler job on newer
 * platforms, or asks the resident alarm service by message on older ones.
 */
package app.process.ipc;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PersistableBundle;
import android.os.RemoteException;

import app.util.SystemUtil;
import app.process.stat.StatisticianGuard;
import h.g.util.TextUtil;

import com.uc.processmodel.residentservices.ResidentAlarmService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class ProcessClient implements Handler.Callback {
    public boolean initialized;

    public Context context;

    /**
     * Set by ProcessComponent.onServiceCreated. While it is null, every message goes through the
     * external sender, even one meant for this process.
     */
    public ProcessComponent localComponent;

    public ProcessClient() {
        connections = new HashMap<String, ConnectionHolder>(10);
        // The Handler takes the looper of the thread that builds the singleton, so handleMessage
        // runs on that thread. A Handler built without a looper argument throws if that thread has
        // no looper.
        replyMessenger = new Messenger(new Handler(this));
        sender = new MessageSender();
    }

    public void sendMessage(Message2 message2) {
        StatisticianGuard.check("msg_sent");

        // Same guard as in MessageDispatcher: -1 means reading the content threw, and the message
        // is dropped. More than 2048 entries is only counted.
        int len = -1;
        try {
            len = message2.getContent().size();
        } catch (Throwable ignore) {

        }
        if (len > 2048 || len < 0) {
            StatisticianGuard.check("msg_err");
            if (len < 0) {
                return;
            }
        }

        ProcessDescriptor targetDescriptor = message2.getTo();
        if (localComponent != null) {
            // A null target is treated as local, so a message with no destination never reaches
            // the sender, whose deliver would drop it.
            if (targetDescriptor == null
                    || localComponent.processInfo.getProcessClzName().equals(targetDescriptor.getProcessClzName())) {
                // send local message
                SystemUtil.reportStatTertiary("process_client",
                        TextUtil.newBuilder("Send an internal message: ")
                                .append(message2.toString())
                                .toString());
                localComponent.dispatchInternal(message2);
                return;
            }
        }

        SystemUtil.reportStatTertiary("process_client",
                TextUtil.newBuilder("Send an external message: ")
                        .append(message2.toString())
                        .toString());

        // The thread starts lazily on the first external message. start itself ignores repeated
        // calls.
        if (!sender.running) {
            sender.start();
        }

        LinkedBlockingQueue<Message2> queue = sender.queue;
        queue.add(message2);

        SystemUtil.reportStatTertiary("process_client", "Add message to the queue, queue size = "
                + sender.queue.size());
    }


    public interface ClientCallback {

    }

    public interface ServiceCallback {

    }

    public void onStopped() {

    }

    public void onStarted() {

    }

    /**
     * Only the application context is kept, and neither callback is stored.
     */
    public void init(Context context, ServiceCallback serviceCallback, ClientCallback clientCallback) {

        if (initialized) {
            getInstance().onStarted();
            return;
        }
        this.context = context.getApplicationContext();

        initialized = true;

        SystemUtil.reportStatTertiary("process_client","ProcessClient init.");

    }


    /**
     * Set as replyTo on every Message built here, so replies land in handleMessage.
     */
    public Messenger replyMessenger;

    /**
     * Called when a remote process sends MESSAGE_BIND_DEATH_RECIPIENT. It watches the sender's
     * replyTo binder, and when that process dies it passes the given IPC service class name to
     * localComponent.onProcessDied. Nothing is linked when no class is given.
     */
    public void linkToDeath(Message msg, final Class clzTargetIpcService) {
        final IBinder replyBinder = msg.replyTo.getBinder();
        if (clzTargetIpcService != null) {
            try {
                final String targetProcessClz = clzTargetIpcService.getName();
                replyBinder.linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        // the remote process has died
                        replyBinder.unlinkToDeath(this, 0);
                        if (localComponent != null) {
                            localComponent.onProcessDied(targetProcessClz);
                        }
                    }
                }, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public MessageSender sender;

    /**
     * One background thread drains queue in order, and deliver runs only on it. onServiceConnected
     * and handleMessage touch connections from other threads, so the map and each holder are
     * locked.
     */
    public class MessageSender extends Thread {
        public volatile boolean running;
        public LinkedBlockingQueue<Message2> queue = new LinkedBlockingQueue<>();

        @Override
        public synchronized void start() {
            SystemUtil.reportStatTertiary("process_client", "Start external message sender.");
            if (!running) {
                running = true; // set before the thread runs, or its loop may see false and end at once
                super.start();
            }
        }

        @Override
        public void run() {
            // take blocks until a message arrives. An exception from one delivery is printed, and
            // the loop goes on with the next message.
            while (running) {
                try {
                    Message2 msg2 = queue.take();
                    deliver(msg2);
                    // The 10 ms pause between deliveries means a burst of 50 messages takes at
                    // least about half a second to leave.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // 别指望这种异常能够恢复.
                    e.printStackTrace();
                } catch (RemoteException e) {
                    // 远程方挂掉, 丢了别的话说.
                    e.printStackTrace();
                }
            }
        }

        /**
         * Three cases, chosen by holder state. If there is no holder or its binder is dead, a new
         * holder is created and bound. If the holder is still binding (messenger null), the
         * message waits until onServiceConnected flushes it. If the binder is alive, the message
         * is sent at once.
         */
        public final void deliver(Message2 msg2) throws RemoteException {
            if (msg2 == null || msg2.getTo() == null) {
                SystemUtil.reportStatSecondary("process_client", "External message sender will not send a null message or no-destiny !");
                return;
            }
            Message msg = buildMessage(msg2);
            String ipcServiceClz = msg2.getTo().getIpcServiceName();
            ConnectionHolder connection;
            // The holder is read under the map lock, but its messenger under the holder lock, the
            // same lock enqueue and onServiceConnected use. So no message can be queued after the
            // pending list has been flushed.
            synchronized (connections) {
                connection = connections.get(ipcServiceClz);
            }
            if (connection != null) {
                Messenger sendMessenger;
                synchronized (connection) {
                    sendMessenger = connection.messenger;
                    if (sendMessenger == null) {
                        SystemUtil.reportStat("process_client", ipcServiceClz + " Connection binding, wait a moment.");
                        connection.enqueue(msg);
                        return;
                    }
                }
                if (sendMessenger.getBinder().isBinderAlive()) {
                    SystemUtil.reportStat("process_client", ipcServiceClz + " Connection available, send message");
                    sendMessenger.send(msg);
                    return;
                }
            }
            SystemUtil.reportStat("process_client", ipcServiceClz + " Connection not available, create one.");
            ConnectionHolder holder = new ConnectionHolder();
            // The bind-death message is queued after the payload. Once connected, the remote side
            // gets the payload first and then links to this process's death through replyTo.
            holder.enqueue(msg);
            holder.enqueue(buildLinkDeathMessage(msg2));
            synchronized (connections) {
                // The new holder replaces any dead one under the same key, so later messages wait
                // on it instead of binding again.
                connections.put(ipcServiceClz, holder);
            }
            try {
                Context context = ProcessClient.this.context;
                Class targetService = msg2.getTo().getClzIpcService();
                // bindService needs the context from init. BIND_AUTO_CREATE creates the remote
                // service if it is not running.
                if (context != null) {
                    SystemUtil.reportStat("process_client", "Create a connection to " + targetService.getName());
                    context.bindService(new Intent(context, targetService), holder, Context.BIND_AUTO_CREATE);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keyed by IPC service class name. deliver looks up by getIpcServiceName, while
     * onServiceConnected stores by the bound component's class name, so a connection is reused
     * only when these two names match.
     */
    public HashMap<String, ConnectionHolder> connections;

    public static ProcessClient instance;

    /**
     * Above N_MR1 the alarm becomes a job for this process's job service. Below that it becomes a
     * MESSAGE_REGISTER_ALARM message for ResidentAlarmService in the target process.
     * targetBusinessModule names the module that later receives the alarm.
     */
    public void registerAlarm(ResidentAlarmService.AlarmParams alarmParams, ProcessDescriptor target
            , Class<? extends BusinessModule> targetBusinessModule, Bundle extras) {
        if (localComponent == null) {
            SystemUtil.reportStatSecondary("process_client", "Process not create，register fail!");
            return;
        }
        ProcessDescriptor curProc = localComponent.processInfo;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            Class jobClazz = curProc.getClzJobService();
            JobInfo jobInfo = null;
            ComponentName service = null;
            // Without a job service class no ComponentName is made, so no job is built and the
            // schedule step reports failure.
            if (jobClazz == null) {
                SystemUtil.reportStatSecondary("process_client", "");
            } else {
                service = new ComponentName(context, curProc.getClzJobService());
            }
            // break buildJob leaves this labelled block before build, so jobInfo stays null and
            // failure is reported. For the job id, process id 3 with request code 0x12345 gives
            // 0x30000 | 0x2345 = 0x32345. Two request codes with equal low 16 bits therefore map
            // to the same id, and scheduling one replaces the other's job.
            buildJob:
            if (service != null) {
                // job id: process id in the high bits, request code in the low 16 bits
                JobInfo.Builder builder = new JobInfo.Builder(
                        curProc.getId() << 16 | (alarmParams.requestCode & 0xFFFF), service);
                PersistableBundle params = new PersistableBundle();
                // Methods 0 and 5 set latency and deadline to the same delay until triggerTime,
                // and store triggerTime so onStartJob can log how late the job ran. Methods 1 and
                // 6 add an idle requirement. Method 2 repeats through one-shot jobs, 3 uses a
                // platform periodic job, and 4 runs between windowStart and
                // windowStart+windowLength. Any other value adds no timing constraint.
                switch (alarmParams.method) {
                    case 0:
                    case 5:
                        builder.setOverrideDeadline(alarmParams.triggerTime - System.currentTimeMillis());
                        builder.setMinimumLatency(alarmParams.triggerTime - System.currentTimeMillis());
                        params.putLong("src_trigger_tm", alarmParams.triggerTime);
                        break;
                    case 1:
                    case 6:
                        builder.setRequiresDeviceIdle(true);
                        builder.setMinimumLatency(alarmParams.triggerTime - System.currentTimeMillis());
                        break;
                    case 2:
                        if (alarmParams.repeatInterval <= 0) {
                            SystemUtil.reportStatSecondary("process_client", "Invalid period, can not register this alarm");
                            break buildJob;
                        }
                        // The first run comes at triggerTime if it is still ahead, otherwise one
                        // interval from now. With an interval of 60000, a triggerTime 5000 ms
                        // ahead gives 5000, and a past triggerTime gives 60000. The repeat flag
                        // and interval make onStartJob schedule each later run.
                        long now = System.currentTimeMillis();
                        long remain = alarmParams.repeatInterval;
                        if (alarmParams.triggerTime > now) {
                            remain = alarmParams.triggerTime - now;
                        }
                        builder.setOverrideDeadline(remain);
                        builder.setMinimumLatency(remain);
                        params.putInt("src_trigger_repeat", 1);
                        params.putLong("src_trigger_interval", alarmParams.repeatInterval);
                        break;
                    case 3:
                        builder.setPeriodic(alarmParams.repeatInterval);
                        break;
                    case 4:
                        long begin = alarmParams.windowStart - System.currentTimeMillis();
                        builder.setMinimumLatency(begin);
                        builder.setOverrideDeadline(begin + alarmParams.windowLength);
                        break;
                }
                String alarmParamStr = alarmParams.toJsonString();
                params.putString("src_alarm_param", alarmParamStr);
                // src_service is required by ProcessJobService.onStartJob, which uses it as the
                // dispatch filter for the alarm message.
                params.putString("src_service", targetBusinessModule.getName());
                if (extras != null) {
                    // A Bundle cannot be stored in a PersistableBundle, so extras travel
                    // base64-encoded and are decoded in onStartJob.
                    String b64Bundle = SystemUtil.bundleToBase64(extras);
                    params.putString("src_extras", b64Bundle);
                }
                builder.setExtras(params);
                jobInfo = builder.build();
            }
            JobInfo info = jobInfo;
            JobScheduler jjs = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

            if (info != null && jjs != null) {
                try {
                    jjs.schedule(info);
                } catch (Throwable throwable) {
                    SystemUtil.reportStatSecondary("process_client", "Register fail!");
                }
                SystemUtil.reportStat("process_client", TextUtil.newBuilder("Schedule job: ").append(info.getId()).toString());
            } else {
                SystemUtil.reportStatSecondary("process_client", "Register fail!");
            }
        } else {
            // Sent to the target process. There a dispatcher in resident mode routes
            // MESSAGE_REGISTER_ALARM to resident services, and the filter narrows delivery to
            // ResidentAlarmService.
            Message2 ipcMessage = Message2.obtainSystemMessage(Message2.MESSAGE_REGISTER_ALARM, curProc, target);
            ipcMessage.putServiceFilter(ResidentAlarmService.class);
            ipcMessage.putFromBusinessService(targetBusinessModule);
            ipcMessage.getContent().putSerializable("params", alarmParams);
            if (extras != null) {
                ipcMessage.getContent().putBundle("extras", extras);
            }
            ProcessClient.getInstance().sendMessage(ipcMessage);
        }
    }

    /**
     * Asks the remote process to link to this process's death. ProcessComponent.handleMessage
     * handles it and passes the replyTo set here to linkToDeath.
     */
    public final Message buildLinkDeathMessage(Message2 msg2) {
        Message2 linkDeath = Message2.obtainSystemMessage(
                Message2.MESSAGE_BIND_DEATH_RECIPIENT, msg2.getFrom(), msg2.getTo());
        Message msg = Message.obtain();
        msg.setData(linkDeath.toBundle());
        msg.replyTo = replyMessenger;
        return msg;
    }

    public static synchronized ProcessClient getInstance() {
        if (instance == null) {
            instance = new ProcessClient();
        }
        return instance;
    }

    /**
     * Serves both as the ServiceConnection for one bind and as the place where messages wait while
     * binding. messenger stays null until onServiceConnected.
     */
    public class ConnectionHolder implements ServiceConnection {
        public volatile Messenger messenger;
        public List<Message> pendingMessages = new ArrayList<>();
        public ComponentName componentName;

        /**
         * If unbindService throws, the entry is removed from connections so the next deliver binds
         * anew. componentName is only known after a connection was made.
         */
        public void unbind(Context context) {
            if (context == null) {
                return;
            }
            try {
                SystemUtil.reportStat("process_client", "ready to unbind " + componentName.getClassName());
                context.unbindService(this);
            } catch (Exception e) {
                if (componentName != null) {
                    synchronized (connections) {
                        connections.remove(componentName.getClassName());
                    }
                }
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceConnected(final ComponentName componentName, final IBinder binder) {
            this.componentName = componentName;
            final String className = componentName.getClassName();
            try {
                // When the remote process dies, this notifies localComponent with the connected
                // class name and then unbinds.
                binder.linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        binder.unlinkToDeath(this, 0);
                        if (localComponent != null) {
                            localComponent.onProcessDied(className);
                        }
                        unbind(getProcessClient().context);
                    }
                }, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Stored again under the connected class name. This also covers a reconnect after
            // onServiceDisconnected removed the entry.
            synchronized (connections) {
                connections.put(className,this);
            }
            SystemUtil.reportStat("process_client", className + " connected.");
            synchronized (this) {
                messenger = new Messenger(binder);
                // Queued messages go out in arrival order. A message that fails to send is printed
                // and dropped, and the list is cleared either way.
                if (!pendingMessages.isEmpty()) {
                    for (Message msg : pendingMessages) {
                        try {
                            messenger.send(msg);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    pendingMessages.clear();
                }
            }
        }

        final ProcessClient getProcessClient(){
            return ProcessClient.this;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            SystemUtil.reportStat("process_client", componentName.getClassName() + " disconnected.");
            synchronized (connections) {
                connections.remove(componentName.getClassName());
            }
            SystemUtil.reportStat("process_client", connections.size() + " connections left");
        }

        public synchronized void enqueue(Message msg) {
            pendingMessages.add(msg);
        }
    }

    /**
     * Starts the target's IPC service with startService, using the context from init. Exceptions
     * from startService are only reported, while a missing service class throws.
     */
    public void startIpcService(ProcessDescriptor target) throws IllegalStateException {
        Class targetProcess = target.getClzIpcService();
        if (targetProcess == null) {
            throw new IllegalStateException("This process has no ipc service, can't start this process");
        }
        Intent intent = new Intent(context, targetProcess);
        try {
            context.startService(intent);
        } catch (Exception e) {
            SystemUtil.reportStatSecondary("process_client", e.getMessage());
        }
    }

    public final Message buildMessage(Message2 msg2) {
        Message msg = Message.obtain();
        msg.setData(msg2.toBundle());
        msg.replyTo = replyMessenger;

        return msg;
    }

    public static Message buildMessageFor(ProcessClient instance, Message2 msg2) {
        return instance.buildMessage(msg2);
    }

    /**
     * Receives replies sent to replyMessenger. Only a system-type MESSAGE_REPLY_CLOSE that has a
     * sender is acted on: that sender's holder is removed and unbound. Returns false for a missing
     * bundle or a non-system message, and true otherwise.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Bundle bun = msg.getData();
        if (bun == null) {
            return false;
        }
        Message2 msg2 = Message2.fromBundle(bun);
        int msgType = msg2.getType();
        if (msgType != Message2.MESSAGE_TYPE_SYSTEM) {
            return false;
        }
        int msgId = msg2.getId();

        if (msgId == Message2.MESSAGE_REPLY_CLOSE && msg2.getFrom() != null) {
            ConnectionHolder holder = null;
            synchronized (connections) {
                holder = connections.remove(msg2.getFrom().getIpcServiceName());
            }
            if (holder != null) {
                holder.unbind(context);
            }
        }
        return true;
    }
}
