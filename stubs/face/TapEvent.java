/* Stand-in for the Wear OS watch-face library's TapEvent: where and when a tap landed, in surface pixels. */
package face;

import java.time.Instant;

public class TapEvent {
    private final int x;
    private final int y;
    public final Instant tapTime;

    public TapEvent(int x, int y, Instant tapTime) {
        this.x = x;
        this.y = y;
        this.tapTime = tapTime;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
