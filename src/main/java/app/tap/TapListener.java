package app.tap;

/**
 * Receives taps on the face. Type 2 is a completed tap.
 *
 * @see com.samsung.android.watch.watchface.widget.FillColorWidget#addTapListener
 */
public interface TapListener {
    /**
     * @return whether the tap was handled
     */
    boolean onTap(int type, int x, int y, long time);
}
