// Stand-in for the Heyzap SDK's IncentivizedAd: no network; a fetch makes one ad ready, a display uses it up.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class IncentivizedAd {
    private static boolean ready;

    public static void fetch() {
        ready = true;
    }

    public static boolean isAvailable() {
        return ready;
    }

    public static void display(Activity activity) {
        ready = false;
    }
}
