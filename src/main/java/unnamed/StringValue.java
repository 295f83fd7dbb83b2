/*
 * Text of the expression language. It converts to itself as text, to true unless empty, and to a
 * number only when its trimmed form matches NUMBER.
 */
package unnamed;

import java.util.regex.Pattern;

public final class StringValue extends Value {
    /**
     * For example, " 12 " gives 12.0, ".5" gives 0.5, "1e3" gives 1000.0 and "-Infinity" gives
     * negative infinity, while "0x10" and "1,5" give NaN.
     */
    private static final Pattern NUMBER =
            Pattern.compile("[+-]?(Infinity|(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?)");
    public final String value;

    public StringValue(String value) {
        this.value = value;
    }

    /** Blank text is 0, a decimal number is its value, anything else NaN. */
    @Override
    public Double toNumber() {
        String text = value.trim();
        // Whitespace-only text is 0 here but still true in toBoolean, which checks the untrimmed
        // value.
        if (text.isEmpty()) {
            return 0.0d;
        }
        return NUMBER.matcher(text).matches() ? Double.parseDouble(text) : Double.NaN;
    }

    @Override
    public String toText() {
        return value;
    }

    @Override
    public Boolean toBoolean() {
        return !value.isEmpty();
    }
}
