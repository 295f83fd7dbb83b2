/*
 * Registers eight comparison operator kinds and evaluates them on two argument values. evaluate
 * checks the argument count, evaluates both operands, then maps the operator to a helper:
 * looseEquals for type-coercing equality, strictEquals for the identity forms, and isLessThan or
 * isLessThanOrEqual for ordering. Greater forms swap the operands and NOT forms negate, so the
 * result becomes Value.TRUE or Value.FALSE.
 */
package unnamed;

import java.util.List;

public final class ComparisonOperators extends OperatorGroup {
    public ComparisonOperators() {
        super();
        super.operators.add(OperatorKind.EQUALS);
        super.operators.add(OperatorKind.GREATER_THAN);
        super.operators.add(OperatorKind.GREATER_THAN_EQUALS);
        super.operators.add(OperatorKind.IDENTITY_EQUALS);
        super.operators.add(OperatorKind.IDENTITY_NOT_EQUALS);
        super.operators.add(OperatorKind.LESS_THAN);
        super.operators.add(OperatorKind.LESS_THAN_EQUALS);
        super.operators.add(OperatorKind.NOT_EQUALS);
    }

    @Override
    public final Value evaluate(String string, Evaluator evaluator, List list) {
        boolean result;
        // Exactly two arguments are expected, and the count check runs before either operand is
        // evaluated.
        OperatorUtils.checkArgumentCount(OperatorUtils.parseOperator(string).name(), 2, list);
        Value first = evaluator.evaluate((Value) list.get(0));
        Value second = evaluator.evaluate((Value) list.get(1));
        // Greater-than forms reuse the less-than helpers with the operands swapped.
        switch (OperatorUtils.parseOperator(string)) {
            case EQUALS:
                result = looseEquals(first, second);
                break;
            case GREATER_THAN:
                result = isLessThan(second, first);
                break;
            case GREATER_THAN_EQUALS:
                result = isLessThanOrEqual(second, first);
                break;
            case IDENTITY_EQUALS:
                result = OperatorUtils.strictEquals(first, second);
                break;
            case IDENTITY_NOT_EQUALS:
                result = !OperatorUtils.strictEquals(first, second);
                break;
            case LESS_THAN:
                result = isLessThan(first, second);
                break;
            case LESS_THAN_EQUALS:
                result = isLessThanOrEqual(first, second);
                break;
            case NOT_EQUALS:
                result = !looseEquals(first, second);
                break;
            default:
                super.rejectOperator(string);
                throw null;
        }
        return result ? Value.TRUE : Value.FALSE;
    }

    /**
     * Same-class values compare directly: null and undefined match themselves, numbers match by
     * double value, booleans by their boolean, strings by text, and anything else only by
     * reference. Mixed classes are coerced and retried: null matches undefined, a string meeting a
     * number becomes a number, a boolean on either side becomes a number, and an object meeting a
     * string or number becomes its text. For example, true against a string first turns true into
     * a number, and that number against the string then turns the string into a number.
     */
    public static boolean looseEquals(Value left, Value right) {
        if (left.getClass().equals(right.getClass())) {
            if ((left instanceof NullValue) || (left instanceof UndefinedValue)) {
                return true;
            }
            if (left instanceof NumberValue) {
                // NaN on either side gives false, even when both sides are NaN.
                return (Double.isNaN(left.toNumber()) || Double.isNaN(right.toNumber())) ? false : left.toNumber().doubleValue() == right.toNumber().doubleValue();
            }
            if (!(left instanceof StringValue)) {
                return left instanceof BooleanValue ? left.toBoolean().equals(right.toBoolean()) : left == right;
            }
            if (left.toText().equals(right.toText())) {
                return true;
            }
        } else {
            if ((left instanceof NullValue) || (left instanceof UndefinedValue)) {
                if ((right instanceof NullValue) || (right instanceof UndefinedValue)) {
                    return true;
                }
            }
            if (!(left instanceof NumberValue) || !(right instanceof StringValue)) {
                if ((left instanceof StringValue) && (right instanceof NumberValue)) {
                    return looseEquals(new NumberValue(left.toNumber()), right);
                }
                if (!(left instanceof BooleanValue)) {
                    return right instanceof BooleanValue ? looseEquals(left, new NumberValue(right.toNumber())) : (((left instanceof StringValue) || (left instanceof NumberValue)) && (right instanceof ObjectValue)) ? looseEquals(left, new StringValue(right.toText())) : (left instanceof ObjectValue) && ((right instanceof StringValue) || (right instanceof NumberValue)) && looseEquals(new StringValue(left.toText()), right);
                }
                if (looseEquals(new NumberValue(left.toNumber()), right)) {
                    return true;
                }
            } else if (looseEquals(left, new NumberValue(right.toNumber()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Objects are first turned into their text. Two strings compare by String.compareTo; any other
     * pair compares as numbers, where NaN on either side gives false.
     */
    public static boolean isLessThan(Value left, Value right) {
        if (left instanceof ObjectValue) {
            left = new StringValue(left.toText());
        }
        if (right instanceof ObjectValue) {
            right = new StringValue(right.toText());
        }
        if ((left instanceof StringValue) && (right instanceof StringValue)) {
            return left.toText().compareTo(right.toText()) < 0;
        }
        double leftNumber = left.toNumber();
        double rightNumber = right.toNumber();
        // The zero check makes the two zeros count as equal. Double.compare(-0.0, 0.0) is
        // negative, so without the check -0 < 0 would be true; with it, any pair of zeros returns
        // false.
        if ((!Double.isNaN(leftNumber) && !Double.isNaN(rightNumber)) && ((leftNumber != 0.0d || rightNumber != 0.0d) && Double.compare(leftNumber, rightNumber) < 0)) {
            return true;
        }
        return false;
    }

    public static boolean isLessThanOrEqual(Value left, Value right) {
        if (left instanceof ObjectValue) {
            left = new StringValue(left.toText());
        }
        if (right instanceof ObjectValue) {
            right = new StringValue(right.toText());
        }
        // Computed as not (right < left), but only when both sides are strings or both convert to
        // non-NaN numbers; otherwise false. For example, 1 <= 1 is true because 1 < 1 is false.
        if (((left instanceof StringValue) && (right instanceof StringValue)) || (!Double.isNaN(left.toNumber()) && !Double.isNaN(right.toNumber()))) {
            if (isLessThan(right, left)) {
                return false;
            }
            return true;
        }
        return false;
    }
}
