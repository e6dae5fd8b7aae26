/*
 * Builds the face's three complication slots, ids 1001, 1002 and 1003, and hands them to a
 * ComplicationSlotsManager. Each slot gets the same twelve private data sources and a "none" entry
 * with its own label and icon. Each slot accepts only the EMPTY type. Bounds come from the screen
 * side that matches the id and are scaled from the 360-pixel face to the 0 to 1 fractions that
 * ComplicationSlotBounds takes. Slot 1003 is the only one that does not list the empty component
 * among hidden public providers.
 */
package belnedor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Icon;

import androidx.wear.watchface.ComplicationSlot;
import androidx.wear.watchface.ComplicationSlotBounds;
import androidx.wear.watchface.ComplicationSlotsManager;
import androidx.wear.watchface.complications.DefaultComplicationDataSourcePolicy;
import androidx.wear.watchface.complications.data.ComplicationType;
import androidx.wear.watchface.style.CurrentUserStyleRepository;

import com.samsung.android.watch.watchface.analogutility.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.complication.FaceFactory;
import app.complication2.ComplicationIntents;
import app.complication2.ComplicationProviderInfo;
import app.complication2.ComplicationUtil;

public class ComplicationFactory {
    public Context context;
    public ComplicationFactory(Context ctx) {
        context = ctx;
    }

    public final ComplicationSlot createComplication(int slot_id) {
        // This array is rebuilt on every call, so each slot gets its own copy of the same twelve
        // entries.
        ComplicationProviderInfo[] infos = {
                ComplicationUtil.createComplicationData(context, "comp_month"),
                ComplicationUtil.createComplicationData(context, "comp_day"),
                ComplicationUtil.createComplicationData(context, "comp_altibarometer"),
                ComplicationUtil.createComplicationData(context, "comp_battery"),
                ComplicationUtil.createComplicationData(context, "comp_media_controller"),
                ComplicationUtil.createComplicationData(context, "comp_food"),
                ComplicationUtil.createComplicationData(context, "comp_heartrate"),
                ComplicationUtil.createComplicationData(context, "comp_steps"),
                ComplicationUtil.createComplicationData(context, "comp_stress"),
                ComplicationUtil.createComplicationData(context, "comp_weather"),
                ComplicationUtil.createComplicationData(context, "comp_sunset"),
                ComplicationUtil.createComplicationData(context, "comp_worldtime")
        };

       ComponentName[] providers = {
                ComplicationIntents.emptyComponent
        };
        Intent intent = new Intent();
        ComplicationIntents.putPrivateProviders(context, intent, infos);
        ComplicationIntents.putEmptyProviderStringResource(intent, R.string.compl_name_none, context.getPackageName());
        ComplicationIntents.putEmptyProviderIcon(intent, Icon.createWithResource(context, R.drawable.ic_none));
        // Only slots 1001 and 1002 put the empty component into the hidden public list; slot 1003
        // leaves that list unset.
        if (slot_id != 1003) ComplicationIntents.putHiddenPublicProviders(intent, providers);
        // Each known id uses the bounds of its side. Any other id keeps this empty Rect, which
        // gives a zero-size placement.
        Rect bounds = new Rect();
        if (slot_id == 1001) {
            bounds = quarinia.AnalogComplicationItem.getBounds(quarinia.AnalogComplicationItem.ScreenSide.TOP);
        } else if (slot_id == 1002) {
            bounds = quarinia.AnalogComplicationItem.getBounds(quarinia.AnalogComplicationItem.ScreenSide.BOTTOM);
        }
        else if (slot_id == 1003) {
            bounds = quarinia.AnalogComplicationItem.getBounds(quarinia.AnalogComplicationItem.ScreenSide.LEFT);
        }
        // Each pixel edge is divided by 360 to give a fraction of the face; for example a left
        // edge of 90 becomes 0.25 and a right edge of 270 becomes 0.75. EMPTY is both the only
        // supported type and the default type. The config extras are the ones just put into the
        // intent.
        return ComplicationSlot.createRoundRectComplicationSlotBuilder(slot_id, new FaceFactory(),
                        Arrays.asList(ComplicationType.EMPTY),
                        new DefaultComplicationDataSourcePolicy(-1),
                        new ComplicationSlotBounds(new RectF(bounds.left / 360f, bounds.top / 360f, bounds.right / 360f, bounds.bottom / 360f))).setDefaultDataSourceType(ComplicationType.EMPTY)
                .setConfigExtras(intent.getExtras()).build();
    }
    public ComplicationSlotsManager createComplicationSet(CurrentUserStyleRepository currentUserStyleRepository) {
        List<ComplicationSlot> list = new ArrayList<>();
        // Slots are added in id order 1001, 1002, 1003, and all of them go to one manager tied to
        // the given style repository.
        list.add(createComplication(1001));
        list.add(createComplication(1002));
        list.add(createComplication(1003));
        return new ComplicationSlotsManager(list, currentUserStyleRepository);
    }
}
