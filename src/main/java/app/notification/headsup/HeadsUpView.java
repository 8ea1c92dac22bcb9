/*
 * Overlay view for one heads-up. Its FrameLayout content is filled by bind either with a custom
 * view or with the inflated standard layout. onTouchEvent tells apart a tap, an upward drag and a
 * horizontal drag. A tap opens the content and an upward drag dismisses. A horizontal drag moves
 * and fades the content, then on release springs back or flings out. Any animation that ends at
 * alpha 0 dismisses. dismiss releases the velocity tracker and calls the listener, which must be a
 * HeadsUpManager, for removeHeadsUp and then animateDismiss.
 */
package app.notification.headsup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import app.device.ScreenMetrics;
import com.garrovan.id.R;
import app.time.DateFormatCache;

public class HeadsUpView extends LinearLayout {
    public DismissListener listener;
    public HeadsUpData headsUp;
    public int activePointerId;
    public VelocityTracker velocityTracker;
    public int maxFlingVelocity;
    /**
     * Half the screen width: horizontal drags fade linearly to alpha 0 at this distance. With a
     * 1080 px screen it is 540, so a 270 px drag gives alpha 0.5.
     */
    public float swipeThreshold;
    public float touchX = 0, touchY = 0;
    public float downX = 0, downY = 0;
    public FrameLayout contentView;
    /**
     * The last horizontal delta applied; the next swipe animation starts from it, and it is reset
     * to 0 after release.
     */
    public int translationOffset;
    public SwipeDirection swipeDirection = SwipeDirection.NONE;

    public HeadsUpView(Context context, DismissListener listener) {
        super(context);
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        swipeThreshold = ScreenMetrics.getScreenWidth() / 2.0f;
        contentView = new FrameLayout(getContext());
        final LayoutParams rootLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(contentView, rootLayoutParams);

        this.listener = listener;
    }

    public FrameLayout getContentView() {
        return contentView;
    }

