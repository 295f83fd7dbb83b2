package unnamed;

/**
 * An object handed across the SDK's boundary.
 */
public final class ObjectHandle {
    public final Object object;

    ObjectHandle(Object object) {
        this.object = object;
    }
}
