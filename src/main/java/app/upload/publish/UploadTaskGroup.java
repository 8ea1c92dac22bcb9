/*
 * Runs one upload task as a group of per-file segment uploads and drives it to a single terminal
 * state. Once the account is confirmed, fetchUploadToken stores a token, and startSegTasks builds
 * one ImageUploadTask or ChunkUploadTask per unfinished atom, queues them, and runs up to
 * maxConcurrent of them on the io scheduler. Each segment reports back through the TaskController
 * callbacks, which move to the main thread, record the result and call checkGroupFinished. That
 * method either starts the next queued task or, after every active task has reported, completes or
 * fails the group. Completion may ask the server to finish a video upload and writes video
 * metadata into the atoms, then handleStopAction persists the final state through UploadStore and
 * hands control back to the scheduler that owns the group. mState, the size counters and both task
 * lists are shared by these steps.
 */
package app.upload.publish;

import android.annotation.SuppressLint;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tordania.account.core.data.source.local.AccountInfo;
import com.garrovan.business.ugc.publish.upload.api.VideoUploadRequestBody;
import com.garrovan.business.ugc.publish.upload.info.UploadAtomInfo;
import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import com.tordania.account.core.AccountManager;
import app.base.AppGlobals;
import app.config.ConfigReader;
import app.device.DeviceManager;
import app.device.DeviceYear;
import app.base.network.ApiClientFactory;
import app.json.GsonHolder;
import app.upload.config.UploadConfig;
import app.upload.config.UploadTagA;
import app.upload.log.UploadLogger;
import app.upload.network.UploadApi;
import app.upload.network.UploadRetrofitManager;
import app.upload.task2.UploadStore;
import app.upload.task3.ChunkUploadTask;
import app.upload.task3.ImageUploadTask;
import app.upload.task3.UploadTask;
import app.util2.AppUtils;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.HttpException;

public final class UploadTaskGroup implements UploadTagA, UploadTask.TaskController {

    /**
     * Must be a PollTaskScheduler: removeTaskGroup casts it to one to drop this group and schedule
     * the next.
     */
    public final Callback mCallback;

    /**
     * Holds each segment task created by startSegTasks; checkGroupFinished treats the group as
     * done when mFinishedList reaches the same size, and callbacks from tasks outside this list
     * are dropped.
     */
    public final List<UploadTask> mActiveList;
    /**
     * Tasks that reported success or failure, in arrival order; the first entry whose state is not
     * 2 supplies the group's error code and message.
     */
    public final List<UploadTask> mFinishedList;
    public final UploadTaskInfo mUploadTaskInfo;
    public final UploadStore mUploadStore;
    /**
     * Counts onTaskInfoFetched reports since the last startSegTasks; when it equals the active
     * task count, the total size is persisted.
     */
    public int mTaskSizeHasInfoFetched;
    /**
     * Byte sum over all atoms passed to startSegTasks, later corrected by each fetched file size.
     */
    public long mTotalSize;
    /**
     * Bytes of atoms that were already complete when startSegTasks ran; reset there along with the
     * total.
     */
    public long mFinishedSize;
    /**
     * Number of video atoms, passed to every ChunkUploadTask so each chunk task knows how many
     * video segments the task has.
     */
    public int mVideoSegSlicingCount;
    /**
     * Group state; the logs in handleStopAction label 3 completed, 4 failed, 5 stopped, 6 deleted,
     * 8 publish succeeded and 9 publish failed. Segment callbacks are honoured only while it lies
     * between 1 and 4.
     */
    public int mState;

    /**
     * Tasks created but not yet handed to the io scheduler; the constructor capacity is only a
     * sizing hint, so the deque still grows past maxConcurrent.
     */
    public final ArrayDeque<UploadTask> mPendingList;
    public final AccountManager accountManager2;

    /**
     * Upper bound on segments running at once: 1 on low-end devices, 2 on high-end ones, otherwise
     * the max_upload_tasks setting with 3 as its default.
     */
    public final int maxConcurrent;

    /**
     * Searched from the end by updateState, so the order decides which state wins when both the
     * current and the requested state appear in it.
     */
    public static final int[] TASK_STATES_CAN_BE_STOPPED;

    /**
     * Candidate states for starting the group, ordered for the same back-to-front search in
     * updateState as the stop list.
     */
    public static final int[] TASK_STATES_CAN_BE_STARTED;

