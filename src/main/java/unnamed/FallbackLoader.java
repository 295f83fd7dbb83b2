package unnamed;

import com.google.android.gms.ads.internal.client.zze;

/**
 * Takes over a load's outcome when the fallback experiment is on; the loader's caller hands it in.
 */
public interface FallbackLoader {
    void setResponseId(String responseId);

    void setConfigId(String configId);

    void setError(zze error);

    void setResponse(LoadResponseBuilder response);

    void finish();
}
