/*
 * Draws a circular record button as a stroked ring around two child icons and turns touches on it
 * into starting and stopping a recording. A touch down inside the inner circle while in the
 * default state calls startRecord, which drives the fragment reached through the callback, then
 * swaps the icons and plays the ring animators. A release after a longer hold, or a down while
 * expanded, calls cancelRecord, which stops recording and animates the button back. Moves drag the
 * whole view with the finger, and onDraw paints the ring from the two current radii that the
 * animator listeners update.
 */
package com.garrovan.business.ugc.record;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.anim.easing.EaseType;
import app.anim.easing.EaseTypeInterpolator;
import app.device.ScreenMetrics;
import app.record.ui.RecordAnimEndListener;
import app.record.ui.RecordBtnAnimUpdater;
import app.record.ui.RecordBtnCallback;
import app.databinding2.FragmentRecordBinding;

import com.garbeto.media.facade.record.ShortVideoController;
import com.garrovan.id.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.RadiusUpdateListener;

/**
 *
 * 录制按钮, 监听点击事件, 在交界处放大缩小.
 *
 */
public final class RecordBtnLayout extends FrameLayout implements View.OnTouchListener {

    /**
     * recordState is compared against these values; the constructor sets STATE_DEFAULT,
     * startRecord sets STATE_RECORDING and cancelRecord sets STATE_STOPPED.
     */
    private static final int STATE_DEFAULT = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_EXPANDED = 4;
    private static final int STATE_STOPPED = 8;

    public final Context context;

    public int recordState;

    /**
     * Raw screen coordinates and wall-clock time of the last ACTION_DOWN; ACTION_MOVE measures the
     * drag offset from the coordinates and ACTION_UP measures the hold length from the time.
     */
    public int touchDownX;
    public int touchDownY;
    public long touchDownTime;

    public ImageView cameraImageView;
    public ImageView stopRecordView;
    public ValueAnimator pulseAnimator;
    public ValueAnimator expandAnimator;
    public ValueAnimator shrinkAnimator;
    public ValueAnimator fadeAnimator;
    public Paint paint;
    public int strokeColor;
    /**
     * Outer and inner edges of the ring in pixels; they start at 36dp and 32dp, which onDraw turns
     * into a 4dp ring.
     */
    public int currentOuterRadius;
    public int currentInnerRadius;

    /**
     * originalRadius also serves as the touch radius that can start a recording.
     */
    public int originalRadius;
    public int minRadius;

    public int maxRadius;
    public int outsizeRadius;
    public int insideRadius;

    public Callback callback;

    public interface Callback {}

    /**
     * A non-null callback must be a RecordBtnCallback, because startRecord, cancelRecord and
     * onTouch cast it to that type; with null they skip all fragment work but still change state
     * and animate.
     */
    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    public RecordBtnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        this.maxRadius = ScreenMetrics.dpToPx(56.0F);
        this.outsizeRadius = ScreenMetrics.dpToPx(52.0F);
        this.insideRadius = ScreenMetrics.dpToPx(44.0F);
        this.originalRadius = ScreenMetrics.dpToPx(36.0F);
        this.minRadius = ScreenMetrics.dpToPx(32.0F);

        currentOuterRadius = originalRadius;
        currentInnerRadius = minRadius;

