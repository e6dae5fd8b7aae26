package customize;

/**
 * One choice of an option group: its id, which the face takes as the selected value, its label and
 * the key a label for it may be set under.
 */
public class CustomizeItem {
    public final String id;
    public final String label;
    public final String key;

    public CustomizeItem(String id, String label, String key) {
        this.id = id;
        this.label = label;
        this.key = key;
    }
}
