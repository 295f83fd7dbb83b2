package unnamed;

/**
 * Hears the events of a native ad.
 */
public interface NativeListener {
}