    static {
        int[][] compressLevels = {{480, 480, 864, 3000}, {720, 480, 864, 4500}, {Integer.MAX_VALUE, 540, 960, 6000}};
        TASK_STATES_CAN_BE_STOPPED = new int[]{3, 4, 5, 6, 9, 8};
        TASK_STATES_CAN_BE_STARTED = new int[]{2, 1, 7};
    }

    /**
     * Rejects null arguments up front, then derives the concurrency limit from the device class.
     */
    public UploadTaskGroup(UploadTaskInfo taskInfo, Callback callback, UploadStore updateMgr) {
        if (taskInfo == null) {
            Intrinsics.checkNotNullParameter(taskInfo, "taskInfo");
            throw null;
        }
        if (callback == null) {
            Intrinsics.checkNotNullParameter(callback, "mCallback");
            throw null;
        }
        if (updateMgr == null) {
            Intrinsics.checkNotNullParameter(updateMgr, "mUploadStore");
            throw null;
        }
        mUploadTaskInfo = taskInfo;
        mCallback = callback;
        mUploadStore = updateMgr;

        mActiveList = new ArrayList();
        mFinishedList = new ArrayList();
        // The low-end flag is computed once and cached on the shared DeviceManager, so later
        // groups reuse the same answer.
        DeviceManager manager = DeviceManager.getInstance();
        Boolean lowEndDevice = manager.lowEndDevice;
        if (lowEndDevice == null) {
            // devices from 2010 or older count as low-end
            manager.lowEndDevice = false;
            if (DeviceYear.getReleaseYear() <= 2010) {
                manager.lowEndDevice = true;
            }
            lowEndDevice = manager.lowEndDevice;
        }
        if (lowEndDevice.booleanValue()) {
            maxConcurrent = 1;
        } else {
            if (manager.isHighEndDevice()) {
                maxConcurrent = 2;
            } else {
                maxConcurrent = ConfigReader.instance.getInt("max_upload_tasks", 3);
            }
        }
        mPendingList = new ArrayDeque<>(maxConcurrent);
        accountManager2 = AccountManager.Companion.getInstance();
    }

    public static final String getGroupName() {
        return "UploadTaskGroup";
    }

    // takes the last entry of stateArray that equals the current state or the requested one
    public final void updateState(int state, int[] stateArray) {
        // Example with the stop list {3,4,5,6,9,8}: current 4, requested 3, the scan from index 5
        // down meets 4 at index 1 first, so the group stays failed. If neither value is in the
        // array, mState is left unchanged.
        for (int i = stateArray.length; --i >= 0; ) {
            if (stateArray[i] == mState || stateArray[i] == state) {
                mState = stateArray[i];
                return;
            }
        }
    }

