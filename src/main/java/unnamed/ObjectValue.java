package unnamed;

/**
 * An object of the host; it converts through its text.
 */
public final class ObjectValue extends Value {
    public final Object value;

    public ObjectValue(Object value) {
        this.value = value;
    }

    @Override
    public Double toNumber() {
        return new StringValue(toText()).toNumber();
    }

    @Override
    public String toText() {
        return String.valueOf(value);
    }

    @Override
    public Boolean toBoolean() {
        return true;
    }
}
