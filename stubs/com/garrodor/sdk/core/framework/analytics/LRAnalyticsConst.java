// Stand-in for the game platform SDK (sign-in, billing, analytics and customer service; not
// served here): analytics constants.
package com.garrodor.sdk.core.framework.analytics;

public final class LRAnalyticsConst {
    private LRAnalyticsConst() {
    }

    public static final class Vendor {
        public static final class Group {
            // The marketing vendors' group.
            public static final int MARKET = 4;
        }
    }
}
