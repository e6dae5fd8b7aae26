package layout;

import util.DumpPrinter;

/**
 * Holds the current setting selection of a face. Layout options given to it are kept until
 * {@link #apply()} takes them over.
 */
public abstract class LayoutHolder {
    protected LayoutOptions layoutOptions;

    public void setLayoutOptions(LayoutOptions options) {
        layoutOptions = options;
    }

    /**
     * Takes the layout options over the current selection.
     */
    public abstract void apply();

    public abstract void dump(DumpPrinter printer);

    /**
     * @return the current selection as XML, as it is sent to the companion.
     */
    public abstract String toXml();
}
