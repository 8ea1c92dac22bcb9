/*
 * Runnable whose type field picks an upload reporting task. Type 0 only passes the upload task to
 * UploadStatsReporter. Type 1 first records a publish timing event built from the task's fields,
 * then makes the same report. Other types throw NullPointerException.
 */
package unnamed;

import android.os.SystemClock;

import app.upload.stats.UploadStatsReporter;

import com.alibaba.analytics.core.model.LogField;
import com.uc.dorrerix.DorreRix;
import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

import com.ut.mini.UTAnalytics;

public final class UploadAnalyticsRunnable implements Runnable {
    // selects which of the merged runnables this instance runs
    public final int type;
    public final Object task;

    public UploadAnalyticsRunnable(int type, Object task) {
        this.type = type;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                UploadStatsReporter.INSTANCE.report((UploadTaskInfo) this.task);
                return;
            case 1:
                UploadTaskInfo info = (UploadTaskInfo) this.task;
                // A null task skips the analytics event but is still passed to the reporter below.
                if (info != null) {
                    h.e.e.map.MapBuilder params = h.e.e.map.MapBuilder.newInstance();
                    params.build("ev_ct", "publish");
                    params.build("ev_ac", "pub_time_consume");
                    params.build("task_id", info.getMUniqueId());
                    params.build("task_type", String.valueOf(info.getMTaskType()));
                    params.build("net_type", String.valueOf(app.device.DeviceInfo.getNetworkType()));
                    params.build("upload_size", String.valueOf(info.getMTotalSize()));
                    // Uses the elapsedRealtime clock, so mStartTime must come from that clock too.
                    // For example, a start of 10000 with now at 25000 gives a cost_time of 15000.
                    params.build("cost_time", String.valueOf(SystemClock.elapsedRealtime() - info.getMStartTime()));
                    params.build("start_task_cnt", String.valueOf(info.getMStartTaskCnt()));
                    String value;
                    String key;
                    // Video tasks add part and compression fields, and image tasks add the number
                    // of upload paths; other task types add neither.
                    if (info.isVideoType()) {
                        params.build("video_part", String.valueOf(info.getMVideoPart()));
                        value = String.valueOf(info.getMCompressed());
                        key = "compressed";
                        params.build(key, value);
                    } else if (info.isImageType()) {
                        value = String.valueOf(info.getMUploadPaths().size());
                        key = "image_cnt";
                        params.build(key, value);
                    }

                    // The returned instance is unused; only the call itself happens.
                    UTAnalytics.getInstance();
                    // Records a count of 1 under event id 65500, with the built params attached as
                    // attributes.
                    DorreRix.getInstance("wa_com.alibaba.analytics").recordDefault(3600000, new DorreRix.Metric("value", 1L, 1), (new DorreRix.Attributes()).build("lt", "ut").build(LogField.EVENTID.toString(), "65500").build(params));
                }

                UploadStatsReporter.INSTANCE.report((UploadTaskInfo) this.task);
                return;
            default:
                throw null;
        }
    }
}
