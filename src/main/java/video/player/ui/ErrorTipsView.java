/*
 * Builds a centred, vertical overlay with a tips line and an outlined action button on a
 * translucent black background. A tap on the action text goes through ActionClickListener, which
 * reads actionListener at that moment and hands it to the MessageHandler with code 10014. The view
 * itself sends code 10013 to the same handler each time it is set visible. setActionListener only
 * stores the listener, so it must be set before the tap for the message to carry it.
 */
package video.player.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.base.view.ViewProvider;
import com.uc.videoview.ViewAdapter;
import com.garrovan.id.R;
import app.message.MessageHandler;

public class ErrorTipsView extends LinearLayout implements ViewProvider, ViewAdapter.TipsView {

	public TextView tipsText;
	public TextView actionText;
	public OnClickListener actionListener;
	
	public MessageHandler listener;
	public Context context;

	public ErrorTipsView(Context context, MessageHandler listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		
		// One size serves both texts; getDimensionPixelSize already returns pixels, which is why
		// both setTextSize calls pass COMPLEX_UNIT_PX and the value is not scaled a second time.
		final int btnSize24Sp = context.getResources().getDimensionPixelSize(R.dimen.muse_play_tips_button_text_size);

		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);

		String tipsText = context.getResources().getString(R.string.muse_video_vps_error_tips_info);
		this.tipsText = new TextView(context);
		this.tipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnSize24Sp);
		this.tipsText.setText(tipsText);
		this.tipsText.setGravity(Gravity.CENTER);

		String actionText = context.getResources().getString(R.string.muse_video_vps_error_tips_action);
		this.actionText = new TextView(context);
		this.actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnSize24Sp);
		this.actionText.setText(actionText);
		this.actionText.setGravity(Gravity.CENTER);

		LayoutParams tipsLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(this.tipsText, tipsLp);

		final int btWidth = context.getResources().getDimensionPixelSize(R.dimen.muse_play_action_button_width);
		final int btHeight = context.getResources().getDimensionPixelSize(R.dimen.muse_play_action_button_height);
		final int btMarTop = context.getResources().getDimensionPixelSize(R.dimen.muse_play_tips_button_margin);
		// The action text gets a fixed width and height from dimensions, while the tips text wraps
		// its content; the top margin sets the gap between them.
		LayoutParams actionLp = new LayoutParams(btWidth, btHeight);
		actionLp.topMargin = btMarTop;
		addView(this.actionText, actionLp);

		setOnClickListener(null);// do nothing in base view
		
		//set default
		this.tipsText.setTextColor(context.getResources().getColor(R.color.muse_white));
		this.actionText.setTextColor(context.getResources().getColor(R.color.muse_yellow));
		this.actionText.setBackgroundDrawable(getGradientDrawable());
		// Only the action text is clickable. The listener looks up owner.actionListener at click
		// time, so a listener set later is still picked up.
		this.actionText.setOnClickListener(new ActionClickListener(this));
		this.setBackgroundColor(context.getResources().getColor(R.color.muse_default_75_black));
	}

	/**
	 * Builds a new drawable on each call: a transparent fill with a 1 px yellow stroke and rounded
	 * corners, so the action text looks like an outlined button.
	 */
	private GradientDrawable getGradientDrawable() {
		int color = context.getResources().getColor(R.color.muse_yellow);
		
		GradientDrawable gd = new GradientDrawable();
		gd.setStroke(1, color);
		gd.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.muse_play_tips_button_round_radius));
		gd.setColor(context.getResources().getColor(R.color.muse_transparent));

		return gd;
	}
	
	@Override
	public View getView() {
		return this;
	}

	/**
	 * Only stored here, never called by this view; it reaches the handler as the obj of the 10014
	 * message.
	 */
	public void setActionListener(OnClickListener actionListener) {
		this.actionListener = actionListener;
	}

	public void setActionText(String text) {
		this.actionText.setText(text);
	}

	public void setTipsText(String text) {
		this.tipsText.setText(text);
	}

	/**
	 * super runs first, so the view is already visible when 10013 is sent. INVISIBLE and GONE send
	 * nothing. Each VISIBLE call sends again, even if the view was already visible.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if(visibility == View.VISIBLE) {
			listener.handleMessage(10013, null);
		}
	}
}
