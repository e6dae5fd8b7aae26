package customize;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of one setting: its key, title and description, its bounds on the face where it has
 * a place there, and which option is selected.
 */
public class OptionGroup {
    public final String key;
    public final String title;
    public final List<CustomizeItem> items;
    public final String description;
    public final Rect bounds;
    public int selectedIndex = 0;

    public OptionGroup(Builder builder) {
        this.key = builder.key;
        this.title = builder.title;
        this.items = builder.items;
        this.description = builder.description;
        this.bounds = builder.bounds;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public static class Builder {
        private final String key;
        private final String title;
        private final List<CustomizeItem> items;
        private String description;
        private Rect bounds;

        /**
         * The items are copied, so the caller may reuse its list.
         */
        public Builder(String key, String title, List<CustomizeItem> items) {
            this.key = key;
            this.title = title;
            this.items = new ArrayList<>(items);
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setBounds(Rect bounds) {
            this.bounds = bounds;
            return this;
        }

        public OptionGroup build() {
            return new OptionGroup(this);
        }
    }
}
