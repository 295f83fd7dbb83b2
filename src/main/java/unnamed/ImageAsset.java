package unnamed;

/**
 * An ad's main image.
 */
public interface ImageAsset {
}
