/* Stand-in for the VPN SDK, which no registry serves (see README): only the members the app calls. */
package com.anchorfree.sdk;

import com.anchorfree.sdk.rules.TrafficRule;

import java.util.ArrayList;
import java.util.List;

/** The settings of one VPN session; the stand-in keeps them readable for runs and tests. */
public class SessionConfig {
    public final String reason;
    public final String transport;
    public final List<String> transportFallback;
    public final List<String> exceptApps;
    public final String virtualLocation;
    public final List<TrafficRule> dnsRules;

    SessionConfig(Builder b) {
        reason = b.reason;
        transport = b.transport;
        transportFallback = b.transportFallback;
        exceptApps = b.exceptApps;
        virtualLocation = b.virtualLocation;
        dnsRules = b.dnsRules;
    }

    public static class Builder {
        String reason = "";
        String transport = "";
        List<String> transportFallback = new ArrayList<>();
        List<String> exceptApps = new ArrayList<>();
        String virtualLocation = "";
        List<TrafficRule> dnsRules = new ArrayList<>();

        public Builder withReason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder withTransport(String transport) {
            this.transport = transport;
            return this;
        }

        public Builder withTransportFallback(List<String> transports) {
            this.transportFallback = new ArrayList<>(transports);
            return this;
        }

        public Builder exceptApps(List<String> packages) {
            this.exceptApps = new ArrayList<>(packages);
            return this;
        }

        public Builder withVirtualLocation(String country) {
            this.virtualLocation = country;
            return this;
        }

        public Builder addDnsRule(TrafficRule rule) {
            this.dnsRules.add(rule);
            return this;
        }

        public SessionConfig build() {
            return new SessionConfig(this);
        }
    }
}
