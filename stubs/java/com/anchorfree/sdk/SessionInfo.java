/* Stand-in for the VPN SDK, which no registry serves (see README): only the members the app calls. */
package com.anchorfree.sdk;

import com.anchorfree.partner.api.response.Credentials;

public class SessionInfo {
    private final Credentials credentials;

    SessionInfo(Credentials credentials) {
        this.credentials = credentials;
    }

    public Credentials getCredentials() {
        return credentials;
    }
}
