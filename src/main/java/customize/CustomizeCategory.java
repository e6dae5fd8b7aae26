package customize;

import java.util.ArrayList;

/**
 * One page of the customize screen: its option groups, key and title, its images when it shows
 * (normal), when an option group is in focus and while an option is being changed (edit), how its
 * options change, and the colour swatches of its options where it has them.
 */
public class CustomizeCategory {
    public enum ChangeMode {
        /** The options of the category's group change by scrolling. */
        CHANGE_CANDIDATE_BY_SCROLL,
        /** A touch on a group's bounds selects that group. */
        CHANGE_CANDIDATE_BY_TOUCH
    }

    public final OptionGroup[] groups;
    public final String key;
    public final String title;
    public final ImageSpec focusResource;
    public final ImageSpec normalResource;
    public final ImageSpec editResource;
    public final ChangeMode changeMode;
    public final ArrayList<ColorOption> colors;
    public final int widthResource;

    public CustomizeCategory(Builder builder) {
        this.groups = builder.groups;
        this.key = builder.key;
        this.title = builder.title;
        this.focusResource = builder.focusResource;
        this.normalResource = builder.normalResource;
        this.editResource = builder.editResource;
        this.changeMode = builder.changeMode;
        this.colors = builder.colors;
        this.widthResource = builder.widthResource;
    }

    public static class Builder {
        private final OptionGroup[] groups;
        private String key;
        private String title;
        private ImageSpec focusResource;
        private ImageSpec normalResource;
        private ImageSpec editResource;
        private ChangeMode changeMode = ChangeMode.CHANGE_CANDIDATE_BY_SCROLL;
        private ArrayList<ColorOption> colors;
        private int widthResource;

        public Builder(OptionGroup... groups) {
            this.groups = groups;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setFocusResource(ImageSpec focusResource) {
            this.focusResource = focusResource;
            return this;
        }

        public Builder setNormalResource(ImageSpec normalResource) {
            this.normalResource = normalResource;
            return this;
        }

        public Builder setEditResource(ImageSpec editResource) {
            this.editResource = editResource;
            return this;
        }

        public Builder setChangeMode(ChangeMode changeMode) {
            this.changeMode = changeMode;
            return this;
        }

        public Builder setColors(ArrayList<ColorOption> colors) {
            this.colors = colors;
            return this;
        }

        public Builder setWidthResource(int widthResource) {
            this.widthResource = widthResource;
            return this;
        }

        public CustomizeCategory build() {
            return new CustomizeCategory(this);
        }
    }
}
