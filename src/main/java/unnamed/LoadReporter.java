package unnamed;

/**
 * Reports a load's outcome.
 */
public interface LoadReporter {
    void report(LoadResponseBuilder.Response response);
}
