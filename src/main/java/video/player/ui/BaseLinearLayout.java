/*
 * Abstract LinearLayout that keeps the Context it was built with for subclasses.
 */
package video.player.ui;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class BaseLinearLayout extends LinearLayout {
	
	public Context context;

	public BaseLinearLayout(Context context) {
		super(context);
		this.context = context;
	}
}