    public final void dismiss(boolean openContent) {
        if (velocityTracker != null) {
            velocityTracker.clear();
            try {
                velocityTracker.recycle();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            velocityTracker = null;
        }

        if (listener != null) {
            DismissListener listener = this.listener;
            // DismissListener declares no methods, so the listener is cast to HeadsUpManager and
            // this throws if it is anything else.
            HeadsUpManager manager = (HeadsUpManager) listener;
            // force is false, so a dismiss without openContent still sends the action intent when
            // the heads-up has data.
            manager.removeHeadsUp(openContent, false);
            manager.animateDismiss();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getRawX();
        touchY = event.getRawY();
        // The tracker is obtained lazily per gesture and released in dismiss.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getRawY();
                activePointerId = event.getPointerId(0);
                break;

            case MotionEvent.ACTION_MOVE:
                switch (swipeDirection) {
                    case VERTICAL:
                        // A vertical drag dismisses once the pointer is more than 20 px above the
                        // down point; downward drags do nothing.
                        if (downY - touchY > 20) {
                            dismiss(false);
                            return true;
                        }
                        break;

                    case HORIZONTAL:
                        int deltaX = (int) (touchX - downX);
                        // Each move animates from the previous offset to the new delta, with alpha
                        // clamped at 0. With a threshold of 540, moving from 100 to 300 fades from
                        // about 0.81 to 0.44. A delta past the threshold gives alpha 0, which
                        // dismisses when that animation ends.
                        final float alpha0 = 1.0f - (Math.abs(translationOffset) / swipeThreshold);
                        final float alpha1 = 1.0f - (Math.abs(deltaX) / swipeThreshold);
                        animateSwipe(translationOffset, deltaX, alpha0 >= 0.0f ? alpha0 : 0, alpha1 >= 0.0f ? alpha1 : 0);
                        translationOffset = deltaX;
                        break;

                    case NONE:
                        // The direction locks on the first move past 20 px, and horizontal is
                        // checked first, so a diagonal move becomes horizontal.
                        if (Math.abs(touchX - downX) > 20) {
                            swipeDirection = SwipeDirection.HORIZONTAL;
                        } else if (Math.abs(downY - touchY) > 20) {
                            swipeDirection = SwipeDirection.VERTICAL;
                        }
                        break;

                    default:
                        break;
                }
                break;

            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                // Vertical velocity in px/s, capped at maxFlingVelocity, is the value used to
                // decide the horizontal release.
                final int initialVelocity = (int) velocityTracker.getYVelocity(activePointerId);

                if (swipeDirection == SwipeDirection.NONE) {
                    // No locked direction means a tap, which opens the content.
                    dismiss(true);
                    return true;
                } else if (swipeDirection != SwipeDirection.VERTICAL) {
                    // The speed magnitude is added in the direction of the offset, and an offset
                    // of 0 counts as leftward. With a threshold of 540, an offset of 200 and a Y
                    // velocity of -400 give 600, so the content flings right to 550 and fades to
                    // 0, which dismisses. An offset of -100 with no velocity gives -100, so the
                    // content springs back to 0 at full alpha.
                    final int velocity = translationOffset > 0 ? translationOffset + Math.abs(initialVelocity) : translationOffset - Math.abs(initialVelocity);
                    if (velocity <= -swipeThreshold) {
                        float alpha = 1.0f - (Math.abs(translationOffset) / swipeThreshold);
                        animateSwipe(translationOffset, -(swipeThreshold + 10), alpha >= 0.0f ? alpha : 0, 0.0f);
                    } else if (velocity <= swipeThreshold) {
                        float alpha = 1.0f - (Math.abs(translationOffset) / swipeThreshold);
                        animateSwipe(translationOffset, 0.0f, alpha >= 0.0f ? alpha : 0, 1.0f);
                    } else {
                        float alpha = 1.0f - (Math.abs(translationOffset) / swipeThreshold);
                        animateSwipe(translationOffset, swipeThreshold + 10, alpha >= 0.0f ? alpha : 0, 0.0f);
                    }
                    translationOffset = 0;
                }

                // A vertical drag released without dismissing only resets the direction; this
                // gesture is always consumed.
                swipeDirection = SwipeDirection.NONE;
                return true;

            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    public void bind(HeadsUpData headsUp) {
        this.headsUp = headsUp;
        if (this.headsUp.customView == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            final View view = inflater.inflate(R.layout.headsup_notification, contentView, false);
            contentView.setBackgroundResource(R.drawable.pervade_bg);
            contentView.addView(view);
            final ImageView icon = (ImageView) view.findViewById(R.id.icon);

            Bitmap largeIcon = headsUp.largeIcon;
            // When no large icon is given, the app icon resource is decoded; if that throws,
            // largeIcon stays null and the drawable is built without a bitmap.
            if (largeIcon == null) {
                try {
                    largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                } catch (Throwable e) {
                    // nothing to do
                }
            }

            icon.setBackgroundDrawable(new BitmapDrawable(getResources(), largeIcon));

            final TextView title = (TextView) view.findViewById(R.id.title);
            final TextView content = (TextView) view.findViewById(R.id.content);
            final TextView date = (TextView) view.findViewById(R.id.date);

            title.setText(headsUp.title);
            content.setText(headsUp.content);
            date.setText(DateFormatCache.getDateFormat("HH:mm").format(new Date()));

            final ImageView smallIcon = (ImageView) view.findViewById(R.id.smallIcon);
            // When showSmallIcon is false, the small icon view keeps whatever the layout gives it.
            if (headsUp.showSmallIcon) {
                if (headsUp.smallIcon != null) {
                    smallIcon.setImageBitmap(headsUp.smallIcon);
                } else {
                    smallIcon.setImageResource(R.drawable.notification_small_icon);
                }
            }
        } else {
            // A custom view gets its own background and is added to contentView as it is.
            headsUp.customView.setBackgroundResource(R.drawable.pervade_remoteview_bg);
            setCustomView(headsUp.customView);
        }
    }

    /**
     * Runs alpha and translationX together on contentView with the default duration.
     */
    public final void animateSwipe(float from, float to, float alphaFrom, float alphaTo) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(contentView, "alpha", alphaFrom, alphaTo);
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(contentView, "translationX", from, to);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, translateAnimator);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only an animation that ends fully transparent dismisses, without opening
                // content; a spring back to alpha 1 leaves the heads-up shown.
                if (alphaTo == 0.0f) {
                    dismiss(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animatorSet.start();
    }

    public void setCustomView(View view) {
        contentView.addView(view);
    }

    public HeadsUpData getHeadsUp() {
        return headsUp;
    }

    public enum SwipeDirection {
        VERTICAL,
        HORIZONTAL,
        NONE
    }

    public interface DismissListener {
    }
}
