// Stand-in for an ads SDK internal type that no registry serves: the video controller of an ad's response.
package com.google.android.gms.ads.internal.client;

public interface zzdk {
}
