/*
 * Collects a load's response id, config id, success flag and error through setters that return the
 * builder for chaining. build() copies their current values into a new immutable Response. Fields
 * never set come out null or false. The builder can keep changing after build() without touching a
 * Response it already returned.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zze;

/**
 * Gathers what is reported of one load.
 */
public final class LoadResponseBuilder {
    /** The report of one load. */
    public static final class Response {
        public final String responseId;
        public final String configId;
        public final boolean success;
        public final zze error;

        /**
         * Package-private, so outside code gets a Response only through build().
         */
        Response(String responseId, String configId, boolean success, zze error) {
            this.responseId = responseId;
            this.configId = configId;
            this.success = success;
            this.error = error;
        }
    }

    private String responseId;
    private String configId;
    private boolean success;
    private zze error;

    public LoadResponseBuilder setResponseId(String responseId) {
        this.responseId = responseId;
        return this;
    }

    public LoadResponseBuilder setConfigId(String configId) {
        this.configId = configId;
        return this;
    }

    public LoadResponseBuilder setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public LoadResponseBuilder setError(zze error) {
        this.error = error;
        return this;
    }

    /**
     * Each call makes a new Response, so two builds with a change between them give two different
     * reports.
     */
    public Response build() {
        return new Response(responseId, configId, success, error);
    }
}
