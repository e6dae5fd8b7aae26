/*
 * Empty complication slot: it passes null for both the background and the gauge image, builds no
 * widgets, registers no listeners, and only runs the base lifecycle with debug logging.
 */
package complication;

import config.ComplicationConfig;
import logging.Logger;
import quarinia.AnalogComplicationItem.ComplicationSize;
import quarinia.AnalogComplicationItem.ScreenSide;
import watchface.WatchfaceContext;

public class NoneComplication extends ComplicationBase {

    private static final String TAG = "ComplicationNone";

    public NoneComplication(WatchfaceContext watchfaceContext, ScreenSide side, ComplicationSize size, ComplicationConfig config) {
        super(watchfaceContext, side, null, null, config);

        Logger.debug(TAG, "None position = " + side + " size = " + size);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.debug(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
