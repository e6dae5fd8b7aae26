/*
 * Stand-in for the Wear OS watch-face editor library's ChosenComplicationDataSource: what the data
 * source chooser returned for a slot: the source (null for the empty one), the slot id and the
 * chooser's extras.
 */
package androidx.wear.watchface.editor;

import android.os.Bundle;

import androidx.wear.watchface.complications.ComplicationDataSourceInfo;

public class ChosenComplicationDataSource {
    private final ComplicationDataSourceInfo complicationDataSourceInfo;
    private final int complicationSlotId;
    private final Bundle extras;

    public ChosenComplicationDataSource(ComplicationDataSourceInfo complicationDataSourceInfo, int complicationSlotId,
                                        Bundle extras) {
        this.complicationDataSourceInfo = complicationDataSourceInfo;
        this.complicationSlotId = complicationSlotId;
        this.extras = extras;
    }

    public ComplicationDataSourceInfo getComplicationDataSourceInfo() {
        return complicationDataSourceInfo;
    }

    public int getComplicationSlotId() {
        return complicationSlotId;
    }

    public Bundle getExtras() {
        return extras;
    }
}
