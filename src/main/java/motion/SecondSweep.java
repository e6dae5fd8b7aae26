package motion;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Smooth second hand: one full turn per minute, repeated until reset. It starts at the given
 * point of the minute, so 12500 ms starts at 75 degrees. Must be started on a looper thread (the
 * main thread), which then drives the frames.
 */
public class SecondSweep {

    public interface SweepListener {
        /** Angle of the second hand in degrees, 0..360 from 12 o'clock. */
        void onSweep(float angle);
    }

    public static final long MINUTE = 60000;

    public SweepListener listener;
    public ValueAnimator animator;

    public SecondSweep() {
    }

    public void setListener(SweepListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return animator != null;
    }

    public void start(long startMillisInMinute) {
        reset();
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(MINUTE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // The sweep turns from the given point of the minute rather than from 0 degrees.
        float startAngle = startMillisInMinute % MINUTE * 360f / MINUTE;
        animator.addUpdateListener(animation -> {
            if (listener != null) {
                listener.onSweep((startAngle + (float) animation.getAnimatedValue()) % 360f);
            }
        });
        animator.start();
    }

    /** Cancels the sweep; the hand stays where it is. */
    public void reset() {
        if (animator != null) {
            ValueAnimator old = animator;
            animator = null;
            old.cancel();
        }
    }
}
