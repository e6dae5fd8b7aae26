package watchface2;

public final class ImageRes {

    /**
     * A compile-time constant, inlined wherever used; changing it requires recompiling callers.
     */
    public static final int PREVIEW_IMAGE = 2131100015;
}
