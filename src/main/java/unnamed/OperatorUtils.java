package unnamed;

import java.util.List;

/**
 * Helpers shared by the operator groups.
 */
public final class OperatorUtils {
    private OperatorUtils() {
    }

    /** The operator of that name; an unknown name throws IllegalArgumentException. */
    public static OperatorKind parseOperator(String name) {
        return OperatorKind.valueOf(name);
    }

    public static void checkArgumentCount(String name, int count, List args) {
        if (args.size() != count) {
            throw new IllegalArgumentException(String.format(
                    "%s operation requires %d parameters found %d", name, count, args.size()));
        }
    }

    /** Equal only when both are of one type with one value; NaN equals nothing. */
    public static boolean strictEquals(Value left, Value right) {
        if (!left.getClass().equals(right.getClass())) {
            return false;
        }
        if (left instanceof NullValue || left instanceof UndefinedValue) {
            return true;
        }
        if (left instanceof NumberValue) {
            return left.toNumber().doubleValue() == right.toNumber().doubleValue();
        }
        if (left instanceof StringValue) {
            return left.toText().equals(right.toText());
        }
        if (left instanceof BooleanValue) {
            return left.toBoolean().equals(right.toBoolean());
        }
        return left == right;
    }
}