    @SuppressLint("CheckResult")
    public final void fetchUploadToken(final AccountInfo accountInfo, final List<UploadAtomInfo> atomInfos) throws app.upload.network.HttpException {
        final UploadApi api = ApiClientFactory.forBaseUrl(AppUtils.getUploadHost(AppGlobals.env)).create(UploadApi.class);
        String appId = UploadConfig.UPLOAD_APP;
        String ucid = accountInfo.ucid;
        if (ucid == null) {
            ucid = "";
        }
        String serviceTicket = accountInfo.serviceTicket;
        // The token is mapped out of the response, the whole request is retried once on error, and
        // the token is stored on the task info before the switch to the main thread, so
        // startSegTasks runs there with the token already set.
        api.getUploadToken(appId, ucid, serviceTicket)
                .map(UploadTokenMapper.INSTANCE).retry(1L).doOnNext(new Consumer<String>() {

            @Override
            public void accept(String token) {
                mUploadTaskInfo.setMToken(token);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {

            @Override
            public void accept(String token) {
                startSegTasks(atomInfos);
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(Throwable throwable) {
                // A Retrofit HttpException gives its HTTP status and message, the upload network
                // HttpException raised by UploadTokenMapper gives its status code, and anything
                // else falls back to code 4 with the throwable's text; every case then stops the
                // group as failed.
                int errCode = 4;
                String errMsg;
                if (throwable instanceof HttpException) {
                    HttpException httpException = (HttpException) throwable;
                    errCode = httpException.code();
                    errMsg = httpException.message();
                } else if (throwable instanceof app.upload.network.HttpException) {
                    errCode = ((app.upload.network.HttpException) throwable).getStatusCode();
                    errMsg = String.valueOf(throwable.getMessage());
                } else {
                    errCode = 4;
                    errMsg = throwable.toString();
                }
                mUploadTaskInfo.setMErrCode(errCode);
                mUploadTaskInfo.setMErrMsg(errMsg);
                handleStopAction(4);
            }
        });
    }

    /**
     * Runs after all segments succeed. For videos it asks the server to complete the upload using
     * the stored file name, account credentials and token, each replaced by an empty string when
     * absent. Other task types go straight to completeTask.
     */
    public final void requestUploadToken() {
        if (mUploadTaskInfo.isVideoType()) {
            final UploadApi api = UploadRetrofitManager.Companion.getInstance().getRetrofit(AppUtils.getUploadHost(AppGlobals.env)).create(UploadApi.class);
            String appId = UploadConfig.UPLOAD_APP;
            AccountInfo accountInfo = AccountManager.Companion.getInstance().getAccountInfo();
            Object extraItem = mUploadTaskInfo.getMTempExtraInfo().get(UploadTaskInfo.KEY_FILE_NAME);
            String fileName = (String) (extraItem instanceof String ? extraItem : null);
            if (fileName == null) {
                fileName = "";
            }
            String ucid = accountInfo != null ? accountInfo.ucid : null;
            if (ucid == null) {
                ucid = "";
            }
            String serviceTicket = accountInfo != null ? accountInfo.serviceTicket : null;
            if (serviceTicket == null) {
                serviceTicket = "";
            }
            String token = mUploadTaskInfo.getMToken();

            // The reply is mapped to a video URL, retried once, and handled on the main thread by
            // AtomCompleteConsumer, with errors going to UploadErrorConsumer.
            api.completeVideoUpload(appId, fileName, ucid, serviceTicket, token != null ? token : "")
                    .map(VideoUrlMapper.INSTANCE).retry(1L).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AtomCompleteConsumer(this), new UploadErrorConsumer(this));
        } else {
            completeTask();
        }
    }

    @SuppressLint("CheckResult")
    public final void completeTask() {
        Single.create(new SingleOnSubscribe<Boolean>() {

            @Override
            public final void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                if (emitter == null) {
                    Intrinsics.checkNotNullParameter(emitter, "emitter");
                    throw null;
                }

                UploadLogger.INSTANCE.logTaskInfo("completeTask", mUploadTaskInfo);
                if (mUploadTaskInfo.isVideoType()) {
                    String videoFilePath = "";
                    String respData = "";

                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    List<UploadAtomInfo> atomInfoList = mUploadStore.getAtoms(mUploadTaskInfo.getMUniqueId());
                    if (atomInfoList != null) {
                        // first video path, last video response
                        for (UploadAtomInfo info : atomInfoList) {
                            if (info.isVideoResType()) {
                                if (TextUtils.isEmpty(videoFilePath)) {
                                    videoFilePath = info.getMPath();
                                }
                                respData = info.getMRespData();
                            }
                        }
                    }
                    int width = 0;
                    String url = respData;
                    int height = 0;
                    int duration = 0;
                    // The stored response counts as JSON only when, after trimming, it is wrapped
                    // in braces or brackets: {"url":"a"} is parsed, while a plain URL string falls
                    // through to reading metadata from the local file.
                    boolean isJson = false;
                    if (respData != null && !TextUtils.isEmpty(respData)) {
                        String trimmed = respData.trim();
                        isJson = trimmed.startsWith("{") && trimmed.endsWith("}")
                                || trimmed.startsWith("[") && trimmed.endsWith("]");
                    }
                    // Only the server's values are used on this path, so the retriever is released
                    // before parsing.
                    if (isJson) {
                        retriever.release();
                        VideoUploadRequestBody uploadedBody = GsonHolder.instance.fromJson(respData, VideoUploadRequestBody.class);
                        width = uploadedBody.getSrc_width();
                        height = uploadedBody.getSrc_height();
                        duration = uploadedBody.getDuration();
                        url = uploadedBody.getUrl();
                    } else {
                        try {
                            retriever.setDataSource(videoFilePath);
                            width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                            height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                            duration = (int) (Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            url = "";
                        } finally {
                            retriever.release();
                        }
                    }

                    String msg = "parsetVideoMetaInfo: videoFilePath: " + videoFilePath + ", width: " + width + ", height: " + height + ", duration: " + duration + ", url: " + url;
                    if (msg == null) {
                        Intrinsics.checkNotNullParameter(msg, "message");
                        throw null;
                    }
                    // Whichever source was used, the values are re-serialized into one body,
                    // written as the response of every video atom, mirrored into the task's path
                    // data and saved.
                    VideoUploadRequestBody videoBody = new VideoUploadRequestBody();
                    videoBody.setUrl(url);
                    videoBody.setDuration(duration);
                    videoBody.setSrc_width(width);
                    videoBody.setSrc_height(height);
                    String respData2 = GsonHolder.instance.toJson(videoBody);
                    String msg2 = "parsetVideoMetaInfo: videoFilePath: " + videoFilePath + ", respData" + respData2;
                    if (msg2 == null) {
                        Intrinsics.checkNotNullParameter(msg2, "message");
                        throw null;
                    }
                    if (atomInfoList != null) {
                        for (UploadAtomInfo atomInfo : atomInfoList) {
                            if (atomInfo.isVideoResType() && (!TextUtils.isEmpty(respData2))) {
                                atomInfo.complete(respData2);
                                mUploadTaskInfo.setPathData(atomInfo.getMPath(), respData2);
                            }
                        }
                        mUploadStore.saveAtoms(atomInfoList);
                    }
                }
                // Reached for every task type, so image tasks also bind their path entities before
                // the group completes.
                mUploadStore.bindPathEntities(mUploadTaskInfo);
                emitter.onSuccess(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean b) {
                handleStopAction(3);
            }
        }, new UploadErrorConsumer(UploadTaskGroup.this));
    }

    /**
     * Shared exit for every terminal outcome. It tells active tasks to finish when the group is in
     * state 2, merges the requested state through updateState, persists the result, and then
     * removes the group from the scheduler.
     */
    public final void handleStopAction(int state) {
        UploadLogger.INSTANCE.logTaskInfo("try to handle stop action:" + state, mUploadTaskInfo);
        if (mState == 2) {
            Iterator<UploadTask> it = mActiveList.iterator();
            while (it.hasNext()) {
                it.next().onFinish();
            }
        }
        // Merged rather than assigned: a state that is already set and listed later can win over
        // the request, e.g. a group in state 8 stays at 8 when asked for 3.
        updateState(state, TASK_STATES_CAN_BE_STOPPED);
        if (mState == 3) {
            UploadLogger.INSTANCE.logTaskInfo("handleActionFinished upload completed!", mUploadTaskInfo);
            mUploadStore.updateState(mUploadTaskInfo, 3);
            // An auto-publishing task whose own info reports state 3, and that either uploads at
            // post time or is ready to post, starts publishing through an account lookup and
            // returns early, so it stays in the scheduler; other completed groups are removed.
            if (mUploadTaskInfo.autoPublish()) {
                boolean createQueuedTask = false;
                if (mUploadTaskInfo.autoPublish() && mUploadTaskInfo.getMState() == 3) {
                    if (mUploadTaskInfo.getMSourceUploadMode() == UploadTaskInfo.TASK_SOURCE_UPLOAD_MODE_WHEN_POST || mUploadTaskInfo.getMReadyToPost()) {
                        accountManager2.getAccountInfoAsync().subscribe(new PublishStarter(this), new PublishFailureConsumer(this));
                        createQueuedTask = true;
                    }
                    if (createQueuedTask) {
                        return;
                    }
                }
            }
        } else if (mState == 4) {
            UploadLogger.INSTANCE.logTaskInfo("handleActionFinished upload failed!", mUploadTaskInfo);
            mUploadStore.stopTask(mUploadTaskInfo, mUploadTaskInfo.getMErrCode());
        } else if (mState == 5) {
            UploadLogger.INSTANCE.logTaskInfo("handleActionFinished upload stopped", mUploadTaskInfo);
            mUploadStore.updateState(mUploadTaskInfo, 5);
        } else if (mState == 6) {
            UploadLogger.INSTANCE.logTaskInfo("handleActionFinished upload deleted!", mUploadTaskInfo);
            mUploadStore.updateState(mUploadTaskInfo, 6);
        } else if (mState == 8) {
            UploadLogger.INSTANCE.logTaskInfo("publish succeed!", mUploadTaskInfo);
            mUploadStore.updateState(mUploadTaskInfo, 8);
        } else if (mState == 9) {
            UploadLogger.INSTANCE.logTaskInfo("handleActionFinished  publish failed", mUploadTaskInfo);
            mUploadStore.failTask(mUploadTaskInfo, mUploadTaskInfo.getMErrCode());
        } else {
            return;
        }
        this.removeTaskGroup();
    }

    /**
     * Removes the task info from the scheduler's run queue and, only if it was present, drops its
     * id from the run map; the next task is scheduled either way.
     */
    public final void removeTaskGroup() {
        PollTaskScheduler scheduler = (PollTaskScheduler) mCallback;
        UploadTaskInfo taskInfo = mUploadTaskInfo;
        if (scheduler.runDeque.remove(taskInfo)) {
            scheduler.runMap.remove(getUniqueId());
        }
        scheduler.scheduleNext();
    }

    /**
     * Starts or resumes the segments. Counters are reset, atoms that are already complete only add
     * to the finished size, and each unfinished atom becomes a task that is added to mActiveList
     * and queued in mPendingList.
     */
    public final void startSegTasks(List<UploadAtomInfo> atomInfos) {
        ConfigReader.Companion configStore = ConfigReader.instance;
        boolean enableVideoCompress = configStore.getBoolean("enable_video_compress", false);
        StringBuilder sb = new StringBuilder();
        sb.append("handleVideoCompressIfNeed enableVideoCompress: ").append(enableVideoCompress);
        String msg = sb.toString();
        if (msg == null) {
            Intrinsics.checkNotNullParameter(msg, "message");
            throw null;
        }

        mFinishedSize = 0;
        mTotalSize = 0;
        mTaskSizeHasInfoFetched = 0;
        mUploadTaskInfo.setMStartTime(SystemClock.elapsedRealtime());
        // Video atoms are counted before any task is built so each ChunkUploadTask receives the
        // full count; a video task must supply a non-null atom list.
        if (mUploadTaskInfo.isVideoType()) {
            if (atomInfos == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Iterator<UploadAtomInfo> it = atomInfos.iterator();
            while (it.hasNext()) {
                if (it.next().isVideoResType()) {
                    mVideoSegSlicingCount += 1;
                }
            }
        }
        UploadLogger.INSTANCE.logTaskInfo("doStartTask, go on to startSegTasks", mUploadTaskInfo);
        int startTaskCount = 0;
        boolean pendingListIsEmpty = true;
        if (atomInfos != null) {
            for (UploadAtomInfo taskInfo : atomInfos) {
                mTotalSize += taskInfo.getMFileSize();
                if (taskInfo.isCompleted()) {
                    UploadLogger.INSTANCE.logAtomInfo("doStartTask, seg isCompleted", taskInfo);
                    mFinishedSize += taskInfo.getMFileSize();
                } else {
                    startTaskCount = startTaskCount + 1;
                    if (taskInfo.isCompleted()) {
                        UploadLogger.INSTANCE.logAtomInfo("startUploadTaskRunnable, atomInfo isCompleted", taskInfo);
                    } else {
                        UploadLogger.INSTANCE.logAtomInfo("startUploadTaskRunnable, execute", taskInfo);
                        UploadTask task;
                        int resType = taskInfo.getMResType();
                        // Resource type 1 builds an image task and type 2 a chunk task; any other
                        // type also falls back to an image task. Each config is ensured before its
                        // type check.
                        UploadConfig.settings.ensureImageConfig();
                        if (resType == 1) {
                            task = new ImageUploadTask(taskInfo, this);

                        } else {
                            int resType2 = taskInfo.getMResType();
                            UploadConfig.settings.ensureChunkConfig();
                            if (resType2 == 2) {
                                task = new ChunkUploadTask(taskInfo, this, mVideoSegSlicingCount);
                            } else {
                                task = new ImageUploadTask(taskInfo, this);
                            }
                        }


                        mActiveList.add(task);
                        mPendingList.offer(task);
                    }
                    pendingListIsEmpty = false;
                }
            }
        }
        mUploadTaskInfo.setMStartTaskCnt(startTaskCount);
        // A null or empty list, or one where every atom is already complete, starts no task and
        // goes straight to the completion request.
        if (pendingListIsEmpty) {
            requestUploadToken();
        } else {
            int size = mPendingList.size();
            // Only the first batch starts here; each later result pulls one more through
            // checkGroupFinished. Example: 5 pending with maxConcurrent 3 starts 3, and the other
            // 2 start as earlier ones report.
            int firstBatch = Math.min(maxConcurrent, size);
            for (int ii = 0; ii < firstBatch; ii++) {
                scheduleNextTask();
            }
        }
    }

    /**
     * Hands the oldest pending task to the io scheduler; an empty queue makes this a no-op, which
     * is the normal case after every task has been started.
     */
    public final void scheduleNextTask() {
        UploadTask pendingTask = this.mPendingList.poll();
        if (pendingTask != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("schedule upload task: ").append(pendingTask.atomInfo.getMId());
            String msg = sb.toString();
            if (msg == null) {
                Intrinsics.checkNotNullParameter(msg, "message");
                throw null;
            }

            Schedulers.io().scheduleDirect(pendingTask);
        }
    }

    /**
     * Runs on the main thread after each segment result. Until every active task has reported, it
     * only starts one more pending task, so one finished task is replaced by one new one.
     */
    public final void checkGroupFinished() {
        StringBuilder sb = new StringBuilder();
        sb.append("checkTaskGroupFinished finishedSize:").append(mFinishedList.size());
        sb.append(", mActiveList: ").append(mActiveList.size());
        UploadLogger.INSTANCE.logTaskInfo(sb.toString(), mUploadTaskInfo);
        if (mFinishedList.size() == mActiveList.size()) {
            String errMsg = "";
            boolean isAllCompleted = true;
            int errCode = -1;
            // Only the first unsuccessful task sets the error code and message; later failures in
            // the list are not consulted.
            for (UploadTask task : mFinishedList) {
                if (task.state != 2) {
                    errCode = task.statusCode;
                    errMsg = task.message;
                    isAllCompleted = false;
                    break;
                }
            }
            if (isAllCompleted) {
                UploadLogger.INSTANCE.logTaskInfo("checkTaskGroupFinished, isAllCompleted", mUploadTaskInfo);
                requestUploadToken();
                return;
            }
            UploadLogger.INSTANCE.logTaskInfo("checkTaskGroupFinished, error:" + errCode, mUploadTaskInfo);
            mUploadTaskInfo.setMErrCode(errCode);
            mUploadTaskInfo.setMErrMsg(errMsg);
            // For error codes 5 and 400003, every stored atom of this task is marked with error()
            // and saved before the group fails.
            if (errCode == 5 || errCode == 400003) {
                List<UploadAtomInfo> uploadAtomInfoList = mUploadStore.getAtoms(getUniqueId());
                if (uploadAtomInfoList != null) {
                    Iterator<UploadAtomInfo> it = uploadAtomInfoList.iterator();
                    while (it.hasNext()) {
                        it.next().error();
                    }
                    mUploadStore.saveAtoms(uploadAtomInfoList);
                }
            }
            handleStopAction(4);
            return;
        }

        this.scheduleNextTask();
    }

    /**
     * Moves the handling to the main thread, where the group's state is changed. Results from
     * tasks outside mActiveList, or arriving while the group state is outside 1 to 4, are logged
     * and dropped.
     */
    public void onTaskCompleted(final UploadTask runnable) {
        if (runnable == null) {
            Intrinsics.checkNotNullParameter(runnable, "runnable");
            throw null;
        }

        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public final void run() {
                String message;
                if (!access$isTaskActive(UploadTaskGroup.this, runnable)) {
                    message = "onTaskCompleted, return, because is not active:";
                    UploadLogger.INSTANCE.logAtomInfo(message, runnable.atomInfo);
                    return;
                }
                message = "onTaskCompleted";
                UploadLogger.INSTANCE.logAtomInfo(message, runnable.atomInfo);
                // The atom is saved before it is counted as finished, and its response is copied
                // into the task's path data under the atom's path.
                mUploadStore.saveAtoms(Arrays.asList(new UploadAtomInfo[]{runnable.atomInfo}));
                mFinishedList.add(runnable);
                UploadAtomInfo uploadAtomInfo = runnable.atomInfo;
                String respData = uploadAtomInfo.getMRespData();
                if (respData != null) {
                    mUploadTaskInfo.setPathData(uploadAtomInfo.getMPath(), respData);
                }
                checkGroupFinished();
            }
        });
    }

    /**
     * Uses the same main-thread handoff and activity check as onTaskCompleted; the failed atom is
     * saved and counted as finished so checkGroupFinished can fail the group once every task has
     * reported.
     */
    public void onTaskFailed(final UploadTask runnable) {
        if (runnable == null) {
            Intrinsics.checkNotNullParameter(runnable, "runnable");
            throw null;
        }
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public final void run() {
                if (!access$isTaskActive(UploadTaskGroup.this, runnable)) {
                    UploadLogger.INSTANCE.logAtomInfo("onTaskFailed, return, because is not active", runnable.atomInfo);
                    return;
                }
                StringBuilder sb = new StringBuilder();
                sb.append(runnable.atomInfo.toString()).append(", errCode: ").append(runnable.statusCode);
                sb.append(", errorMsg: ").append(runnable.message);
                String uniqueId = sb.toString();
                if (uniqueId == null) {
                    Intrinsics.checkNotNullParameter(uniqueId, "uniqueId");
                    throw null;
                }
                String message = "onTaskFailed, [uniqueId:" + uniqueId + "]";
                mUploadStore.saveAtoms(Arrays.asList(new UploadAtomInfo[]{runnable.atomInfo}));
                mFinishedList.add(runnable);
                checkGroupFinished();
            }
        });
    }

