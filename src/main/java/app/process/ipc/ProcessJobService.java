/*
 * JobService through which a process receives the alarms that ProcessClient.registerAlarm
 * schedules. onCreate attaches it to the subclass's ProcessComponent, as ProcessService does.
 * onStartJob turns each job's extras back into a MESSAGE_ON_ALARM_COME message for the business
 * module named in src_service. For repeating alarms it then schedules the next run.
 */
package app.process.ipc;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;

import app.util.SystemUtil;
import app.process.stat.StatisticianGuard;

import com.uc.processmodel.residentservices.ResidentAlarmService;

import java.util.Locale;

public abstract class ProcessJobService extends JobService {
    public ServiceListener listener;

    public ProcessJobService() {
    }

    @Override
    public void onCreate() {
        // context is filled only when empty. The component becomes the listener and records this
        // host before onServiceCreated, which may call onProcessReady on the first creation.
        ProcessComponent impl = getComponent();
        if (impl.context == null) {
            impl.context = getApplicationContext();
        }
        setListener(impl);
        impl.hostService = this;
        super.onCreate();
        if (listener != null) {
            ComponentName compName = new ComponentName(ProcessJobService.this, getClass());
            ((ProcessComponent) listener).onServiceCreated(compName, false);
        }
    }

    public abstract ProcessComponent getComponent();

    public void setListener(ServiceListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        int jobId = params.getJobId();
        PersistableBundle ext = params.getExtras();
        // Jobs without src_service are only reported.
        if (jobId >= 0 && ext.getString("src_service") != null) {
            String targetServiceClz = ext.getString("src_service");
            long triggerTime = ext.getLong("src_trigger_tm", -1);
            boolean repeatTrigger = ext.getInt("src_trigger_repeat", 0) == 1;

            getComponent().processInfo.getProcessClzName();
            StatisticianGuard.check("alarm_rcv");

            // src_trigger_tm is stored only for alarm methods 0 and 5. The gap between it and
            // curTime shows how late the job ran.
            if (triggerTime > 0) {
                long curTime = System.currentTimeMillis();
                getComponent().processInfo.getProcessClzName();
                StatisticianGuard.check("alarm_rcv");
                SystemUtil.reportStatTertiary("process_jobservice",
                        String.format(Locale.ENGLISH, "Job need trigger at %d, actually trigger at %d", triggerTime, curTime));
            }

            // The message has no target, so ProcessClient.sendMessage dispatches it in this
            // process through localComponent, which was set when onCreate ran onServiceCreated.
            // The service filter limits delivery to the module class named in src_service.
            Message2 ipcMessage = Message2.obtainSystemMessage(Message2.MESSAGE_ON_ALARM_COME, null, null);
            ipcMessage.putServiceFilter(targetServiceClz);
            String businessExtras = ext.getString("src_extras");
            if (businessExtras != null) {
                Bundle bundle = SystemUtil.base64ToBundle(businessExtras);
                ipcMessage.getContent().putBundle("extras", bundle);
            }
            ResidentAlarmService.AlarmParams alarmParams = new ResidentAlarmService.AlarmParams();
            // AlarmParams are rebuilt from the JSON stored at scheduling time and passed on under
            // the same "params" key that the older message-based path uses.
            alarmParams.fromJsonString(ext.getString("src_alarm_param"));
            ipcMessage.getContent().putSerializable("params", alarmParams);
            ProcessClient.getInstance().sendMessage(ipcMessage);
            SystemUtil.reportStatTertiary("process_jobservice", "Job has notified: " + jobId);

            // Repeating alarms are chains of one-shot jobs. Each run schedules the next under the
            // same job id and extras, with latency and deadline both equal to the interval. A
            // missing or non-positive interval ends the chain.
            if (repeatTrigger) {
                long interval = ext.getLong("src_trigger_interval", -1);
                if (interval > 0) {
                    JobInfo.Builder builder = new JobInfo.Builder(jobId,
                            new ComponentName(ProcessJobService.this, getClass()));
                    builder.setOverrideDeadline(interval);
                    builder.setMinimumLatency(interval);
                    builder.setExtras(ext);
                    JobInfo info = builder.build();
                    JobScheduler jjs =
                            (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);

                    if (info != null && jjs != null) {
                        try {
                            jjs.schedule(info);
                        } catch (Throwable t) {
                            SystemUtil.reportStatSecondary("process_jobservice",
                                    "Schedule later job failed: " + t);
                        }
                    } else {
                        SystemUtil.reportStatSecondary("process_jobservice",
                                "Schedule later job failed, because scheduler or job info is null");
                    }
                }
            }
        } else {
            SystemUtil.reportStatSecondary("process_jobservice",
                    "An invalid job start: " + jobId);
        }
        // false reports the work as finished, since the message was handed off synchronously.
        return false;
    }


    @Override
    public boolean onStopJob(JobParameters params) {
        // false tells the scheduler not to retry a stopped job.
        return false;
    }

    @Override
    public void onDestroy() {
        // Tells the component that this non-IPC host is gone.
        if (listener != null) {
            ComponentName compName = new ComponentName(getApplicationContext(), getClass());
            ((ProcessComponent) listener).onServiceDestroyed(compName, false);
        }
        super.onDestroy();
    }

}
