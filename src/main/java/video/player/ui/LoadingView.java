/*
 * Centres a fixed-size, indeterminate spinner, drawn with the app's loading drawable, inside a
 * FrameLayout.
 */
package video.player.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.garrovan.id.R;

public class LoadingView extends FrameLayout {

	public LoadingView(Context context) {
		super(context);
		
		ProgressBar mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
		mProgressBar.setIndeterminate(true);
		mProgressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.muse_loading_drawable));
		// The same size is used for width and height, so the spinner stays square.
		int size = getResources().getDimensionPixelSize(R.dimen.muse_loading_size);
		LayoutParams mProgressLp = new LayoutParams(size, size);
		mProgressLp.gravity = Gravity.CENTER;
		addView(mProgressBar, mProgressLp);
	}
}
