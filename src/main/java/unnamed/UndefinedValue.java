/*
 * Converts as script undefined does: to NaN, to the text "undefined" and to false.
 */
package unnamed;

public final class UndefinedValue extends Value {
    @Override
    public Double toNumber() {
        return Double.NaN;
    }

    @Override
    public String toText() {
        return "undefined";
    }

    @Override
    public Boolean toBoolean() {
        return false;
    }
}
