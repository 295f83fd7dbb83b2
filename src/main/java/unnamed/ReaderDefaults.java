package unnamed;

/**
 * Defaults of the readers; a reader reads value first so that this class is set up before it.
 */
public final class ReaderDefaults {
    public static int value = 8192;

    private ReaderDefaults() {
    }
}
