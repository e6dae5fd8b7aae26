/*
 * Stand-in for the Wear OS watch-face library's ComplicationSlot: an id, the factory of its
 * CanvasComplication, the types it accepts, its default data source policy, its bounds as
 * fractions of the screen and the extras its data source chooser gets.
 */
package androidx.wear.watchface;

import android.os.Bundle;

import androidx.wear.watchface.complications.DefaultComplicationDataSourcePolicy;
import androidx.wear.watchface.complications.data.ComplicationType;

import java.util.List;

public class ComplicationSlot {
    public final int id;
    public final CanvasComplicationFactory canvasComplicationFactory;
    public final List<ComplicationType> supportedTypes;
    public final DefaultComplicationDataSourcePolicy defaultDataSourcePolicy;
    public final ComplicationSlotBounds complicationSlotBounds;
    public final ComplicationType defaultDataSourceType;
    public final Bundle configExtras;
    public CanvasComplication renderer;

    ComplicationSlot(Builder builder) {
        id = builder.id;
        canvasComplicationFactory = builder.canvasComplicationFactory;
        supportedTypes = builder.supportedTypes;
        defaultDataSourcePolicy = builder.defaultDataSourcePolicy;
        complicationSlotBounds = builder.complicationSlotBounds;
        defaultDataSourceType = builder.defaultDataSourceType;
        configExtras = builder.configExtras;
    }

    public static Builder createRoundRectComplicationSlotBuilder(int id, CanvasComplicationFactory canvasComplicationFactory,
                                                                 List<ComplicationType> supportedTypes,
                                                                 DefaultComplicationDataSourcePolicy defaultDataSourcePolicy,
                                                                 ComplicationSlotBounds bounds) {
        // No check of the id here, while the library's builder rejects a negative id.
        return new Builder(id, canvasComplicationFactory, supportedTypes, defaultDataSourcePolicy, bounds);
    }

    /** Called by the slots manager once the watch face's renderer exists. */
    public void createRenderer(WatchState watchState, Renderer watchFaceRenderer) {
        renderer = canvasComplicationFactory.create(watchState, watchFaceRenderer::invalidate);
        renderer.onRendererCreated(watchFaceRenderer);
    }

    public static class Builder {
        final int id;
        final CanvasComplicationFactory canvasComplicationFactory;
        final List<ComplicationType> supportedTypes;
        final DefaultComplicationDataSourcePolicy defaultDataSourcePolicy;
        final ComplicationSlotBounds complicationSlotBounds;
        ComplicationType defaultDataSourceType;
        Bundle configExtras = new Bundle();

        Builder(int id, CanvasComplicationFactory canvasComplicationFactory, List<ComplicationType> supportedTypes,
                DefaultComplicationDataSourcePolicy defaultDataSourcePolicy, ComplicationSlotBounds complicationSlotBounds) {
            this.id = id;
            this.canvasComplicationFactory = canvasComplicationFactory;
            this.supportedTypes = supportedTypes;
            this.defaultDataSourcePolicy = defaultDataSourcePolicy;
            this.complicationSlotBounds = complicationSlotBounds;
        }

        public Builder setDefaultDataSourceType(ComplicationType defaultDataSourceType) {
            this.defaultDataSourceType = defaultDataSourceType;
            return this;
        }

        public Builder setConfigExtras(Bundle extras) {
            configExtras = extras;
            return this;
        }

        public ComplicationSlot build() {
            return new ComplicationSlot(this);
        }
    }
}
