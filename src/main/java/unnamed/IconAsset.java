package unnamed;

/**
 * An ad's icon.
 */
public interface IconAsset {
}
