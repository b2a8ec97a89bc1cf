// Stand-in for the Adjust SDK, which no registry here serves: logs each ad revenue report in one line
// instead of sending it to Adjust's servers.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.i("Adjust", "trackAdRevenue " + adRevenue);
    }
}
