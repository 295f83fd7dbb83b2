package unnamed;

import java.io.ByteArrayInputStream;

/**
 * An input stream over a byte array.
 */
public final class ByteArrayInput extends ByteArrayInputStream {
    public ByteArrayInput(byte[] data) {
        super(data);
    }
}
