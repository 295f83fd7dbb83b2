// Stand-in for an ads SDK internal type that no registry serves: a listener the ad's controller is given.
package com.google.android.gms.ads.internal.client;

public interface zzcq {
}
