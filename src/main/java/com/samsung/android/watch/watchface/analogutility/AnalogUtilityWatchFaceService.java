package com.samsung.android.watch.watchface.analogutility;

import android.view.SurfaceHolder;

import c2.k_2;
import c2.n0_2;
import c2.v_2;

import k2.a_2;

import belnedor.AnalogWatchFace;
import belnedor.ComplicationFactory;

import watchface2.BaseWatchFaceService;
import watchface2.CanvasWatchFaceRenderer;
import watchface2.WatchFaceBase;

import java.util.concurrent.TimeUnit;

public class AnalogUtilityWatchFaceService extends BaseWatchFaceService {
    /**
     * Frame interval of 1000 ms, passed to the renderer in createEngine.
     */
    public static final long frameIntervalMillis = TimeUnit.SECONDS.toMillis(1);


    @Override
    public int getRenderType() {
        return 0;
    }

    @Override
    public WatchFaceBase createWatchFace(n0_2 holder) {
        // The render mode comes from the environment, and the third argument is always null here.
        return new AnalogWatchFace(createRenderer(holder), BaseWatchFaceService.getComplicationConfig(holder), null);
    }

    @Override
    public k_2 e(a_2 watchFaceHost) {
        // A new complication set is built for each host.
        return new ComplicationFactory(this).createComplicationSet(watchFaceHost);
    }

    @Override
    public v_2 createEngine(WatchFaceBase watchface, SurfaceHolder holder, n0_2 window, a_2 watchFaceHost) {
        return new CanvasWatchFaceRenderer(this, watchface, holder, window, watchFaceHost, frameIntervalMillis);
    }
}
