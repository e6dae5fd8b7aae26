package motion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import com.samsung.android.watch.watchface.data.PreviewTimeModel;
import com.samsung.android.watch.watchface.data.TimeModel;

/**
 * Screen-on motion of the hands. Each hand starts a fixed lead-in behind its target and eases into
 * the live time, or into the preview time when started for a preview. The target is read again on
 * every frame, so the hands land exactly on the time shown when the motion ends.
 * <p>
 * The listener receives time units, not degrees: decimal hours (0..12), decimal minutes and
 * decimal seconds. The item converts them to angles.
 */
public class HandsMotion {

    public interface MotionListener {
        void onHourAngle(float angle);

        void onMinuteAngle(float angle);

        void onSecondAngle(float angle);

        void onMotionFinished();
    }

    /** Length of the motion in ms. */
    public static final long DURATION = 500;
    /** Lead-in of each hand, in its own unit: 90 degrees for every hand. */
    public static final float HOUR_LEAD = 3f;
    public static final float MINUTE_LEAD = 15f;
    public static final float SECOND_LEAD = 15f;

    public MotionListener listener;
    public ValueAnimator animator;
    public boolean running = false;

    public HandsMotion() {
    }

    public void setListener(MotionListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Starts the motion again from its lead-in, cancelling one that is still running. Must be
     * called on a looper thread (the main thread), which then drives the frames.
     */
    public void start(TimeModel timeModel, PreviewTimeModel previewTimeModel, boolean preview) {
        stop();
        running = true;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float rest = 1f - animation.getAnimatedFraction();
            float hour = preview ? previewTimeModel.getDecimalHour() : timeModel.getDecimalHour();
            float minute = preview ? previewTimeModel.getDecimalMinute() : timeModel.getDecimalMinute();
            float second = preview ? previewTimeModel.getDecimalSecond() : timeModel.getDecimalSecond();
            if (listener != null) {
                listener.onHourAngle(hour - HOUR_LEAD * rest);
                listener.onMinuteAngle(minute - MINUTE_LEAD * rest);
                listener.onSecondAngle(second - SECOND_LEAD * rest);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // stop() clears running first, so a cancelled motion does not report its end.
                if (!running) {
                    return;
                }
                // Cleared before the callback: the listener starts the second sweep only once the
                // motion is idle.
                running = false;
                animator = null;
                if (listener != null) {
                    listener.onMotionFinished();
                }
            }
        });
        animator.start();
    }

    /**
     * Cancels a running motion without calling onMotionFinished; the hands stay where they are.
     */
    public void stop() {
        running = false;
        if (animator != null) {
            ValueAnimator old = animator;
            animator = null;
            old.cancel();
        }
    }
}
