/*
 * Converts as script null does: to the number 0, to the text "null" and to false.
 */
package unnamed;

public final class NullValue extends Value {
    @Override
    public Double toNumber() {
        return 0.0d;
    }

    @Override
    public String toText() {
        return "null";
    }

    @Override
    public Boolean toBoolean() {
        return false;
    }
}