    /**
     * Replaces an atom's stored size with the fetched one and moves the running total by the
     * difference, e.g. an atom stored as 0 bytes that reports 2048 adds 2048 to mTotalSize.
     */
    public void onTaskInfoFetched(final UploadTask runnable, final long fileSize) {
        if (runnable == null) {
            Intrinsics.checkNotNullParameter(runnable, "runnable");
            throw null;
        }
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public final void run() {
                String msg;
                if (!access$isTaskActive(UploadTaskGroup.this, runnable)) {

                    StringBuilder sb = new StringBuilder();
                    sb.append("onTaskInfoFetched, return, because is not active:").append(runnable.atomInfo);
                    msg = sb.toString();
                    if (msg == null) {
                        Intrinsics.checkNotNullParameter(msg, "message");
                        throw null;
                    }
                    return;
                }
                UploadAtomInfo atomInfo = runnable.atomInfo;
                long prevFileSize = atomInfo.getMFileSize();
                atomInfo.setMFileSize(fileSize);
                mTotalSize += fileSize - prevFileSize;
                mTaskSizeHasInfoFetched++;
                StringBuilder sb = new StringBuilder();
                sb.append("onTaskInfoFetched: ").append(mTotalSize);
                sb.append(", mTaskSizeHasInfoFetched: ").append(mTaskSizeHasInfoFetched);
                msg = sb.toString();
                if (msg == null) {
                    Intrinsics.checkNotNullParameter(msg, "message");
                    throw null;
                }
                // The total is persisted only when the report count equals the active task count,
                // e.g. on the third report of three tasks.
                if (mTaskSizeHasInfoFetched == mActiveList.size()) {
                    mUploadStore.updateTotalSize(mUploadTaskInfo, mTotalSize);
                }
            }
        });
    }

    public final String getUniqueId() {
        return mUploadTaskInfo.getMUniqueId();
    }

    /**
     * A task counts as active only while the group state is between 1 and 4 and the task is in
     * mActiveList, so callbacks arriving after stop, delete or publish states are dropped.
     */
    public static final boolean access$isTaskActive(UploadTaskGroup taskGroup, UploadTask runnable) {
        int state = taskGroup.mState;
        if (state <= 0 || state >= 5) {
            return false;
        }
        return taskGroup.mActiveList.contains(runnable);
    }

    /**
     * Static bridges that let the runnables and consumers in this package reach the group's
     * methods.
     */
    public static final void access$stopAction(UploadTaskGroup uploadTaskGroup, int state) {
        uploadTaskGroup.handleStopAction(state);
    }

    public static final void access$fetchUploadToken(UploadTaskGroup uploadTaskGroup, AccountInfo accountInfo, List list) throws app.upload.network.HttpException {
        uploadTaskGroup.fetchUploadToken(accountInfo, list);
    }

    public static final void access$startSegmentsOf(UploadTaskGroup group, List list) {
        group.startSegTasks(list);
    }

    /**
     * Marker type with no methods; removeTaskGroup requires the instance to be a
     * PollTaskScheduler.
     */
    public interface Callback {
    }
}
