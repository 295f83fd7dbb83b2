package unnamed;

/**
 * Hears a long hold on a control.
 */
public interface LongClickCallback {
    void onLongClick();
}
