/* Stand-in for the VPN SDK, which no registry serves (see README): only the members the app calls. */
package com.anchorfree.partner.api.response;

public class Credentials {
    public final String country;
    public final String ip;

    public Credentials(String country, String ip) {
        this.country = country;
        this.ip = ip;
    }
}
