package unnamed;

/**
 * Something that data can be read from.
 */
public interface DataSource {
    DataReader openStream();
}
