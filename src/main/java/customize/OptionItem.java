/*
 * An option is assembled through its Builder: id and label are required up front, while key,
 * enabled flag and icon are set optionally; build() passes id, label and key on to CustomizeItem.
 */
package customize;

/**
 * An option of a group, with its icon and whether it can be chosen.
 */
public class OptionItem extends CustomizeItem {
    public final boolean enabled;
    public final int icon;

    public OptionItem(Builder builder) {
        super(builder.id, builder.label, builder.key);
        this.enabled = builder.enabled;
        this.icon = builder.icon;
    }

    public static class Builder {
        private final String id;
        private final String label;
        /**
         * Stays null unless set, so LabelView always shows this item's own label.
         */
        private String key;
        /**
         * Options can be chosen unless setEnabled(false) is called.
         */
        private boolean enabled = true;
        private int icon;

        public Builder(String id, String label) {
            this.id = id;
            this.label = label;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public OptionItem build() {
            return new OptionItem(this);
        }
    }
}
