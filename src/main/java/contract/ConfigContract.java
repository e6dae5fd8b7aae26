package contract;

import androidx.wear.watchface.complications.data.ComplicationData;

import com.samsung.android.watch.watchface.WatchfaceView;

import java.util.Map;

import watchface2.WatchFaceBase;

/**
 * The hooks through which the customize screen's base (configui.BaseConfigActivity) builds a
 * face's screen: the preview, the labels of the complication slots, what a touched slot does, the
 * categories and the rest of the UI. The base calls them in that order when the screen is created.
 */
public interface ConfigContract {
    void initWatchfaceView();

    void updateComplicationLabels();

    void observeComplicationSelection();

    void buildCustomizeCategories();

    void onPrepareUi();

    WatchfaceView getWatchfaceView();

    /**
     * @return the face the preview shows, which takes the selections.
     */
    WatchFaceBase getWatchfaceConfig();

    /**
     * Takes the editor session's preview data of the complication slots, by slot id.
     */
    void applyComplicationData(Map<Integer, ComplicationData> complicationDatas);
}
