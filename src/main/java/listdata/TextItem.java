package listdata;

/**
 * One text row of a list: its key, style, index and the text it shows.
 */
public class TextItem {
    private final String key;
    private final int style;
    private final int index;
    private final CharSequence text;

    public TextItem(String key, int style, int index, CharSequence text) {
        this.key = key;
        this.style = style;
        this.index = index;
        this.text = text;
    }

    public String getKey() {
        return key;
    }

    public int getStyle() {
        return style;
    }

    public int getIndex() {
        return index;
    }

    public CharSequence getText() {
        return text;
    }
}
