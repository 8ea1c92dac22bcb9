/*
 * Runs doInBackground with the given arguments through ThreadManager, then passes its result to
 * onPostExecute by way of a job.
 */
package app.share.panel.task;

import app.thread.ThreadManager;
import app.thread.ThreadManager.BaseJob;

/**
 * Desc: 后台异步任务
 */
public abstract class BackgroundTask<Params, Result> {

	@SafeVarargs
	public final void execute(final Params... params) {
		final BaseJob job = new BaseJob() {
			@Override
			public void run() {
				//noinspection unchecked
				onPostExecute((Result) tag);
			}
		};

		ThreadManager.execute(new Runnable() {
			@Override
			public void run() {
				// The result is parked on the job's tag, which the job casts back, so the job must
				// run after this runnable.
				job.tag = doInBackground(params);
			}
		}, job, 10);
	}

	public abstract Result doInBackground(Params... params);

	public abstract void onPostExecute(Result result);
}
