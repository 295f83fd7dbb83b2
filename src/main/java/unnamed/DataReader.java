package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * A stream of bytes of known length.
 */
public interface DataReader extends Closeable {
    /** Reads up to len bytes into buffer at offset; -1 at the end. */
    int read(byte[] buffer, int offset, int len) throws IOException;

    long length();
}
