/* Stand-in for the VPN SDK, which no registry serves (see README): only the members the app calls. */
package com.anchorfree.partner.api.response;

public class RemainingTraffic {
    private final long trafficLimit;
    private final long trafficUsed;

    /** A limit of 0 or less means no limit. */
    public RemainingTraffic(long trafficLimit, long trafficUsed) {
        this.trafficLimit = trafficLimit;
        this.trafficUsed = trafficUsed;
    }

    public boolean isUnlimited() {
        return trafficLimit <= 0;
    }

    public long getTrafficLimit() {
        return trafficLimit;
    }

    public long getTrafficUsed() {
        return trafficUsed;
    }
}
