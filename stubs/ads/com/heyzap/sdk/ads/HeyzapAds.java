// Stand-in for the Heyzap ad SDK, which no registry serves: no network, no ads shown.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class HeyzapAds {
    public static void start(String publisherId, Activity activity) {
    }
}
