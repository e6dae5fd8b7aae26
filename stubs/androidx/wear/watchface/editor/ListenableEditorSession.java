/*
 * Stand-in for the Wear OS watch-face editor library's ListenableEditorSession, the on-watch editor
 * session over the running watch face's complication slots. The data source chooser is a system
 * screen: this one opens with the slot's chooser extras (the keys of
 * app.complication2.ComplicationIntents) and answers with the pick that an example or a test
 * made, when the extras offer it (a private provider id, or null for the empty provider unless
 * the extras hide it); another pick is the user leaving the chooser, which answers null.
 */
package androidx.wear.watchface.editor;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.wear.watchface.ComplicationSlot;
import androidx.wear.watchface.ListenableWatchFaceService;
import androidx.wear.watchface.complications.ComplicationDataSourceInfo;
import androidx.wear.watchface.complications.data.ComplicationData;
import androidx.wear.watchface.complications.data.NoDataComplicationData;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.complication2.ComplicationIntents;

public class ListenableEditorSession {
    private static String chooserPick;
    /** The slot and the extras the chooser last opened with, or 0 and null. */
    public static int chooserSlot;
    public static Bundle chooserExtras;

    private final Map<Integer, ComplicationSlot> slots = new HashMap<>();

    /** A session over the slots of the interactive watch face, which the system runs. */
    public static ListenableEditorSession createOnWatchEditorSession() {
        ListenableEditorSession session = new ListenableEditorSession();
        ListenableWatchFaceService.WatchFaceEngine engine = ListenableWatchFaceService.getInteractiveEngine();
        if (engine != null) {
            for (ComplicationSlot slot : engine.complicationSlotsManager.slots) {
                session.slots.put(slot.id, slot);
            }
        }
        return session;
    }

    /** What the user picks in the chooser from now on. */
    public static void setChooserPick(String providerId) {
        chooserPick = providerId;
    }

    /** complicationSlotsState's config extras of the slot, or null for an unknown slot. */
    public Bundle getConfigExtras(int slotId) {
        ComplicationSlot slot = slots.get(slotId);
        return slot != null ? slot.configExtras : null;
    }

    /** The data each slot shows, by slot id. */
    public ListenableFuture<Map<Integer, ComplicationData>> getComplicationsPreviewData() {
        Map<Integer, ComplicationData> data = new HashMap<>();
        for (ComplicationSlot slot : slots.values()) {
            data.put(slot.id, slot.renderer != null ? slot.renderer.getData() : new NoDataComplicationData());
        }
        return Futures.immediateFuture(data);
    }

    public ListenableFuture<ChosenComplicationDataSource> openComplicationDataSourceChooser(int slotId) {
        Bundle extras = getConfigExtras(slotId);
        if (extras == null) {
            return Futures.immediateFuture(null);
        }
        chooserSlot = slotId;
        chooserExtras = new Bundle(extras);
        Bundle result = new Bundle();
        if (chooserPick == null) {
            Parcelable[] hidden = extras.getParcelableArray(ComplicationIntents.EXTRA_HIDDEN_PUBLIC_COMPLICATION_PROVIDERS);
            boolean offered = hidden == null || !Arrays.asList(hidden).contains(ComplicationIntents.emptyComponent);
            return Futures.immediateFuture(offered ? new ChosenComplicationDataSource(null, slotId, result) : null);
        }
        Parcelable[] providers = extras.getParcelableArray(ComplicationIntents.EXTRA_PRIVATE_COMPLICATION_PROVIDERS);
        for (Parcelable provider : providers != null ? providers : new Parcelable[0]) {
            Bundle info = (Bundle) provider;
            if (chooserPick.equals(info.getString("providerId"))) {
                result.putString(ComplicationIntents.EXTRA_PRIVATE_COMPLICATION_SELECTED, chooserPick);
                return Futures.immediateFuture(new ChosenComplicationDataSource(new ComplicationDataSourceInfo(chooserPick,
                        new ComponentName(info.getString("packageName"), info.getString("className"))), slotId, result));
            }
        }
        return Futures.immediateFuture(null);
    }
}
