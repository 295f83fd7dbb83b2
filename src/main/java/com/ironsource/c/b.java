package com.ironsource.c;

import com.ironsource.sdk.utils.SDKUtils;

import unnamed.Checks;

/** Utility methods for receiving the SDK related versions */
public final class b {

    /**
     * Returns the version of the IronSource SDK
     *
     * @return the version
     */
    public static String a() {
        String sdkVersion = SDKUtils.getSDKVersion();
        Checks.checkValue(sdkVersion, "getSDKVersion()");
        return sdkVersion;
    }

    /**
     * Returns the OMID library version
     *
     * @return the version
     */
    public static String b() {
        // Read from a static field rather than a getter, so the check's label names that constant.
        String omidVersion = com.ironsource.sdk.e.a.a.a;
        Checks.checkValue(omidVersion, "OMID_LIB_VERSION");
        return omidVersion;
    }

    /**
     * Unlike a() and b(), this is a fixed value and is never passed through Checks.
     */
    public static String c() {
        return "7";
    }

}
