/* Stand-in for the VPN SDK, which no registry serves (see README): only the members the app calls. */
package com.anchorfree.partner.api.data;

public class Country {
    private final String country;

    public Country(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }
}
