/*
 * A static factory that puts any object, null included, into a new ObjectHandle on each call.
 */
package unnamed;

public final class ObjectHandles {
    private ObjectHandles() {
    }

    public static ObjectHandle wrap(Object object) {
        return new ObjectHandle(object);
    }
}
