/*
 * Forwards upload task events to one TaskCallback on the Android main thread. Tasks whose source
 * mode is TASK_SOURCE_UPLOAD_MODE_BEFORE_POST are held back until getMReadyToPost is true. Until
 * then, added, changed, state and delete events are only logged, and progress events are dropped
 * silently. State changes also queue an analytics runnable on the computation scheduler, and the
 * list event has no such gate.
 */
package app.upload.notify;

import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

import app.upload.task.ProgressRunnable;
import app.upload.task.StateChangeRunnable;
import app.upload.task.UploadTaskRestorer;
import app.upload.log.UploadLogger;

import java.util.List;

import unnamed.UploadAnalyticsRunnable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Posts each event through io.reactivex.android.schedulers.AndroidSchedulers.mainThread(). The callback is checked only when the runnable runs, and
 * a null callback turns the event into a no-op.
 */
public final class TaskNotifier {
	public final TaskCallback callback;

	public TaskNotifier(TaskCallback callback) {
		this.callback = callback;
	}

	public final void notifyTaskAdded(UploadTaskInfo taskInfo, int index) {
		if (taskInfo != null) {
			// Both conditions must hold to suppress the event: a BEFORE_POST task is held back
			// only while it is not ready, and tasks in any other mode always go through.
			if (taskInfo.getMSourceUploadMode() == UploadTaskInfo.TASK_SOURCE_UPLOAD_MODE_BEFORE_POST && !taskInfo.getMReadyToPost()) {
				UploadLogger.INSTANCE.logTaskInfo("postTaskAdded, delay mode not ready!", taskInfo);
			} else {
				// The runnable keeps the same taskInfo object that was passed in, not a copy, and
				// hands it on only when it runs on the main thread.
				io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
					@Override // java.lang.Runnable
					public final void run() {
						if (TaskNotifier.this.callback != null) {
							UploadLogger.INSTANCE.logTaskInfo("postTaskAdded, notifyCallback", taskInfo);
							TaskNotifier.this.callback.onUploadTaskStateChanged(taskInfo, 3);
						}
					}
				});
			}
		} else {
			Intrinsics.checkNotNullParameter(taskInfo, "taskInfo");
			throw null;
		}
	}

	public final void notifyTaskInfoChanged(UploadTaskInfo taskInfo) {
		if (taskInfo != null) {
			if (taskInfo.getMSourceUploadMode() == UploadTaskInfo.TASK_SOURCE_UPLOAD_MODE_BEFORE_POST && !taskInfo.getMReadyToPost()) {
				UploadLogger.INSTANCE.logTaskInfo("postTaskInfoChanged, delay mode not ready!", taskInfo);
			} else {
				io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
					@Override // java.lang.Runnable
					public final void run() {
						if (TaskNotifier.this.callback != null) {
							UploadLogger.INSTANCE.logTaskInfo("postTaskInfoChanged, notifyCallback", taskInfo);
							TaskNotifier.this.callback.onTaskUpdated(taskInfo);
						}
					}
				});
			}
		} else {
			Intrinsics.checkNotNullParameter(taskInfo, "taskInfo");
			throw null;
		}
	}

	public final void notifyTaskStateChanged(UploadTaskInfo taskInfo) {
		if (taskInfo != null) {
			if (taskInfo.getMSourceUploadMode() == UploadTaskInfo.TASK_SOURCE_UPLOAD_MODE_BEFORE_POST && !taskInfo.getMReadyToPost()) {
				UploadLogger.INSTANCE.logTaskInfo("postTaskStateChanged, delay mode not ready!", taskInfo);
				return;
			}
			// Analytics depend on the outcome: an error queues UploadAnalyticsRunnable with 0, a
			// non-error publish success queues it with 1, and any other non-error state queues
			// none.
			if (!taskInfo.isError()) {
				if (taskInfo.isPublishSuccess()) {
					io.reactivex.schedulers.Schedulers.computation().scheduleDirect(new UploadAnalyticsRunnable(1, taskInfo));
				}
				io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
					@Override // java.lang.Runnable
					public final void run() {
						if (TaskNotifier.this.callback != null) {
							// The callback is only tested here. The event goes to a
							// StateChangeRunnable that receives just taskInfo and is posted for a
							// later main-thread turn, so it runs after this runnable returns.
							io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new StateChangeRunnable(taskInfo));
						}
					}
				});
				return;
			}
			// The returned Disposable is only checked for null and then discarded, so the
			// analytics work cannot be cancelled from here.
			Intrinsics.checkExpressionValueIsNotNull(io.reactivex.schedulers.Schedulers.computation().scheduleDirect(new UploadAnalyticsRunnable(0, taskInfo)), "Schedulers.computation()\u2026PublishResult(taskInfo) }");
			// The error path delivers through the same StateChangeRunnable as the success path;
			// only the analytics argument differs.
			io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
				@Override // java.lang.Runnable
				public final void run() {
					if (TaskNotifier.this.callback != null) {
						io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new StateChangeRunnable(taskInfo));
					}
				}
			});
			return;
		}
		Intrinsics.checkNotNullParameter(taskInfo, "taskInfo");
		throw null;
	}

	public final void notifyTaskDeleted(UploadTaskInfo taskInfo) {
		if (taskInfo != null) {
			if (taskInfo.getMSourceUploadMode() == UploadTaskInfo.TASK_SOURCE_UPLOAD_MODE_BEFORE_POST && !taskInfo.getMReadyToPost()) {
				UploadLogger.INSTANCE.logTaskInfo("postTaskDeleted, delay mode not ready!", taskInfo);
			} else {
				io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
					@Override // java.lang.Runnable
					public final void run() {
						if (TaskNotifier.this.callback != null) {
							UploadLogger.INSTANCE.logTaskInfo("postTaskDeleted, notifyCallback", taskInfo);
							TaskNotifier.this.callback.onTaskRemoved(taskInfo);
						}
					}
				});
			}
		} else {
			Intrinsics.checkNotNullParameter(taskInfo, "taskInfo");
			throw null;
		}
	}

	/**
	 * Unlike the per-task methods, the list is forwarded without checking any task's upload mode
	 * or readiness.
	 */
	public final void notifyTaskListChanged(List<UploadTaskInfo> taskList) {
		if (taskList != null) {
			io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
				@Override // java.lang.Runnable
				public final void run() {
					if (TaskNotifier.this.callback != null) {
						// The restorer is given the caller's list object itself, not a copy.
						io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new UploadTaskRestorer(taskList));
					}
				}
			});
		} else {
			Intrinsics.checkNotNullParameter(taskList, "taskList");
			throw null;
		}
	}

	public final void notifyTaskProgress(UploadTaskInfo taskInfo, float progress, float totalProgress) {
		if (taskInfo != null) {
			// Same gate as in the other methods, written in positive form; suppressed progress is
			// not logged.
			if (taskInfo.getMSourceUploadMode() != UploadTaskInfo.TASK_SOURCE_UPLOAD_MODE_BEFORE_POST || taskInfo.getMReadyToPost()) {
				io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
					@Override // java.lang.Runnable
					public final void run() {
						if (TaskNotifier.this.callback != null) {
							// progress and totalProgress are passed through unchanged, and no
							// range is checked here.
							io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new ProgressRunnable(taskInfo, progress, totalProgress));
						}
					}
				});
			}
		} else {
			Intrinsics.checkNotNullParameter(taskInfo, "taskInfo");
			throw null;
		}
	}
}
