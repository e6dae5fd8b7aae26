/* Stand-in for the Wear OS complications library's NoDataComplicationData. */
package androidx.wear.watchface.complications.data;

public class NoDataComplicationData extends ComplicationData {
    public NoDataComplicationData() {
        super(ComplicationType.EMPTY);
    }
}
