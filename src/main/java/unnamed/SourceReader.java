/*
 * Passes reads straight to a ByteArrayInput. length() reports the number fixed at construction,
 * whatever has been read since.
 */
package unnamed;

import java.io.IOException;

/**
 * Serves reads from input and closes the source's own stream with it.
 */
public final class SourceReader implements DataReader {
    public final ByteArrayInput input;
    public final int length;
    public final DataReader sourceStream;

    public SourceReader(ByteArrayInput input, int length, DataReader sourceStream) {
        this.input = input;
        this.length = length;
        this.sourceStream = sourceStream;
    }

    @Override
    public int read(byte[] buffer, int offset, int len) {
        return input.read(buffer, offset, len);
    }

    @Override
    public long length() {
        return length;
    }

    @Override
    public void close() throws IOException {
        // The finally block closes the source stream even when closing the input throws. A null
        // source stream is allowed and is skipped.
        try {
            input.close();
        } finally {
            if (sourceStream != null) {
                sourceStream.close();
            }
        }
    }
}
