/*
 * Opens a reader over an in-memory byte array by pairing it with a reader from the wrapped source
 * and passing the array's length along.
 */
package unnamed;

public final class ByteArraySource implements DataSource {
    public final DataSource source;
    public final byte[] data;

    public ByteArraySource(DataSource source, byte[] data) {
        this.source = source;
        this.data = data;
    }

    @Override
    public final DataReader openStream() {
        // Reading the static field makes sure its class is initialized.
        int x = ReaderDefaults.value;
        DataReader out = source.openStream();
        return new SourceReader(new ByteArrayInput(this.data), this.data.length, out);
    }
}
