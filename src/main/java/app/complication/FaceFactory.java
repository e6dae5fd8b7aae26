package app.complication;

import androidx.wear.watchface.CanvasComplication;
import androidx.wear.watchface.CanvasComplicationFactory;
import androidx.wear.watchface.WatchState;

public class FaceFactory implements CanvasComplicationFactory {
    @Override
    public CanvasComplication create(WatchState faceState, CanvasComplication.InvalidateCallback invalidateCallback) {
        // Ignores faceState and invalidateCallback. Every call returns a new DefaultFace.
        return new DefaultFace();
    }
}
