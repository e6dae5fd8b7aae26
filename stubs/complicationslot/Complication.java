/*
 * Stand-in for the Wear OS watch-face library's ComplicationSlot: an id, the factory of its
 * CanvasComplication, the types it accepts, its default data source policy, its bounds as
 * fractions of the screen and the extras its data source chooser gets.
 */
package complicationslot;

import android.os.Bundle;

import java.util.List;

import c2.Renderer;
import c2.RendererFactory;
import c2.n0_2;
import c2.v_2;
import slotpolicy.Placement;
import slotpolicy.Priority;
import slottype.Slot;

public class Complication {
    public final int id;
    public final RendererFactory rendererFactory;
    public final List<Slot> supportedTypes;
    public final Priority defaultPolicy;
    public final Placement bounds;
    public final Slot defaultType;
    public final Bundle configExtras;
    public Renderer renderer;

    Complication(Builder builder) {
        id = builder.id;
        rendererFactory = builder.rendererFactory;
        supportedTypes = builder.supportedTypes;
        defaultPolicy = builder.defaultPolicy;
        bounds = builder.bounds;
        defaultType = builder.defaultType;
        configExtras = builder.configExtras;
    }

    /** createRoundRectComplicationSlotBuilder. */
    public static Builder createBuilder(int id, RendererFactory rendererFactory, List<Slot> supportedTypes,
                                        Priority defaultPolicy, Placement bounds) {
        return new Builder(id, rendererFactory, supportedTypes, defaultPolicy, bounds);
    }

    /** Called by the slots manager once the watch face's renderer exists. */
    public void createRenderer(n0_2 watchState, v_2 watchFaceRenderer) {
        renderer = rendererFactory.create(watchState, watchFaceRenderer::q);
        renderer.setProperties(watchFaceRenderer);
    }

    public static class Builder {
        final int id;
        final RendererFactory rendererFactory;
        final List<Slot> supportedTypes;
        final Priority defaultPolicy;
        final Placement bounds;
        Slot defaultType;
        Bundle configExtras = new Bundle();

        Builder(int id, RendererFactory rendererFactory, List<Slot> supportedTypes, Priority defaultPolicy,
                Placement bounds) {
            this.id = id;
            this.rendererFactory = rendererFactory;
            this.supportedTypes = supportedTypes;
            this.defaultPolicy = defaultPolicy;
            this.bounds = bounds;
        }

        /** setDefaultDataSourceType. */
        public Builder setDefaultType(Slot type) {
            defaultType = type;
            return this;
        }

        public Builder setConfigExtras(Bundle extras) {
            configExtras = extras;
            return this;
        }

        public Complication build() {
            return new Complication(this);
        }
    }
}
