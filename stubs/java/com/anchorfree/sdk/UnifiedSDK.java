/*
 * Stand-in for the VPN SDK, which no registry serves and whose servers can't be had here (see README).
 * It keeps the backend and session state in memory and answers every callback on the main thread.
 * The members under "Stand-in only" let a run or a test give the backend's data and events.
 */
package com.anchorfree.sdk;

import android.os.Handler;
import android.os.Looper;

import com.anchorfree.partner.api.auth.AuthMethod;
import com.anchorfree.partner.api.data.Country;
import com.anchorfree.partner.api.response.AvailableCountries;
import com.anchorfree.partner.api.response.Credentials;
import com.anchorfree.partner.api.response.RemainingTraffic;
import com.anchorfree.partner.api.response.User;
import com.anchorfree.sdk.exceptions.PartnerApiException;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.callbacks.CompletableCallback;
import com.anchorfree.vpnsdk.callbacks.TrafficListener;
import com.anchorfree.vpnsdk.callbacks.VpnStateListener;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.anchorfree.vpnsdk.vpnservice.VPNState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnifiedSDK {
    private static final UnifiedSDK INSTANCE = new UnifiedSDK();
    private static final List<TrafficListener> trafficListeners = new CopyOnWriteArrayList<>();
    private static final List<VpnStateListener> stateListeners = new CopyOnWriteArrayList<>();

    private static boolean loggedIn;
    private static VPNState state = VPNState.IDLE;
    private static SessionConfig session;
    private static List<String> countries = new ArrayList<>();
    private static long trafficLimit;
    private static long trafficUsed;
    private static String serverIp = "";
    private static VpnException nextFailure;

    private final Backend backend = new Backend();
    private final VPN vpn = new VPN();

    public static UnifiedSDK getInstance() {
        return INSTANCE;
    }

    public Backend getBackend() {
        return backend;
    }

    public VPN getVPN() {
        return vpn;
    }

    public static void addTrafficListener(TrafficListener listener) {
        trafficListeners.add(listener);
    }

    public static void removeTrafficListener(TrafficListener listener) {
        trafficListeners.remove(listener);
    }

    public static void addVpnStateListener(VpnStateListener listener) {
        stateListeners.add(listener);
    }

    public static void removeVpnStateListener(VpnStateListener listener) {
        stateListeners.remove(listener);
    }

    public static void getVpnState(final Callback<VPNState> callback) {
        final VpnException failure = takeFailure();
        post(() -> {
            if (failure != null) callback.failure(failure);
            else callback.success(state);
        });
    }

    /** The server country is the session's virtual location, or the backend's first country. */
    public static void getStatus(final Callback<SessionInfo> callback) {
        final VpnException failure = takeFailure();
        post(() -> {
            if (failure != null) {
                callback.failure(failure);
                return;
            }
            String country = session != null && !session.virtualLocation.isEmpty() ? session.virtualLocation
                    : countries.isEmpty() ? "" : countries.get(0);
            callback.success(new SessionInfo(new Credentials(country, serverIp)));
        });
    }

    public static class Backend {
        public boolean isLoggedIn() {
            return loggedIn;
        }

        /**
         * The AuthMethod argument is ignored here, whereas the real SDK authenticates with the
         * backend using it. This call succeeds unless failNextCall set a failure.
         */
        public void login(AuthMethod method, final Callback<User> callback) {
            final VpnException failure = takeFailure();
            post(() -> {
                if (failure != null) {
                    callback.failure(failure);
                } else {
                    loggedIn = true;
                    callback.success(new User());
                }
            });
        }

        public void logout(final CompletableCallback callback) {
            final VpnException failure = takeFailure();
            post(() -> {
                if (failure != null) {
                    callback.error(failure);
                } else {
                    loggedIn = false;
                    callback.complete();
                }
            });
        }

        public void countries(final Callback<AvailableCountries> callback) {
            final VpnException failure = authorized(takeFailure());
            post(() -> {
                if (failure != null) {
                    callback.failure(failure);
                    return;
                }
                List<Country> list = new ArrayList<>();
                for (String code : countries) list.add(new Country(code));
                callback.success(new AvailableCountries(list));
            });
        }

        public void remainingTraffic(final Callback<RemainingTraffic> callback) {
            final VpnException failure = authorized(takeFailure());
            post(() -> {
                if (failure != null) callback.failure(failure);
                else callback.success(new RemainingTraffic(trafficLimit, trafficUsed));
            });
        }
    }

    public static class VPN {
        /**
         * No tunnel is set up here, whereas the real SDK connects to a VPN server before it
         * reports being connected. This code stores the config, moves the state to CONNECTING_VPN,
         * then to CONNECTED on a later main-thread turn, and completes the callback.
         */
        public void start(SessionConfig config, CompletableCallback callback) {
            connect(config, callback);
        }

        public void restart(SessionConfig config, CompletableCallback callback) {
            connect(config, callback);
        }

        public void stop(String reason, final CompletableCallback callback) {
            final VpnException failure = takeFailure();
            post(() -> {
                if (failure != null) {
                    callback.error(failure);
                } else {
                    changeState(VPNState.IDLE);
                    callback.complete();
                }
            });
        }

        private void connect(final SessionConfig config, final CompletableCallback callback) {
            final VpnException failure = authorized(takeFailure());
            post(() -> {
                if (failure != null) {
                    callback.error(failure);
                    return;
                }
                session = config;
                changeState(VPNState.CONNECTING_VPN);
                post(() -> {
                    changeState(VPNState.CONNECTED);
                    callback.complete();
                });
            });
        }
    }

    private static void changeState(VPNState newState) {
        state = newState;
        for (VpnStateListener listener : stateListeners) listener.vpnStateChanged(newState);
    }

    private static VpnException authorized(VpnException failure) {
        return failure == null && !loggedIn ? new PartnerApiException("NOT_AUTHORIZED") : failure;
    }

    private static VpnException takeFailure() {
        VpnException failure = nextFailure;
        nextFailure = null;
        return failure;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // Stand-in only.

    /** The backend's countries, as two-letter codes. */
    public static void setCountries(String... codes) {
        countries = new ArrayList<>(Arrays.asList(codes));
    }

    /** The backend's traffic limit in bytes; 0 means unlimited. */
    public static void setTrafficLimit(long bytes) {
        trafficLimit = bytes;
    }

    public static void setServerIp(String ip) {
        serverIp = ip;
    }

    /** A traffic update sent to every TrafficListener and added to the bytes used. */
    public static void sendTraffic(final long bytesIn, final long bytesOut) {
        trafficUsed += bytesIn + bytesOut;
        post(() -> {
            for (TrafficListener listener : trafficListeners) listener.onTrafficUpdate(bytesIn, bytesOut);
        });
    }

    /** The next call fails with this exception. */
    public static void failNextCall(VpnException failure) {
        nextFailure = failure;
    }

    /** The settings of the last session started or restarted. */
    public static SessionConfig getSessionConfig() {
        return session;
    }

    /** Logged out, idle, no data, no listeners. */
    public static void reset() {
        trafficListeners.clear();
        stateListeners.clear();
        loggedIn = false;
        state = VPNState.IDLE;
        session = null;
        countries = new ArrayList<>();
        trafficLimit = 0;
        trafficUsed = 0;
        serverIp = "";
        nextFailure = null;
    }
}
