/*
 * Base for the bottom share panels. The constructor sets up a full-width dialog pinned to the
 * bottom of the screen with a rounded vertical content layout, and subclasses fill it through
 * addTitleView, addContentView and addCancelButton. Each of these appends to contentLayout, so the
 * order of the calls sets the order on screen. They also read the shared ShareSettings, which must
 * be applied first. The dialog listens to its own show and cancel events and forwards them to the
 * PanelListener, with selectedIndex identifying the panel kind.
 */
package app.share.panel.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.share.bean.DisplayParams;
import com.uc.base.share.bean.QueryShareItem;

import app.share.panel.config.ShareSettings;
import app.share.res.DimenRes;
import app.share.res.StringRes;
import app.share.res.StyleRes;
import app.util.SystemUtil;

/**
 * Desc: 分享panel对话框
 */
public abstract class SharePanelDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnShowListener {
	/**
	 * The single shared instance, so changes made by applyConfig reach every panel.
	 */
	public final ShareSettings settings = ShareSettings.Holder.INSTANCE;
	public final int sidePadding;
	public LinearLayout contentLayout;
	/**
	 * Set by each subclass and passed unchanged to every listener callback.
	 */
	public int selectedIndex;
	public DisplayParams displayParams;
	public PanelListener listener;

	public SharePanelDialog(Context context) {
		super(context, StyleRes.share_sdk_panel_theme);

		// Used both as the window inset and as the content margin when the title or the cancel
		// button is hidden.
		sidePadding = getDimenPixels(DimenRes.share_sdk_panel_margin);
		Window window = getWindow();
		if (window != null) {
			View root = window.getDecorView();
			// The window is padded at the sides and bottom but not at the top, so the panel floats
			// above the bottom edge.
			root.setPadding(sidePadding, 0, sidePadding, sidePadding);

			WindowManager.LayoutParams lp = window.getAttributes();
			lp.gravity = Gravity.BOTTOM;
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.horizontalMargin = 0;

			window.setAttributes(lp);
			// Transparent so that only the rounded content background shows.
			window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
			window.setWindowAnimations(StyleRes.share_sdk_panel_anim_style);
		}
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		// Cancel covers back presses, outside touches and the cancel button; a dismiss after an
		// item tap does not reach onCancel.
		setOnCancelListener(this);
		setOnShowListener(this);

		contentLayout = new LinearLayout(getContext());
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		// 圆底背景
		GradientDrawable background = new GradientDrawable();
		float topRadius = getDimenPixels(DimenRes.share_sdk_panel_background_radius_top);
		float bottomRadius = getDimenPixels(DimenRes.share_sdk_panel_background_radius_bottom);
		// Radii go in corner pairs clockwise from top-left, so the top two corners use topRadius
		// and the bottom two use bottomRadius.
		background.setCornerRadii(new float[]{topRadius, topRadius, topRadius, topRadius, bottomRadius, bottomRadius, bottomRadius, bottomRadius});
		background.setShape(GradientDrawable.RECTANGLE);
		background.setColor(SystemUtil.getColorResource(getContext(), "share_sdk_panel_background_color"));
		contentLayout.setBackgroundDrawable(background);
		setContentView(contentLayout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void show() {
		// Any exception from showing is printed and dropped, so callers never receive it.
		try{
		    super.show();
        }catch (Exception e){
		    e.printStackTrace();
        }
	}

	public void setDisplayParams(DisplayParams displayParams) {
		this.displayParams = displayParams;
	}

	public void setListener(PanelListener listener) {
		this.listener = listener;
	}

	public void addCancelButton() {
		// The one-pixel divider and the cancel button are added only when the settings allow a
		// cancel button.
		if (settings.showCancelButton) {
			// 添加分割线View
			View divider = new View(getContext());
			divider.setBackgroundColor(SystemUtil.getColorResource(getContext(), "share_sdk_divider_line_color"));
			LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			lineLayoutParams.leftMargin = getDimenPixels(DimenRes.share_sdk_panel_horizontal_line_margin_left_right);
			lineLayoutParams.rightMargin = lineLayoutParams.leftMargin;
			lineLayoutParams.topMargin = getDimenPixels(DimenRes.share_sdk_panel_horizontal_line_margin_top);
			contentLayout.addView(divider, lineLayoutParams);

			// 添加取消按钮
			TextView cancelView = new TextView(getContext());
			cancelView.setText(SystemUtil.getStringResource(getContext(), "share_sdk_panel_cancel"));
			cancelView.setGravity(Gravity.CENTER);
			cancelView.setTextColor(SystemUtil.getColorResource(getContext(), "share_sdk_panel_cancel_color"));
			cancelView.setTextAppearance(getContext(), StyleRes.share_sdk_cancel_button_style);
			cancelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses cancel rather than dismiss, so onCancel runs and the listener is told.
					cancel();
				}
			});
			LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			cancelLayoutParams.bottomMargin = cancelLayoutParams.topMargin = getDimenPixels(
				DimenRes.share_sdk_panel_button_margin);
			contentLayout.addView(cancelView, cancelLayoutParams);
		}
	}

	public void addContentView(View content) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// When no title sits above or no cancel button sits below, the content takes sidePadding
		// as its own margin on that side.
		lp.topMargin = settings.showTitle ? 0 : sidePadding;
		lp.bottomMargin = settings.showCancelButton ? 0 : sidePadding;
		contentLayout.addView(content, lp);
	}

	public void addTitleView() {
		if (settings.showTitle) {
			TextView title = new TextView(getContext());
			// A missing or empty title in displayParams falls back to a string resource, so
			// setDisplayParams must come before this call to take effect.
			CharSequence titleText = displayParams != null ? displayParams.title : null;
			title.setText(TextUtils.isEmpty(titleText) ? SystemUtil.getStringResource(getContext(), "share_sdk_panel_title") : titleText);
			title.setGravity(Gravity.CENTER);
			title.setTextColor(SystemUtil.getColorResource(getContext(), "share_sdk_panel_title_color"));
			title.setTextAppearance(getContext(), StyleRes.share_sdk_title_view_style);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = lp.rightMargin = sidePadding;
			lp.topMargin = getDimenPixels(DimenRes.share_sdk_panel_title_margin_top);
			lp.bottomMargin = getDimenPixels(DimenRes.share_sdk_panel_title_margin_bottom);
			contentLayout.addView(title, lp);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (listener != null) {
			listener.onPanelCancel(selectedIndex);
		}
	}

	@Override
	public void onShow(DialogInterface dialog) {
		if (listener != null) {
			listener.onPanelShow(selectedIndex);
		}
	}

	public int getDimenPixels(int resId) {
		// Returns the dimension in pixels, truncated to an int.
		return getContext().getResources().getDimensionPixelOffset(resId);
	}

	public int getTextColor() {
		return SystemUtil.getColorResource(getContext(), "share_sdk_panel_text_color");
	}

	/**
	 * Builds a centred message view, padded like the item grid, with the title's text size.
	 */
	public View createEmptyView() {
		TextView textView = new TextView(getContext());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenPixels(DimenRes.share_sdk_panel_title_text_size));
		textView.setText(StringRes.share_sdk_empty_tips);
		textView.setGravity(Gravity.CENTER);
		int padding = getDimenPixels(DimenRes.share_sdk_container_padding);
		textView.setPadding(padding, padding,padding, padding);
		return textView;
	}

	public interface PanelListener {
		void onItemSelected(int selectedIndex, QueryShareItem item);

		void onPanelCancel(int selectedIndex);

		void onPanelShow(int selectedIndex);
	}
}
