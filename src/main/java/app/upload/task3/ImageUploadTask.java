/*
 * Uploads one image file in a single request, optionally compressing it first. When the
 * enable_image_compress flag is set, run compresses into a cache folder named by the group's
 * unique id, records the result in compressedPath and reports an analytics event. The upload then
 * uses the compressed copy if one was set, or the source path. The request is signed with an MD5
 * of a fixed prefix plus the timestamp. The response data comes back as JSON to
 * TaskSuccessConsumer, which also deletes the compressed copy; a failure goes to
 * TaskErrorConsumer.
 */
package app.upload.task3;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.analytics.core.model.LogField;
import com.uc.dorrerix.DorreRix;
import com.uc.sdk.ulog.LogInternal;
import com.garrovan.business.ugc.publish.upload.info.UploadAtomInfo;

import app.base.AppGlobals;
import app.cache.PublishCache;
import app.config.ConfigReader;
import h.e.e.map.MapBuilder;
import h.g.util.TextUtil;
import com.ut.mini.UTAnalytics;
import app.upload.config.UploadConfig;
import app.upload.network.UploadApi;
import app.upload.network.UploadRetrofitManager;
import app.upload.publish.UploadTaskGroup;
import app.util.SystemUtil;
import app.util2.AppUtils;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import top.zibin.luban.Luban;

public final class ImageUploadTask extends UploadTask {
    /**
     * Read once per task, when it is constructed, with true as the default argument.
     */
    public final boolean enableImageCompress = ConfigReader.instance.getBoolean("enable_image_compress", true);
    /**
     * Set only when compression returned a file; run reads it to pick the upload file and
     * TaskSuccessConsumer reads it to delete that file afterwards.
     */
    public String compressedPath;

    public ImageUploadTask(UploadAtomInfo uploadAtomInfo, TaskController taskController) {
        super(checkAtomInfo(uploadAtomInfo), checkController(taskController));
        StringBuilder builder = TextUtil.newBuilder("enableImageCompress: ");
        builder.append(this.enableImageCompress);
        LogInternal.d("ImageUploadTaskRunnable", builder.toString());
    }

    private static UploadAtomInfo checkAtomInfo(UploadAtomInfo uploadAtomInfo) {
        if (uploadAtomInfo != null) {
            return uploadAtomInfo;
        }
        Intrinsics.checkNotNullParameter(uploadAtomInfo, "atomInfo");
        throw null;
    }

    private static TaskController checkController(TaskController taskController) {
        if (taskController != null) {
            return taskController;
        }
        Intrinsics.checkNotNullParameter(taskController, "controller");
        throw null;
    }

