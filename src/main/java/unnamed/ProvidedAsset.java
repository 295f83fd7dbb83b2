package unnamed;

/**
 * An asset the ad's controller provides.
 */
public interface ProvidedAsset {
}
