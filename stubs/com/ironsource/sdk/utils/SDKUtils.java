// Stand-in for the ad SDK's SDKUtils (no registry serves it): only the version call that
// com.ironsource.c.b makes.
package com.ironsource.sdk.utils;

public final class SDKUtils {
    private SDKUtils() {
    }

    public static String getSDKVersion() {
        return "5.118";
    }
}
