package unnamed;

/**
 * A registered component, named by the type it provides.
 */
public final class Component<T> {
    public final Class<T> provides;

    public Component(Class<T> provides) {
        this.provides = provides;
    }

    @Override
    public String toString() {
        return "Component<" + provides.getName() + ">";
    }
}
