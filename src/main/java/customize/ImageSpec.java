package customize;

/**
 * The images a customize category shows in one of its states: one image, or one per option group
 * in group order, with its width as a dimension resource where it has one, and the effect on the
 * preview while it shows.
 */
public class ImageSpec {
    public enum Effect {
        EFFECT_NONE,
        EFFECT_GETTING_DARKER
    }

    /**
     * Its own id; -1 for none.
     */
    public final int id;
    public final int widthResource;
    public final Effect effect;
    public final int[] images;

    public ImageSpec(int id, Effect effect, int[] images) {
        this(id, 0, effect, images);
    }

    public ImageSpec(int id, int widthResource, Effect effect, int[] images) {
        this.id = id;
        this.widthResource = widthResource;
        this.effect = effect;
        this.images = images;
    }
}
