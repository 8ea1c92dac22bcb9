/*
 * Horizontal, centred hint with an icon and a white label, used as GestureController's overlay.
 * Both the brightness and the volume drawables are loaded here once, so the controller can switch
 * the icon per gesture or hide it for seeking, and it writes the public fields directly.
 */
package video.player.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovan.id.R;

public class GestureHintView extends BaseLinearLayout {

	public ImageView icon;
	public TextView text;

	public Drawable brightnessIcon;
	public Drawable volumeIcon;

	public GestureHintView(Context context) {
		super(context);

		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER);
		this.setBackgroundResource(R.drawable.gesture_control_hint_background);

		icon = new ImageView(context);
		int iconSize = context.getResources().getDimensionPixelSize(R.dimen.muse_video_gesture_control_hint_icon_size);
		LayoutParams iconLp = new LayoutParams(iconSize, iconSize);
		iconLp.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.muse_video_gesture_control_hint_icon_right_margin);
		addView(icon, iconLp);
		
		brightnessIcon = context.getResources().getDrawable(R.drawable.muse_gesture_control_brightness_icon);
		volumeIcon = context.getResources().getDrawable(R.drawable.muse_gesture_control_volume_icon);

		text = new TextView(context);
		// The dimension is already in pixels, so COMPLEX_UNIT_PX prevents a second scaling.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.muse_video_gesture_control_hint_text_size));
		text.setTextColor(Color.WHITE);
		// Dropping the font padding lets the text's vertical centre line up with the icon.
		text.setIncludeFontPadding(false);
		addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
}
