/* Stand-in for the VPN SDK, which no registry serves (see README): only the members the app calls. */
package com.anchorfree.sdk.rules;

import java.util.ArrayList;
import java.util.List;

public class TrafficRule {
    public final String action;
    public final List<String> domains;

    TrafficRule(String action, List<String> domains) {
        this.action = action;
        this.domains = domains;
    }

    public static class Builder {
        private final String action;

        private Builder(String action) {
            this.action = action;
        }

        public static Builder bypass() {
            return new Builder("bypass");
        }

        public TrafficRule fromDomains(List<String> domains) {
            return new TrafficRule(action, new ArrayList<>(domains));
        }
    }
}
