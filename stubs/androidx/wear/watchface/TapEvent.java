/* Stand-in for the Wear OS watch-face library's TapEvent: where and when a tap landed, in surface pixels. */
package androidx.wear.watchface;

import java.time.Instant;

public class TapEvent {
    private final int xPos;
    private final int yPos;
    public final Instant tapTime;

    public TapEvent(int xPos, int yPos, Instant tapTime) {
        this.xPos = xPos;
        this.yPos = yPos;
        this.tapTime = tapTime;
    }

    public int getXPos() {
        return xPos;
    }

    public int getYPos() {
        return yPos;
    }
}
