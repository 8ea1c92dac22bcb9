/*
 * Builds a SeekBar in one of two styles chosen at construction. The draggable style uses image
 * resources and a thumb image scaled to a set size. The other style uses flat colours and a
 * transparent thumb, so progress shows with no visible handle. Both progress drawables are
 * three-layer LayerDrawables tagged with the background, secondaryProgress and progress ids, which
 * is how SeekBar finds the layers it must update as values change.
 */
package video.player.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.SeekBar;

import com.garrovan.id.R;

public class ProgressSeekBar extends SeekBar {
	
	public ProgressSeekBar(Context context, boolean draggable) {
		super(context);
		
		this.setThumbOffset(0);
		this.setProgress(0);
		
		if(draggable) {
			this.setProgressDrawable(getDraggingProgressDrawable());
			this.setThumb(getDefaultThumb());
		} else {
			this.setProgressDrawable(getNoDraggingProgressDrawable());
			this.setThumb(getTransparentThumb());
		}
	}
	
	private Drawable getDefaultThumb() {
		// The resource is decoded at its own size and then drawn from a full-source rectangle into
		// a square thumbSize bitmap, so the thumb size comes from the dimension and not from the
		// image.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_video_thumb);
		int thumbSize = getResources().getDimensionPixelSize(R.dimen.muse_video_seekbar_thumb_size);
		Bitmap thumbBitmap = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(thumbBitmap);
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), 
				new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight()), null);
		
		return new BitmapDrawable(getResources(), thumbBitmap);
	}
	
	private Drawable getDraggingProgressDrawable() {
		Drawable[] drawables = new Drawable[3];
		Drawable background = getResources().getDrawable(R.drawable.player_seekbar_background);
		Drawable secondaryBg = getResources().getDrawable(R.drawable.player_seekbar_secondary);
		Drawable ForeBg = getResources().getDrawable(R.drawable.player_seekbar_progress);
		
		// If any of the three layers is null, the method returns null instead of building a
		// partial LayerDrawable.
		if(secondaryBg == null || ForeBg == null || background == null) {
			return null;
		}
		
		// A left-gravity horizontal ClipDrawable shows only the fraction of its width given by its
		// level out of 10000. SeekBar sets that level from the progress, so a progress of 30 out
		// of 100 gives level 3000 and reveals the left 30%.
		Drawable secondaryDrawable = new ClipDrawable(secondaryBg, Gravity.LEFT | Gravity.CENTER_VERTICAL, ClipDrawable.HORIZONTAL);
		Drawable foreDrawable = new ClipDrawable(ForeBg, Gravity.LEFT | Gravity.CENTER_VERTICAL, ClipDrawable.HORIZONTAL);
		
		drawables[0] = background;
		drawables[1] = secondaryDrawable;
		drawables[2] = foreDrawable;
		
		LayerDrawable progressDrawable = new LayerDrawable(drawables);
		// The ids let SeekBar find each layer by id; without them the progress and secondary
		// layers would not be clipped to the values.
		progressDrawable.setId(0, android.R.id.background);
		progressDrawable.setId(1, android.R.id.secondaryProgress);
		progressDrawable.setId(2, android.R.id.progress);
		
		return progressDrawable;
	}
	
	private Drawable getNoDraggingProgressDrawable() {
		Drawable[] drawables = new Drawable[3];
		// The secondary layer is transparent, so secondary progress is never visible in this
		// style.
		Drawable secondaryDrawable = new ClipDrawable(new ColorDrawable(Color.TRANSPARENT), 
				Gravity.LEFT | Gravity.CENTER_VERTICAL, ClipDrawable.HORIZONTAL);
		Drawable foreDrawable = new ClipDrawable(new ColorDrawable(getResources().getColor(R.color.muse_default_progress)), 
				Gravity.LEFT | Gravity.CENTER_VERTICAL, ClipDrawable.HORIZONTAL);
		
		// Layers are drawn in array order, so the flat background is at the bottom and the
		// progress fill is on top.
		drawables[0] = new ColorDrawable(getResources().getColor(R.color.muse_default_progress_background));
		drawables[1] = secondaryDrawable;
		drawables[2] = foreDrawable;
		
		LayerDrawable progressDrawable = new LayerDrawable(drawables);
		progressDrawable.setId(0, android.R.id.background);
		progressDrawable.setId(1, android.R.id.secondaryProgress);
		progressDrawable.setId(2, android.R.id.progress);
		
		return progressDrawable;
	}
	
	private Drawable getTransparentThumb() {
		// The thumb draws nothing, so the bar looks like a plain progress indicator.
		return new ColorDrawable(Color.TRANSPARENT);
	}
}
