// Stand-in for the ad SDK's class that holds the OMID library's version (no registry serves it).
package com.ironsource.sdk.e.a;

public final class a {
    public static String a = "1.3.34";

    private a() {
    }
}
