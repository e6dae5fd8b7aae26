/*
 * Re-exports one color resource identifier from the imported R class.
 */
package watchface2;

import com.samsung.android.watch.watchface.analogutility.R;

public final class ImageRes {

    public static final int CLIP_RING_COLOR = R.color.preview_clip_ring;
}
