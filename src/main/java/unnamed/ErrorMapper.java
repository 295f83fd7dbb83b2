package unnamed;

import com.google.android.gms.ads.internal.client.zze;

/**
 * Turns a load's exception into an ad error and tells the error's listener of it.
 */
public final class ErrorMapper {
    /** Turns an exception into an ad error. */
    public interface Converter {
        zze convert(Throwable throwable);
    }

    /** Hears each ad error. */
    public interface ErrorListener {
        void onError(zze error);
    }

    private final Converter converter;
    private final ErrorListener errorListener;

    public ErrorMapper(Converter converter, ErrorListener errorListener) {
        this.converter = converter;
        this.errorListener = errorListener;
    }

    public Converter getConverter() {
        return converter;
    }

    public ErrorListener getErrorListener() {
        return errorListener;
    }
}
