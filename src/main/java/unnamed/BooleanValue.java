/*
 * Wraps one boolean as a Value, read as the number 1.0 or 0.0, as the text "true" or "false", or
 * as itself.
 */
package unnamed;

public final class BooleanValue extends Value {
    public final boolean value;

    public BooleanValue(boolean value) {
        this.value = value;
    }

    @Override
    public Double toNumber() {
        return value ? 1.0d : 0.0d;
    }

    @Override
    public String toText() {
        return String.valueOf(value);
    }

    @Override
    public Boolean toBoolean() {
        return value;
    }
}
