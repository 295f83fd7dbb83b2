package unnamed;

/**
 * Hears how a load ended.
 */
public interface LoadCallback {
    void onSuccess(Object object);

    void onFailure(Throwable throwable);
}