        recordState = STATE_DEFAULT;
        strokeColor = this.context.getResources().getColor(R.color.red1_alpha50);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);

        setOnTouchListener(this);

        // Swings between 52dp and 44dp and back without end, 500ms each way, until cancelRecord
        // cancels it.
        pulseAnimator = ValueAnimator.ofInt(outsizeRadius, insideRadius);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setDuration(500);
        pulseAnimator.addUpdateListener(new RadiusUpdateListener(0, this));

        // Runs together with shrinkAnimator in showRecordingState: this one goes from 36dp to 56dp
        // and the other from 32dp to 52dp, each over 200ms.
        expandAnimator = ValueAnimator.ofInt(originalRadius, maxRadius);
        expandAnimator.setDuration(200);
        expandAnimator.addUpdateListener(new RadiusUpdateListener(1, this));

        shrinkAnimator = ValueAnimator.ofInt(minRadius, outsizeRadius);
        shrinkAnimator.setDuration(200);
        shrinkAnimator.addUpdateListener(new RadiusUpdateListener(2, this));
        // RecordAnimEndListener is told when the shrink animation finishes.
        shrinkAnimator.addListener(new RecordAnimEndListener(this));

        fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
        fadeAnimator.setDuration(200);
        fadeAnimator.addUpdateListener(new RecordBtnAnimUpdater(this));
        // A FrameLayout skips onDraw by default, so without this the ring would not be painted.
        setWillNotDraw(false);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        cameraImageView = (ImageView) findViewById(R.id.iv_camera);
        stopRecordView = (ImageView) findViewById(R.id.iv_stop_record);
        // The stop icon starts hidden at zero size; showRecordingState grows it in and resetLayout
        // hides it again.
        stopRecordView.setAlpha(0);
        stopRecordView.setScaleX(0);
        stopRecordView.setScaleY(0);
    }

    /**
     * Fades and shrinks the camera icon while growing the stop icon over 200ms, and plays the two
     * ring animators with a quadratic ease-out.
     */
    public final void showRecordingState() {
        cameraImageView.animate().scaleX(0).scaleY(0).alpha(0).setDuration(200).start();
        stopRecordView.animate().scaleX(1f).scaleY(1).alpha(1).setDuration(200).start();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(expandAnimator, shrinkAnimator);
        animatorSet.setInterpolator(new EaseTypeInterpolator(EaseType.QUAD_OUT));
        animatorSet.start();
    }

    public final void resetLayout() {
        // Undoes the drag from ACTION_MOVE by animating translation back to zero and scale back to
        // one.
        animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(200)
                .translationX(0)
                .translationY(0)
                .start();
        cameraImageView.animate().scaleX(1f).scaleY(1).alpha(1).setDuration(200).start();
        stopRecordView.animate().scaleX(0).scaleY(0).alpha(0).setDuration(200).start();
        fadeAnimator.start();
    }

    public final void startRecord() {
        if (callback != null) {
            VideoRecordFragment fragment = ((RecordBtnCallback) callback).fragment;
            ShortVideoController controller = fragment.controller;
            // When the controller reports it has reached its maximum, no fragment state changes
            // and nothing starts, yet the state and animation below still change.
            if (!controller.reachMax()) {
                fragment.recordingObservable.set(true);
                FragmentRecordBinding binding = fragment.binding;
                // Existing clips exist exactly when the time bar is not at its start; the hint
                // fades in only for the first clip and is hidden otherwise.
                fragment.hasClipsObservable.set(!binding.timeBar.isAtStart());
                if (binding.timeBar.isAtStart()) {
                    binding.tvRecordHint.animate().alpha(1.0F).setDuration(200L).start();
                } else {
                    TextView hintView = binding.tvRecordHint;
                    hintView.setAlpha(0.0F);
                }
                fragment.controller.setSpeed(1.0F);
                fragment.controller.startRecord();
                RecordTimeBar timeBar = fragment.binding.timeBar;
                timeBar.setMaxTime(fragment.controller.getMaxTime());
                fragment.recording = true;
                Map params = new HashMap<>();
                params.put("status", "1");
                VideoRecordFragment.trackClick$default(fragment, "record", null, params, 2);
            }
        }
        // Runs whether or not recording actually started above.
        recordState = STATE_RECORDING;
        showRecordingState();
    }

    public final void cancelRecord() {
        if (callback != null) {
            VideoRecordFragment.stopRecordingFor(((RecordBtnCallback) callback).fragment);
        }
        recordState = STATE_STOPPED;
        // The ring animators are cancelled before resetLayout so a running expand or pulse does
        // not keep changing the radii.
        expandAnimator.cancel();
        pulseAnimator.cancel();
        shrinkAnimator.cancel();
        resetLayout();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        // With radii 36dp and 32dp the stroke is 4dp wide and centred at 34dp, so the painted band
        // spans exactly 32dp to 36dp.
        int mr = (currentOuterRadius + currentInnerRadius) / 2;
        paint.setStrokeWidth(currentOuterRadius - currentInnerRadius);
        // Both centre coordinates use the width, so the ring is centred only in a square view.
        canvas.drawCircle(w / 2, w / 2, mr, paint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                float xx = event.getX();
                float yy = event.getY();
                touchDownX = (int) event.getRawX();
                touchDownY = (int) event.getRawY();
                int[] pos = new int[2];
                this.getLocationOnScreen(pos);
                int left = pos[0];
                int top = pos[1];
                int centerX = left + getWidth() / 2;
                // The centre's y also uses the width, matching onDraw.
                int centerY = top + getWidth() / 2;
                int xDiff = Math.abs(touchDownX - centerX);
                int yDiff = Math.abs(touchDownY  - centerY);
                // Squared distance avoids a square root; at 3 pixels per dp originalRadius is
                // 108px, so a touch 60px across and 80px down gives 10000, under 11664, and counts
                // as inside.
                int distance = xDiff * xDiff + yDiff * yDiff;
                if (distance <= originalRadius * originalRadius) {
                    if (recordState == STATE_DEFAULT) {

                        if (callback != null) {
                            // When the time bar is full the touch is refused and recording does
                            // not start.
                            if (VideoRecordFragment.getBinding(((RecordBtnCallback) callback).fragment).timeBar.isFull()) {
                                return false;
                            }
                        }
                        startRecord();
                        // Returning true claims the gesture so the later MOVE and UP events reach
                        // this listener.
                        return true;
                    }
                }
                if (recordState == STATE_EXPANDED) {
                    cancelRecord();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release within 200ms of the down leaves recording running, as for a tap; a
                // release at 500ms stops it.
                if (System.currentTimeMillis() - touchDownTime > 200) {
                    cancelRecord();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A zero duration makes the view follow the finger at once, offset by the raw
                // movement since the down.
                animate().translationX((int) event.getRawX() - touchDownX)
                        .translationY((int) event.getRawY() - touchDownY)
                        .setDuration(0)
                        .start();
                break;
            default:
        }
        // Other actions, including downs outside the circle, are not consumed.
        return false;
    }
}
