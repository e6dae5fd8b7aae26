package watchface2;

import c2.d0_2;
import complicationslot.Complication;
import face.TapEvent;

/**
 * The watch face's tap listener. It forwards taps to the face it is attached to, and drops them
 * while none is.
 */
public class StateListener implements d0_2.TapListener, WatchFaceCallback {
    public WatchFaceBase watchFace;

    @Override
    public void setWatchFace(WatchFaceBase watchFace) {
        this.watchFace = watchFace;
    }

    @Override
    public void onTapEvent(int tapType, TapEvent tapEvent, Complication complicationSlot) {
        if (watchFace != null) {
            watchFace.onTapEvent(tapType, tapEvent, complicationSlot);
        }
    }
}
