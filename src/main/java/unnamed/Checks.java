package unnamed;

/**
 * Argument checks.
 */
public final class Checks {
    private Checks() {
    }

    /** Returns value, or throws a NullPointerException naming label when it is null. */
    public static <T> T checkValue(T value, String label) {
        if (value == null) {
            throw new NullPointerException(label + " must not be null");
        }
        return value;
    }
}
