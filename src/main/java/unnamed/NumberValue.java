/*
 * Wraps a double. It converts to text without a fraction when the value is whole, and to false
 * only for 0 or NaN.
 */
package unnamed;

public final class NumberValue extends Value {
    public final Double value;

    public NumberValue(Double value) {
        this.value = value;
    }

    @Override
    public Double toNumber() {
        return value;
    }

    /** Whole numbers print without a fraction: 1, not 1.0. */
    @Override
    public String toText() {
        double d = value;
        // For example, 3.0 gives "3", -0.0 gives "0" and 2.5 gives "2.5". Values of 1e21 or more
        // in size, and NaN, fall through to Double.toString, giving "1.0E21" and "NaN".
        if (!Double.isInfinite(d) && d == Math.rint(d) && Math.abs(d) < 1e21) {
            return Long.toString((long) d);
        }
        return Double.isInfinite(d) ? (d > 0 ? "Infinity" : "-Infinity") : Double.toString(d);
    }

    @Override
    public Boolean toBoolean() {
        // -0.0 == 0.0 holds, so negative zero is false too.
        return !(value == 0.0d || Double.isNaN(value));
    }
}
