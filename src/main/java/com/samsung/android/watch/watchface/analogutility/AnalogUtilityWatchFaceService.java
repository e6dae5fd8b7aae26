package com.samsung.android.watch.watchface.analogutility;

import android.view.SurfaceHolder;

import watchcore.DataSource;
import watchcore.WatchEnvironment;
import watchcore.WatchEngine;

import host.WatchFaceHost;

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
    public int getFaceType() {
        return 0;
    }

    @Override
    public WatchFaceBase createWatchFace(WatchEnvironment holder) {
        // The render mode comes from the environment, and the third argument is always null here.
        return new AnalogWatchFace(createRenderer(holder), BaseWatchFaceService.toRenderMode(holder), null);
    }

    @Override
    public DataSource createWatchFaceInfo(WatchFaceHost watchFaceHost) {
        // A new complication set is built for each host.
        return new ComplicationFactory(this).createComplicationSet(watchFaceHost);
    }

    @Override
    public WatchEngine createEngine(WatchFaceBase watchface, SurfaceHolder holder, WatchEnvironment window, WatchFaceHost watchFaceHost) {
        return new CanvasWatchFaceRenderer(this, watchface, holder, window, watchFaceHost, frameIntervalMillis);
    }
}
