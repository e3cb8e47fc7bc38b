/* Stand-in for the VPN SDK, which no registry serves (see README): only the members the app calls. */
package com.anchorfree.vpnsdk.compat;

import com.anchorfree.partner.api.response.Credentials;

public class CredentialsCompat {
    public static String getServerCountry(Credentials credentials) {
        return credentials.country;
    }

    public static String getServerIp(Credentials credentials) {
        return credentials.ip;
    }
}
