// Stand-in for an ads SDK internal type that no registry serves: the client info the ad's controller gives.
package com.google.android.gms.ads.internal.client;

public interface zzdh {
}
