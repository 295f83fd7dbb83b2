// Stand-in for the ads SDK's internal ad error (no registry serves it): its code in zza.
package com.google.android.gms.ads.internal.client;

public final class zze {
    public final int zza;
    public final String message;

    public zze(int code, String message) {
        this.zza = code;
        this.message = message;
    }
}
