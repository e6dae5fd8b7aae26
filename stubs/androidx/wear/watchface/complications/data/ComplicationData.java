/* Stand-in for the Wear OS complications library's ComplicationData: the data a slot shows. */
package androidx.wear.watchface.complications.data;

public abstract class ComplicationData {
    public final ComplicationType type;

    protected ComplicationData(ComplicationType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ComplicationData{type=" + type + "}";
    }
}
