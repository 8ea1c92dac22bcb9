/*
 * Process-wide coordinator that listens to upload task events, forwards each task's state to
 * observers registered by unique id, and cleans up the task's cached source files and draft
 * record. It registers with the task info manager for publish type 1 and as a global listener, and
 * asks it to load the task list when it is not yet ready; onGetTaskList then replays state to
 * observers that were waiting. The start, success and failure callbacks schedule a CacheCleanTask
 * on the IO scheduler. Success waits two seconds on the main thread first and also deletes the
 * draft. Success and cancel each send a post_result exposure event with status 1 or 0.
 */
package app.upload.task;

import android.text.TextUtils;

import app.upload.config.UploadConfig;
import app.upload.listener.UploadCallback;
import app.upload.listener.UploadObserver;
import app.publish.tracking.SpmTracker;

import app.debug.DebugConfig;
import app.util.ToastHelper;
import app.feed.dao.DraftDao;
import app.feed.dao.DraftDaoImpl;

import com.tordania.feed.model.db.AppDatabaseMgr;
import com.uc.sdk.ulog.LogInternal;
import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

import app.cache.PublishCache;
import app.util.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import h.g.util.TextUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class PublishArticleManager implements UploadCallback, UploadObserver, UploadTaskInfoManager.TaskListCallback {

    /**
     * Config init runs first, then both listener registrations. The task list is loaded only when
     * the manager is not ready, and the result comes back through onGetTaskList.
     */
    public PublishArticleManager() {
        UploadConfig.INSTANCE.init();
        uploadManager.addPubTypeListener(1, this);
        uploadManager.addGlobalListener((UploadObserver) this);
        UploadTaskInfoManager manager = uploadManager;
        if (!manager.ready) {
            manager.loadTaskList(this);
        }
        observers = new HashMap<>();
    }

    public PublishArticleManager(DefaultConstructorMarker marker) {
        this();
    }

    public static final PublishArticleManager.Companion companion = new PublishArticleManager.Companion((DefaultConstructorMarker) null);

    /**
     * Synchronized lazy holder, so InstanceCreator runs at most once even when getInstance is
     * called from several threads at the same time.
     */
    public static final kotlin.Lazy instanceLazy$delegate = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.SYNCHRONIZED, InstanceCreator.INSTANCE);
    public final UploadTaskInfoManager uploadManager = UploadTaskInfoManager.companion.getInstance();
    /**
     * This is the same dispatcher that onUploadSuccess reaches through its companion; removeTask
     * also deletes tasks through it.
     */
    public final UploadTaskDispatcher draftManager = UploadTaskDispatcher.companion.getInstance();
    /**
     * Maps a task's unique id to the observers registered for it. The lists keep insertion order
     * and may hold the same observer more than once.
     */
    public final Map<String, List<PublishArticleManager.PublishStateObserver>> observers;

    public final void addObserver(String uniqueId, PublishArticleManager.PublishStateObserver listener) {
        if (uniqueId == null) {
            Intrinsics.checkNotNullParameter(uniqueId, "uniqueId");
            throw null;
        } else if (!TextUtils.isEmpty(uniqueId) && listener != null) {
            List<PublishArticleManager.PublishStateObserver> list;
            // The first observer for an id creates its list; later observers append to it.
            if (this.observers.get(uniqueId) == null) {
                list = new ArrayList<>();
                this.observers.put(uniqueId, list);
            }

            list = this.observers.get(uniqueId);
            if (list != null) {
                list.add(listener);
            }

            // A new observer gets the current state at once when the task is already known.
            // Otherwise it waits for a later notification, such as onGetTaskList after the list
            // loads.
            UploadTaskInfo taskInfo = this.uploadManager.getTaskInfo(uniqueId);
            if (taskInfo == null) {
                TextUtil.concatDiscard("getPublishState failed, not associate a upload task, uniqueId: ", uniqueId);
            } else {
                this.notifyObserver(taskInfo, listener);
            }
        } else {
            LogInternal.d("PublishArticleManager", "addArticlePublishStateObserver illegal params uniqueId: " + uniqueId + ", observer: " + listener);
        }
    }

    // 发起上传时调用
    @Override
    public void onUploadStart(final UploadTaskInfo taskInfo) {
        if (taskInfo != null) {
            // Observers are told on the calling thread. The draft lookup then runs on the IO
            // scheduler because it queries the database.
            this.notifyObservers(taskInfo);
            io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
                @Override
                public final void run() {
                    DraftDao dao = AppDatabaseMgr.Companion.getInstance().draftDao();
                    String uniqueId = taskInfo.getMUniqueId();
                    // Only uploads with no draft row clean their cached files here, with
                    // deleteDraft false; a task saved as a draft keeps its files.
                    if (((DraftDaoImpl) dao).findById(uniqueId) == null) {
                        PublishArticleManager.dispatchPublishState(PublishArticleManager.this, taskInfo, false);
                    }

                }
            });
        } else {
            Intrinsics.checkNotNullParameter(taskInfo, "taskInfo");
            throw null;
        }
    }

    @Override
    public void onProgress(UploadTaskInfo taskInfo, int progress) {
        // Progress is not forwarded to observers; only the null check runs.
        if (taskInfo != null) {
        } else {
            Intrinsics.checkNotNullParameter(taskInfo, "taskInfo");
            throw null;
        }
    }

    @Override
    public void onUploadSuccess(final UploadTaskInfo taskInfo) {
        if (taskInfo != null) {

            // 发送成功，渠道埋点, status=1
            Map<String, String> params = new HashMap<>();
            params.put("status", "1"); // 这里传参 0/1
            SpmTracker.instance.trackSpmExpose("post", "navigate", "2", "post_result", "page_vseek_post", params);

            // The task is removed from the dispatcher right away. Cleanup waits two seconds on the
            // main thread, then schedules CacheCleanTask with deleteDraft true, which also deletes
            // the draft row.
            UploadTaskDispatcher.companion.getInstance().deleteTask(taskInfo.getMUniqueId());
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public final void run() {
                    taskInfo.getMPublishedEntity();
                    PublishArticleManager.dispatchPublishState(PublishArticleManager.this, taskInfo, true);
                }
            }, 2L, TimeUnit.SECONDS);
        } else {
            Intrinsics.checkNotNullParameter(taskInfo, "taskInfo");
            throw null;
        }
    }

    // 主要时删除原始缓存图片和视频
    @Override
    public void onUploadFailure(UploadTaskInfo taskInfo) {
        if (taskInfo != null) {
            // deleteDraft is false here, so the draft row is kept while the cached files are
            // deleted on the IO scheduler.
            io.reactivex.schedulers.Schedulers.io().scheduleDirect(new PublishArticleManager.CacheCleanTask(taskInfo, false));
        } else {
            Intrinsics.checkNotNullParameter(taskInfo, "taskInfo");
            throw null;
        }
    }

    @Override
    public void onUploadCancel(UploadTaskInfo taskInfo) {
        // Cancel neither notifies observers nor cleans files. It only records status 0 and, in
        // debug builds, shows the error.
        if (taskInfo != null) {
            // 取消发布，渠道埋点, status=0
            Map<String, String> params = new HashMap<>();
            params.put("status", "0");
            SpmTracker.instance.trackSpmExpose("post", "navigate", "2", "post_result", "page_vseek_post", params);

            if (DebugConfig.config.isDebugEnabled()) {
                // Example of the debug toast text: errCode: 5, a line break, then errorMsg:
                // timeout.
                StringBuilder builder = TextUtil.newBuilder("errCode: ");
                builder.append(taskInfo.getMErrCode()).append("\n").append("errorMsg: ").append(taskInfo.getMErrMsg());
                ToastHelper.Companion toastHelper = ToastHelper.INSTANCE;
                String message = builder.toString();
                Intrinsics.checkExpressionValueIsNotNull(message, "builder.toString()");
                toastHelper.show(message);
            }
        } else {
            Intrinsics.checkNotNullParameter(taskInfo, "taskInfo");
            throw null;
        }
    }

    @Override
    public void onTaskChanged(UploadTaskInfo taskInfo) {
        // Like onProgress, this does nothing beyond the null check.
        if (taskInfo != null) {
        } else {
            Intrinsics.checkNotNullParameter(taskInfo, "taskInfo");
            throw null;
        }
    }

    public final void removeTask(String uniqueId) {
        // A null id is ignored, which lets callers pass an id read from upload info that may be
        // absent.
        if (uniqueId != null) {
            draftManager.deleteTask(uniqueId);
        }
    }

    @Override
    public void onGetTaskList(List list) {
        if (list != null) {
            // Once the task list has loaded, each id with registered observers is looked up again.
            // When its task now exists, those observers get the current state, which reaches
            // observers added before loading finished.
            Iterator iterator = this.observers.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String uniqueId = (String) entry.getKey();
                UploadTaskInfo taskInfo = this.uploadManager.getTaskInfo(uniqueId);
                if (taskInfo != null) {
                    this.notifyObservers(taskInfo);
                }
            }
        } else {
            Intrinsics.checkNotNullParameter(list, "list");
            throw null;
        }
    }

    @Override
    public void onProgressUpdate(UploadTaskInfo taskInfo, float progress, float speed) {
        if (taskInfo != null) {
        } else {
            Intrinsics.checkNotNullParameter(taskInfo, "taskInfo");
            throw null;
        }
    }

    public final void notifyPublishState(UploadTaskInfo taskInfo, boolean isSuccess) {
        // isSuccess becomes deleteDraft, so only a success also deletes the draft row. File
        // cleanup happens in both cases on the IO scheduler.
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new PublishArticleManager.CacheCleanTask(taskInfo, isSuccess));
    }

    public final void notifyObservers(UploadTaskInfo uploadInfo) {
        if (uploadInfo != null) {
            List<PublishArticleManager.PublishStateObserver> list = this.observers.get(uploadInfo.getMUniqueId());
            if (list != null) {
                // Observers are called from the last registered to the first. A null upload info
                // or an id with no list does nothing.
                for (int i = list.size(); --i >= 0;) {
                    this.notifyObserver(uploadInfo, list.get(i));
                }
            }
        }
    }

    /**
     * Static entry point the scheduled Runnables use to reach notifyPublishState on the manager
     * that created them.
     */
    public static final void dispatchPublishState(PublishArticleManager manager, UploadTaskInfo taskInfo, boolean isSuccess) {
        manager.notifyPublishState(taskInfo, isSuccess); // 无论成功与否都清除原始图片
    }

    /**
     * Passes the task's unique id, current state and error code to one observer on the calling
     * thread.
     */
    public final void notifyObserver(UploadTaskInfo uploadInfo, PublishArticleManager.PublishStateObserver observer) {
        String uniqueId = uploadInfo.getMUniqueId();
        int state = uploadInfo.getMState();
        String message = "getPublishState state: " + state + ", uniqueId: " + uniqueId;
        int errCode = uploadInfo.getMErrCode();
        observer.onPublishState(uniqueId, state, errCode);
    }

    /**
     * Deletes a task's cached source files and their parent folder, and optionally its draft row;
     * it runs on the IO scheduler.
     */
    public static final class CacheCleanTask implements Runnable {
        public final UploadTaskInfo taskInfo;
        public final boolean deleteDraft;

        @Override
        public final void run() {

            ArrayList<String> paths = this.taskInfo.getMUploadPaths();
            boolean noPaths;
            if (paths != null && !paths.isEmpty()) {
                noPaths = false;
            } else {
                noPaths = true;
            }

            // With no upload paths, file cleanup is skipped and only the draft step can run.
            if (!noPaths) {
                int i = 0;
                String parentDir = null;

                int count;
                for (count = paths.size(); i < count; ++i) {
                    Object path = paths.get(i);
                    Intrinsics.checkExpressionValueIsNotNull(path, "sourceCachePath[i]");
                    String mPath = (String) path;
                    // The parent folder comes from the first path only. Example:
                    // /cache/pub/7/a.jpg and /cache/pub/7/b.mp4 delete both files, then
                    // /cache/pub/7.
                    if (i == 0) {
                        File file = new File(mPath);
                        parentDir = file.getParent();
                    }

                    LogInternal.d("PublishArticleManager", "clearCacheFilesAndDraft delete file : " + mPath);
                    SystemUtil.deleteFileByPath(mPath);
                }

                StringBuilder builder = TextUtil.newBuilder("clearCacheFilesAndDraft parentDir: ");
                // A first path with no parent directory, such as a bare file name, leaves
                // parentDir null and throws a NullPointerException here, before the draft step.
                if (parentDir == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                String message = builder.append(parentDir).toString();
                LogInternal.d("PublishArticleManager", message);
                boolean parentDirEmpty;
                if (!TextUtils.isEmpty(parentDir)) {
                    parentDirEmpty = false;
                } else {
                    parentDirEmpty = true;
                }

                if (!parentDirEmpty) {
                    SystemUtil.deleteFileByPath(parentDir);
                }
            }

            // Draft deletion binds the task id to the shared delete-by-id statement, using
            // bindNull for a null id, and runs it inside a transaction.
            if (this.deleteDraft) {
                DraftDao dao = AppDatabaseMgr.Companion.getInstance().draftDao();
                String uniqueId = this.taskInfo.getMUniqueId();
                DraftDaoImpl daoImpl = (DraftDaoImpl) dao;
                daoImpl.database.assertNotSuspendingTransaction();
                androidx.sqlite.db.SupportSQLiteStatement statement = daoImpl.deleteByIdStatement.acquire();
                if (uniqueId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, uniqueId);
                }

                daoImpl.database.beginTransaction();
                androidx.sqlite.db.SupportSQLiteStatement frameworkStatement = statement;

                try {
                    frameworkStatement.executeUpdateDelete();
                    daoImpl.database.setTransactionSuccessful();
                } catch (Throwable error) {
                    // On failure the transaction ends without being marked successful, so it rolls
                    // back. The statement is released before the error is rethrown.
                    daoImpl.database.endTransaction();
                    daoImpl.deleteByIdStatement.release(statement);
                    throw error;
                }

                // The normal path ends the committed transaction and returns the statement to its
                // holder.
                daoImpl.database.endTransaction();
                daoImpl.deleteByIdStatement.release(frameworkStatement);
            }

        }

        public CacheCleanTask(UploadTaskInfo taskInfo, boolean deleteDraft) {
            this.taskInfo = taskInfo;
            this.deleteDraft = deleteDraft;
        }
    }

    /**
     * Receives a task's unique id, state and error code each time the manager reports them.
     */
    public interface PublishStateObserver {
        void onPublishState(String uniqueId, int state, int errCode);
    }

    public static final class Companion {
        public static final KProperty[] $$delegatedProperties;

        public Companion() {
        }

        /**
         * Returns the single lazily created manager. The first call runs the constructor, which
         * registers listeners and may start loading the task list.
         */
        public final PublishArticleManager getInstance() {
            kotlin.Lazy lazy = PublishArticleManager.instanceLazy$delegate;
            PublishArticleManager.Companion companion = PublishArticleManager.companion;
            KProperty property = $$delegatedProperties[0];

            return (PublishArticleManager) lazy.getValue();
        }

        /**
         * Deletes each entry of the publish cache directory, whether file or folder, and logs each
         * path with whether its deletion succeeded.
         */
        public final void clearCacheFiles() {
            PublishCache.Companion cache = PublishCache.companion;
            File[] cacheFiles = cache.getPublishCacheDir().listFiles();
            int count = cacheFiles.length;

            for (int i = 0; i < count; ++i) {
                File file = cacheFiles[i];
                boolean deleted = SystemUtil.deleteFileOrDir(file);
                Intrinsics.checkExpressionValueIsNotNull(file, "cacheDir");
                LogInternal.d("PublishArticleManager", "clearCacheFiles: " + file.getAbsolutePath() + ", delete success: " + deleted);
            }

        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        static {
            // Kotlin property metadata for the delegated instance property; getInstance reads it,
            // but the returned manager comes from the lazy holder.
            KProperty[] properties = new KProperty[1];
            PropertyReference1Impl reference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PublishArticleManager.Companion.class), "instance", "getInstance()Lcom/garrovan/business/ugc/publish/upload/PublishArticleManager;");
            Reflection.property1(reference);
            properties[0] = reference;
            $$delegatedProperties = properties;
        }
    }

    /**
     * Factory that the lazy holder calls to build the one PublishArticleManager.
     */
    public static final class InstanceCreator extends Lambda<PublishArticleManager> implements kotlin.jvm.functions.Function0<PublishArticleManager> {
        public static final PublishArticleManager.InstanceCreator INSTANCE = new PublishArticleManager.InstanceCreator();

        public InstanceCreator() {
            super(0);
        }

        @Override
        public final PublishArticleManager invoke() {
            return new PublishArticleManager((DefaultConstructorMarker) null);
        }
    }
}
