/*
 * Plugs the analog watch face into BaseWatchFaceService by supplying each piece that base
 * requests. It builds an AnalogWatchFace from a context and complication configuration derived
 * from the WatchState, and a complication slot manager from ComplicationFactory tied to the user
 * style repository. It also creates a canvas renderer that draws the given watch face at the
 * one-second frame interval.
 */
package com.samsung.android.watch.watchface.analogutility;

import android.view.SurfaceHolder;

import androidx.wear.watchface.ComplicationSlotsManager;
import androidx.wear.watchface.Renderer;
import androidx.wear.watchface.WatchState;
import androidx.wear.watchface.style.CurrentUserStyleRepository;


import belnedor.AnalogWatchFace;
import belnedor.ComplicationFactory;

import watchface2.BaseWatchFaceService;
import watchface2.CanvasWatchFaceRenderer;
import watchface2.WatchFaceBase;

import java.util.concurrent.TimeUnit;

public class AnalogUtilityWatchFaceService extends BaseWatchFaceService {
    /**
     * Frame interval of 1000 ms, passed to the renderer in createRenderer.
     */
    public static final long frameIntervalMillis = TimeUnit.SECONDS.toMillis(1);


    @Override
    public int getRenderType() {
        return 0;
    }

    @Override
    public WatchFaceBase createWatchFace(WatchState watchState) {
        return new AnalogWatchFace(createWatchfaceContext(watchState), BaseWatchFaceService.getComplicationConfig(watchState), null);
    }

    @Override
    public ComplicationSlotsManager createComplicationSlotsManager(CurrentUserStyleRepository currentUserStyleRepository) {
        // A new factory is created on each call, bound to this service.
        return new ComplicationFactory(this).createComplicationSet(currentUserStyleRepository);
    }

    @Override
    public Renderer createRenderer(WatchFaceBase watchface, SurfaceHolder holder, WatchState watchState, CurrentUserStyleRepository currentUserStyleRepository) {
        return new CanvasWatchFaceRenderer(this, watchface, holder, watchState, currentUserStyleRepository, frameIntervalMillis);
    }
}
