package configui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import customize.CustomizeItem;

/**
 * Shows the labels of the options in view, one a line. A label set under an option's key stands
 * in for the option's own label.
 */
public class LabelView extends TextView {
    private final Map<String, String> labels = new HashMap<>();
    private List<CustomizeItem> items = new ArrayList<>();

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabel(String key, String text) {
        labels.put(key, text);
        refresh();
    }

    public void show(List<CustomizeItem> items) {
        this.items = items;
        refresh();
    }

    private void refresh() {
        StringBuilder text = new StringBuilder();
        for (CustomizeItem item : items) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(item.key != null && labels.containsKey(item.key) ? labels.get(item.key) : item.label);
        }
        setText(text);
    }
}
