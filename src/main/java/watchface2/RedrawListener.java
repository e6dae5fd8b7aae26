package watchface2;

/**
 * Told when the face's widget tree needs to be drawn again.
 */
public interface RedrawListener {
    void onNeedToUpdate();
}
