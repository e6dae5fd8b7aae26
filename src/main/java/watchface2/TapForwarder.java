package watchface2;

import androidx.wear.watchface.ComplicationSlot;
import androidx.wear.watchface.TapEvent;
import androidx.wear.watchface.WatchFace;

/**
 * The watch face's tap listener. It forwards taps to the face it is attached to, and drops them
 * while none is.
 */
public class TapForwarder implements WatchFace.TapListener, WatchFaceCallback {
    public WatchFaceBase watchFace;

    @Override
    public void setWatchFace(WatchFaceBase watchFace) {
        this.watchFace = watchFace;
    }

    @Override
    public void onTapEvent(int tapType, TapEvent tapEvent, ComplicationSlot complicationSlot) {
        if (watchFace != null) {
            watchFace.onTapEvent(tapType, tapEvent, complicationSlot);
        }
    }
}
