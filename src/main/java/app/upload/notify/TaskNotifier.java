package app.upload.notify;

import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

import app.upload.task.ProgressRunnable;
import app.upload.task.StateChangeRunnable;
import app.upload.UploadManager;
import app.upload.task.UploadTaskRestorer;
import app.upload.log.UploadLogger;

import java.util.List;

import unnamed.UploadAnalyticsRunnable;

import w.w.c.i;

/**
 * Posts each event through t.a.u.a.a.a(). The callback is checked only when the runnable runs, and
 * a null callback turns the event into a no-op.
 */
public final class TaskNotifier {
	public final TaskCallback callback;

	public TaskNotifier(TaskCallback callback) {
		this.callback = callback;
	}

	public final void notifyTaskAdded(UploadTaskInfo taskInfo, int index) {
		if (taskInfo != null) {
			// Tasks in source upload mode 2 stay silent until they are ready to post. Their events
			// are logged and dropped here, not queued.
			if (taskInfo.getMSourceUploadMode() == 2 && !taskInfo.getMReadyToPost()) {
				UploadLogger.INSTANCE.logTaskInfo("postTaskAdded, delay mode not ready!", taskInfo);
			} else {
				t.a.u.a.a.a().a(new Runnable() {
					@Override // java.lang.Runnable
					public final void run() {
						// The callback must be an UploadManager.TaskCallbackImpl, or the cast
						// below fails when this runs.
						if (TaskNotifier.this.callback != null) {
							UploadLogger.INSTANCE.logTaskInfo("postTaskAdded, notifyCallback", taskInfo);
							((UploadManager.TaskCallbackImpl) TaskNotifier.this.callback).onTaskAdded(taskInfo, index);
						}
					}
				});
			}
		} else {
			i.a("taskInfo");
			throw null;
		}
	}

	public final void notifyTaskInfoChanged(UploadTaskInfo taskInfo) {
		if (taskInfo != null) {
			if (taskInfo.getMSourceUploadMode() == 2 && !taskInfo.getMReadyToPost()) {
				UploadLogger.INSTANCE.logTaskInfo("postTaskInfoChanged, delay mode not ready!", taskInfo);
			} else {
				t.a.u.a.a.a().a(new Runnable() {
					@Override // java.lang.Runnable
					public final void run() {
						if (TaskNotifier.this.callback != null) {
							UploadLogger.INSTANCE.logTaskInfo("postTaskInfoChanged, notifyCallback", taskInfo);
							((UploadManager.TaskCallbackImpl) TaskNotifier.this.callback).onTaskInfoChanged(taskInfo);
						}
					}
				});
			}
		} else {
			i.a("taskInfo");
			throw null;
		}
	}

	public final void notifyTaskStateChanged(UploadTaskInfo taskInfo) {
		if (taskInfo != null) {
			if (taskInfo.getMSourceUploadMode() == 2 && !taskInfo.getMReadyToPost()) {
				UploadLogger.INSTANCE.logTaskInfo("postTaskStateChanged, delay mode not ready!", taskInfo);
				return;
			}
			// Analytics send result 1 only on publish success and 0 on any error. A state that is
			// neither sends nothing.
			if (!taskInfo.isError()) {
				if (taskInfo.isPublishSuccess()) {
					t.a.b0.b.a().a(new UploadAnalyticsRunnable(1, taskInfo));
				}
				t.a.u.a.a.a().a(new Runnable() {
					@Override // java.lang.Runnable
					public final void run() {
						if (TaskNotifier.this.callback != null) {
							// This is posted a second time from inside the first runnable, so the
							// state change lands one hop after the other events. The callback only
							// gates it and is never passed on.
							t.a.u.a.a.a().a(new StateChangeRunnable(taskInfo));
						}
					}
				});
				return;
			}
			i.a(t.a.b0.b.a().a(new UploadAnalyticsRunnable(0, taskInfo)), "Schedulers.computation()\u2026PublishResult(taskInfo) }");
			t.a.u.a.a.a().a(new Runnable() {
				@Override // java.lang.Runnable
				public final void run() {
					if (TaskNotifier.this.callback != null) {
						t.a.u.a.a.a().a(new StateChangeRunnable(taskInfo));
					}
				}
			});
			return;
		}
		i.a("taskInfo");
		throw null;
	}

	public final void notifyTaskDeleted(UploadTaskInfo taskInfo) {
		if (taskInfo != null) {
			if (taskInfo.getMSourceUploadMode() == 2 && !taskInfo.getMReadyToPost()) {
				UploadLogger.INSTANCE.logTaskInfo("postTaskDeleted, delay mode not ready!", taskInfo);
			} else {
				t.a.u.a.a.a().a(new Runnable() {
					@Override // java.lang.Runnable
					public final void run() {
						if (TaskNotifier.this.callback != null) {
							UploadLogger.INSTANCE.logTaskInfo("postTaskDeleted, notifyCallback", taskInfo);
							((UploadManager.TaskCallbackImpl) TaskNotifier.this.callback).onTaskDeleted(taskInfo);
						}
					}
				});
			}
		} else {
			i.a("taskInfo");
			throw null;
		}
	}

	/**
	 * Unlike the other events, list changes skip the mode-2 readiness check.
	 */
	public final void notifyTaskListChanged(List<UploadTaskInfo> list) {
		if (list != null) {
			t.a.u.a.a.a().a(new Runnable() {
				@Override // java.lang.Runnable
				public final void run() {
					if (TaskNotifier.this.callback != null) {
						t.a.u.a.a.a().a(new UploadTaskRestorer(list));
					}
				}
			});
		} else {
			i.a("taskList");
			throw null;
		}
	}

	public final void notifyTaskProgress(UploadTaskInfo taskInfo, float progress, float totalProgress) {
		if (taskInfo != null) {
			// Uses the same mode-2 gate as the other events, but dropped progress is not logged.
			if (taskInfo.getMSourceUploadMode() != 2 || taskInfo.getMReadyToPost()) {
				t.a.u.a.a.a().a(new Runnable() {
					@Override // java.lang.Runnable
					public final void run() {
						if (TaskNotifier.this.callback != null) {
							t.a.u.a.a.a().a(new ProgressRunnable(taskInfo, progress, totalProgress));
						}
					}
				});
			}
		} else {
			i.a("taskInfo");
			throw null;
		}
	}
}