    @Override
    public void run() {
        this.state = 1;
        UploadApi uploadApi = UploadRetrofitManager.Companion.getInstance().getRetrofit(AppUtils.getUploadHost(AppGlobals.env)).create(UploadApi.class);
        String mPath = this.atomInfo.getMPath();
        if (this.enableImageCompress) {
            long fileLength = SystemUtil.getFileLength(mPath);
            boolean compressed = false;
            long costTime = 0;
            float compressRatio = 0.0F;
            try {
                long startTime = SystemClock.elapsedRealtime();
                // The output folder is named by the group's unique id under the publish cache
                // directory.
                File file = new File(PublishCache.companion.getPublishCacheDir(), ((UploadTaskGroup) this.controller).mUploadTaskInfo.getMUniqueId());
                SystemUtil.ensureDir(file.getAbsolutePath());
                List<File> compressFiles = Luban.with(SystemUtil.appContext)
                        .setTargetDir(file.getAbsolutePath())
                        .filter(CompressFilter.INSTANCE)
                        .ignoreBy(300)
                        .load(mPath)
                        .get();
                Intrinsics.checkExpressionValueIsNotNull(compressFiles, "compressFile");
                // An empty result leaves compressed false and the ratio and cost at zero.
                if (!compressFiles.isEmpty()) {
                    costTime = SystemClock.elapsedRealtime() - startTime;
                    File compressedFile = compressFiles.get(0);
                    Intrinsics.checkExpressionValueIsNotNull(compressedFile, "compressFile[0]");
                    this.compressedPath = compressedFile.getAbsolutePath();
                    // Compression may hand back the source file itself, which then counts as not
                    // compressed.
                    compressed = !TextUtils.equals(mPath, this.compressedPath);
                    StringBuilder builder = new StringBuilder("compress image dest path: ");
                    builder.append(this.compressedPath);
                    builder.append(", originSize: ");
                    builder.append(SystemUtil.getFileLength(mPath));
                    builder.append(", compressSize: ");
                    String destPath = this.compressedPath;
                    if (destPath != null) {
                        builder.append(SystemUtil.getFileLength(destPath));
                        builder.append(", cost time: ");
                        builder.append(SystemClock.elapsedRealtime() - startTime);
                        LogInternal.d("ImageUploadTaskRunnable", builder.toString());
                        String checkedPath = this.compressedPath;
                        if (checkedPath != null) {
                            // Share of bytes saved: a 1000-byte source compressed to 400 bytes
                            // gives (1000 - 400) / 1000 = 0.6.
                            compressRatio = (float) (fileLength - SystemUtil.getFileLength(checkedPath)) / fileLength;
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            } catch (Throwable th) {
            }
            // Any failure in compression is swallowed above; the event is still sent, and run goes
            // on with compressedPath as far as it was set.
            UploadConfig.settings.refresh();
            MapBuilder params = MapBuilder.newInstance();
            params.build("ev_ct", "publish");
            params.build("ev_ac", "publish_compress");
            params.build("task_type", String.valueOf(1));
            // The event goes out each time compression is enabled, whether or not it succeeded,
            // with the values gathered above.
            params.build("compress_result", compressed ? "1" : "0");
            params.build("compress_ratio", String.valueOf(compressRatio));
            params.build("cost_time", String.valueOf(costTime));
            params.build("file_size", String.valueOf(fileLength));
            UTAnalytics.getInstance();
            DorreRix dorreRix = DorreRix.getInstance("wa_com.alibaba.analytics");
            DorreRix.Metric metric = new DorreRix.Metric("value", (long) 1, 1);
            DorreRix.Attributes attributes = TextUtil.newDorreRix("lt", "ut");
            dorreRix.recordDefault(3600000, metric, TextUtil.appendLogFields(LogField.EVENTID, attributes, "65500", params));
        }
        // An empty or null compressedPath keeps the source path.
        if (!TextUtils.isEmpty(this.compressedPath)) {
            mPath = this.compressedPath;
            if (mPath == null) {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        File uploadFile = new File(mPath);
        String name = uploadFile.getName();
        try {
            // If encoding fails, the raw file name is used.
            name = URLEncoder.encode(uploadFile.getName(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.Companion.create(uploadFile, MediaType.Companion.get("multipart/form-data"));
        MultipartBody.Part part = MultipartBody.Part.Companion.createFormData("file", name, requestBody);
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The sign is the MD5 of the fixed prefix joined with the same timestamp that is sent
        // alongside it.
        String md5String = SystemUtil.md5String("upload_app_vseek_" + timestamp);
        UploadTaskGroup uploadTaskGroup = (UploadTaskGroup) this.controller;
        // The size reported to the group is that of the file actually sent, which is the
        // compressed copy when one was set.
        long uploadLength = SystemUtil.getFileLength(mPath);
        uploadTaskGroup.onTaskInfoFetched(this, uploadLength);
        Intrinsics.checkExpressionValueIsNotNull(md5String, "sign");
        // retry(1) resubscribes once on any error, including an invalid body turned into an
        // exception by ResponseDataMapper.
        uploadApi.uploadImage(UploadConfig.UPLOAD_APP, md5String, timestamp, part)
                .map(ResponseDataMapper.INSTANCE)
                .retry(1L)
                .subscribe(new TaskSuccessConsumer(this), new TaskErrorConsumer(this));
    }
}
