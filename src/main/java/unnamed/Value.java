package unnamed;

/**
 * A value of the expression language, converting to a number, a text and a boolean as a script
 * language does.
 */
public abstract class Value {
    public static final Value TRUE = new BooleanValue(true);
    public static final Value FALSE = new BooleanValue(false);

    public abstract Double toNumber();

    public abstract String toText();

    public abstract Boolean toBoolean();

    @Override
    public String toString() {
        return toText();
    }
}
