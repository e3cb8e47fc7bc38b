/*
 * Drives the VPN session through the UnifiedSDK on top of MainActivityBase, whose hooks it
 * overrides. While the activity is started, it is registered for traffic and state updates that
 * refresh the UI, and it logs in anonymously if the backend has no session. Connecting,
 * restarting, disconnecting, server choice and traffic checks go through asynchronous SDK calls
 * whose results come back via updateUI, a toast or handleError. The chosen virtual location is
 * held in selectedCountry: the region chooser sets it, and every start or restart reads it.
 */
package com.sellanor.vpnmaster.activvpnity;

import android.app.NotificationManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.anchorfree.partner.api.auth.AuthMethod;
import com.anchorfree.partner.api.data.Country;
import com.anchorfree.partner.api.response.RemainingTraffic;
import com.anchorfree.partner.api.response.User;
import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.sdk.SessionInfo;
import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.sdk.exceptions.PartnerApiException;
import com.anchorfree.sdk.rules.TrafficRule;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.callbacks.CompletableCallback;
import com.anchorfree.vpnsdk.callbacks.TrafficListener;
import com.anchorfree.vpnsdk.callbacks.VpnStateListener;
import com.anchorfree.vpnsdk.compat.CredentialsCompat;
import com.anchorfree.vpnsdk.exceptions.NetworkRelatedException;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.anchorfree.vpnsdk.transporthydra.HydraVpnTransportException;
import com.anchorfree.vpnsdk.vpnservice.VPNState;
import com.sellanor.vpnmaster.utilvideos.AppProxyManager;
import com.sellanor.vpnmaster.utilvideos.AppInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MainActivity extends MainActivityBase
        implements TrafficListener, VpnStateListener, Select_Country.RegionChooserInterface, MainActivityBase.OnStopwatchServiceStartListener, MainActivityBase.OnStopwatchServiceStopListener {

    static String nnn;
    /**
     * Set by getCurrentServer once a connected session's status arrives.
     */
    public static String currentServerIp;
    public static Handler handler;
    String channelId = "channel-01";
    String channelName = "Channel Name";
    public Handler mHandler = new Handler();
    String notiDS, notiUS;

    /**
     * Samples the device-wide byte totals since boot once a second and turns them into the text
     * held in notiDS and notiUS. It reposts itself, so the single post in onStart keeps it running
     * until onStop removes it. Example: a received total of 20,480,000 bytes gives 20,480,000 /
     * 1024 = 20,000, then / 10,000 = 2, so "Download Speed 2 KBs". A total below 1024, including
     * -1 for an unsupported counter, leaves the previous text unchanged.
     */
    public final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            long totalRxBytes = TrafficStats.getTotalRxBytes();
            if (totalRxBytes >= 1024) {
                notiDS = "Download Speed " + ((totalRxBytes / 1024) / 10000) + " KBs";
            }
            long totalTxBytes = TrafficStats.getTotalTxBytes();
            if (totalTxBytes >= 1024) {
                notiUS = "Upload Speed " + ((totalTxBytes / 1024) / 10000) + " KBs";
            }
            mHandler.postDelayed(mRunnable, 1000);
        }
    };
    int notificationId = 1;

    /**
     * Holds the value of Country.getCountry() that every start and restart passes as the virtual
     * location. onRegionSelected sets it; logOutFromVpn resets it, and so does a failed stop
     * during a reconnect.
     */
    public String selectedCountry = "";
    boolean val = false;
    int min = 0, max = 2;

    @Override
    public void onStart() {
        super.onStart();
        Log.e("kkkkkkkkkkkkkk", "..........onStart............");
        // Paired with the removals in onStop, so the sampler and both SDK listeners are active
        // only between onStart and onStop.
        mHandler.postDelayed(mRunnable, 1000);
        UnifiedSDK.addTrafficListener(this);
        UnifiedSDK.addVpnStateListener(this);

        // The login is asynchronous, and its callback only refreshes the UI; it does not connect.
        if (!isLoggedIn()) {
            loginToVpn();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mHandler.removeCallbacks(mRunnable);
        UnifiedSDK.removeVpnStateListener(this);
        UnifiedSDK.removeTrafficListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this activity for MainActivityBase's service start and stop events; the
        // handlers for both are empty here.
        setOnServiceStartListener(this);
        setOnServiceStopListener(this);

        StackTraceElement[] t = Thread.currentThread().getStackTrace();   //Get the current classname and method
        for (int i = 1; i < 5; i++) {
            String md = i + " : " + t[i].toString();
            Log.d(">>>>>>>..t..", md);
        }
    }

    @Override
    public void onTrafficUpdate(long bytesIn, long bytesOut) {
        updateUI();
        // Passes bytesOut first and bytesIn second to the base class.
        updateTrafficStats(bytesOut, bytesIn);
    }

    @Override
    public void vpnStateChanged(VPNState state) {
        updateUI();
    }

    @Override
    public void vpnError(VpnException e) {
        updateUI();
        handleError(e);
    }

    @Override
    public boolean isLoggedIn() {
        return UnifiedSDK.getInstance().getBackend().isLoggedIn();
    }

    @Override
    public void loginToVpn() {
        showLoginProgress();
        // Anonymous login needs no credentials. Success and failure both hide the progress
        // indicator and refresh the UI, and a failure also shows a message through handleError.
        UnifiedSDK.getInstance().getBackend().login(AuthMethod.anonymous(), new Callback<User>() {
            @Override
            public void success(@NonNull User result) {
                hideLoginProgress();
                updateUI();
            }

            @Override
            public void failure(@NonNull VpnException e) {
                hideLoginProgress();
                updateUI();
                handleError(e);
            }
        });
    }

    public void logOutFromVpn() {
        showLoginProgress();

        // Logout is asynchronous and only a failure is reported. The lines after it run at once,
        // without waiting for the result.
        UnifiedSDK.getInstance().getBackend().logout(new CompletableCallback() {
            @Override
            public void complete() {
            }

            @Override
            public void error(@NonNull VpnException e) {
                handleError(e);
            }
        });

        // Resets the chosen location to its initial value, so the next connect does not reuse the
        // old one.
        selectedCountry = "";
        hideLoginProgress();
        updateUI();
    }

    /**
     * Reports a failed state lookup as "not connected" instead of calling callback.failure, so
     * callers never receive an error from this method.
     */
    @Override
    public void isConnected(@NonNull final Callback<Boolean> callback) {
        UnifiedSDK.getVpnState(new Callback<VPNState>() {
            @Override
            public void success(@NonNull VPNState result) {
                callback.success(result == VPNState.CONNECTED);
            }

            @Override
            public void failure(@NonNull VpnException e) {
                callback.success(false);
            }
        });
    }

    @Override
    public void connectToVpn() {
        Log.e("kkk...", "...connectToVpn...handlerrrrrrrrrrrrrrrrrrrr...if....");
        ConnectToVPNS();
    }

    @Override
    public void restartvpn() {
        Log.e("kkk...", "......handlerrrrrrrrrrrrrrrrrrrr...if....");
        RestartVpn();
    }

    /**
     * Builds the same session settings as ConnectToVPNS but hands them to the SDK's restart call
     * instead of start. Success likewise shows "VPN Connected" and starts the UI update task;
     * failure refreshes the UI and reports through handleError.
     */
    private void RestartVpn() {

        if (UnifiedSDK.getInstance().getBackend().isLoggedIn()) {

            Log.e("kkk...", "......complete...if....");

            LinkedList<String> dnsBypass = new LinkedList<>();
            List<String> Transport = new ArrayList<>();
            Transport.add("hydra");
            Transport.add("openvpn_tcp");
            Transport.add("openvpn_udp");

            dnsBypass.add("*facebook.com");
            dnsBypass.add("*wtfismyip.com");


            List<String> proxy_app = new ArrayList<>();
            AppProxyManager.getInstance(MainActivity.this);

            for (AppInfo a : AppProxyManager.proxyAppInfos) {
                try {
                    proxy_app.add(a.getPackageName());
                    Log.e("kkkkkkkkkkkkk", ".................proxy_app........." + proxy_app.size());
                    Log.e("kkkkkkkkkkkkk", ".................proxy_app.toString........" + proxy_app.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            UnifiedSDK.getInstance().getVPN()
                    .restart(
                            new SessionConfig.Builder()
                                    .withReason("m_ui")
                                    .withTransportFallback(Transport)
                                    .withTransport("hydra")
                                    .exceptApps(proxy_app)
                                    .withVirtualLocation(selectedCountry)
                                    .addDnsRule(TrafficRule.Builder.bypass().fromDomains(dnsBypass))
                                    .build(),
                            new CompletableCallback() {
                                @Override
                                public void complete() {
                                    Log.e("kkk...", "......complete...restart....");
                                    Toast.makeText(MainActivity.this, "VPN Connected", Toast.LENGTH_SHORT).show();
                                    startUIUpdateTask();
                                }

                                @Override
                                public void error(@NonNull VpnException e) {
                                    Log.e("kkk...", "......VpnException....." + e);
                                    updateUI();
                                    handleError(e);
                                }
                            });

        } else if (!isLoggedIn()) {
            loginToVpn();
        }
    }

    /**
     * Starts a VPN session when the backend has a login; otherwise it starts a login. For example,
     * after onRegionSelected stores a country, the session is requested with that virtual
     * location. Success shows "VPN Connected" and starts the UI update task; failure refreshes the
     * UI and reports through handleError.
     */
    private void ConnectToVPNS() {
        if (UnifiedSDK.getInstance().getBackend().isLoggedIn()) {

            Log.e("kkk...", "......complete...if....");

            // The session settings are: hydra as the main transport, with the three listed
            // transports as fallbacks; the apps collected below excluded from the tunnel; the
            // chosen virtual location; and a DNS bypass rule for two wildcard domain patterns.
            LinkedList<String> dnsBypass = new LinkedList<>();
            List<String> Transport = new ArrayList<>();
            Transport.add("hydra");
            Transport.add("openvpn_tcp");
            Transport.add("openvpn_udp");

            dnsBypass.add("*facebook.com");
            dnsBypass.add("*wtfismyip.com");

            List<String> proxy_app = new ArrayList<>();
            // getInstance is called with this activity before the static proxyAppInfos list is
            // read. Each entry's package name goes into the list passed to exceptApps.
            AppProxyManager.getInstance(MainActivity.this);

            for (AppInfo a : AppProxyManager.proxyAppInfos) {
                // The try around each entry means a failing entry is logged and skipped while the
                // others are still collected.
                try {
                    proxy_app.add(a.getPackageName());
                    Log.e("kkkkkkkkkkkkk", ".................proxy_app........." + proxy_app.size());
                    Log.e("kkkkkkkkkkkkk", ".................proxy_app.toString........" + proxy_app.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Log.e("kkkkkkkkkkkkk", ".............selectedCountry......." + selectedCountry);

            UnifiedSDK.getInstance().getVPN()
                    .start(
                            new SessionConfig.Builder()
                                    .withReason("m_ui")
                                    .withTransportFallback(Transport)
                                    .withTransport("hydra")
                                    .exceptApps(proxy_app)
                                    .withVirtualLocation(selectedCountry)
                                    .addDnsRule(TrafficRule.Builder.bypass().fromDomains(dnsBypass))
                                    .build(),
                            new CompletableCallback() {
                                @Override
                                public void complete() {
                                    Log.e("kkk...", "......complete.......");
                                    Toast.makeText(MainActivity.this, "VPN Connected", Toast.LENGTH_SHORT).show();

                                    startUIUpdateTask();
                                }

                                @Override
                                public void error(@NonNull VpnException e) {
                                    Log.e("kkk...", "......VpnException....." + e);
                                    updateUI();
                                    handleError(e);
                                }
                            });

        } else if (!isLoggedIn()) {
            loginToVpn();
        }
    }

    @Override
    public void disconnectFromVpn() {
        // The stop is asynchronous, so the notification is cleared right away rather than after
        // the session ends.
        DisconnectFromVPNS();
        clearNotification();
    }

    @Override
    public void DisconnectFromVPNS() {

        // Stops with the same "m_ui" reason used to start. Only a completed stop ends the UI
        // update task; an error refreshes the UI and shows the message instead.
        UnifiedSDK.getInstance().getVPN().stop("m_ui", new CompletableCallback() {
            @Override
            public void complete() {
                stopUIUpdateTask();
            }

            @Override
            public void error(@NonNull VpnException e) {
                updateUI();
                handleError(e);
            }
        });
    }

    @Override
    public void chooseServer() {
        ChooseServerNow();
    }

    /**
     * Opens the Select_Country dialog under its TAG. Without a session, it first starts a login.
     * Because loginToVpn only starts an asynchronous call, the isLoggedIn check right after it
     * sees the state at that moment, and the dialog opens only if a session already exists by
     * then.
     */
    private void ChooseServerNow() {
        Log.e("kkkkkkkkkkkkkkkkk", "kkkkk......isLoggedIn()......1111........" + isLoggedIn());

        if (!isLoggedIn()) {
            Log.e("kkkkkkkkkkkkkkkkk", "kkkkk....isLoggedIn()......" + isLoggedIn());

            loginToVpn();
            if (!isLoggedIn()) {
                return;
            }
            Log.e("kkkkkkkkkkkkkkkkk", "kkkkk...Server.TAG......" + Select_Country.TAG);

            Select_Country.newInstance().show(getSupportFragmentManager(), Select_Country.TAG);
        } else {
            Select_Country.newInstance().show(getSupportFragmentManager(), Select_Country.TAG);
        }
    }

    /**
     * When connected, reports the session's server country and stores the server IP in the static
     * currentServerIp. Otherwise, or if the status lookup fails, it falls back to selectedCountry.
     * Only a failed state lookup reaches callback.failure.
     */
    @Override
    public void getCurrentServer(@NonNull final Callback<String> callback) {
        UnifiedSDK.getVpnState(new Callback<VPNState>() {
            @Override
            public void success(@NonNull VPNState result) {
                if (result == VPNState.CONNECTED) {
                    // if current state is connected - then get info of current session
                    UnifiedSDK.getStatus(new Callback<SessionInfo>() {
                        @Override
                        public void success(@NonNull SessionInfo result) {
                            // The callback receives the country before currentServerIp is updated,
                            // so code running inside the callback still sees the previous IP.
                            callback.success(CredentialsCompat.getServerCountry(result.getCredentials()));
                            Log.e("kkk...", ".......gggg......" + CredentialsCompat.getServerIp(result.getCredentials()));
                            currentServerIp = CredentialsCompat.getServerIp(result.getCredentials());
                        }

                        @Override
                        public void failure(@NonNull VpnException e) {
                            callback.success(selectedCountry);
                        }
                    });
                } else {
                    callback.success(selectedCountry);
                }
            }

            @Override
            public void failure(@NonNull VpnException e) {
                callback.failure(e);
            }
        });

    }

    @Override
    public void checkRemainingTraffic() {
        // On success the result goes to the base class's updateRemainingTraffic; a failure
        // refreshes the UI and reports through handleError.
        UnifiedSDK.getInstance().getBackend().remainingTraffic(new Callback<RemainingTraffic>() {
            @Override
            public void success(@NonNull RemainingTraffic result) {
                updateRemainingTraffic(result);
            }

            @Override
            public void failure(@NonNull VpnException e) {
                updateUI();
                handleError(e);
            }
        });
    }

    /**
     * Stores the chosen country and refreshes the UI, then reconnects only if a session is up. It
     * stops the VPN and calls connectToVpn, which reads selectedCountry, so the new session uses
     * the new location. If the stop fails, selectedCountry is reset and the connect still runs.
     * When not connected, nothing else happens and the next connect picks up the value; a failed
     * state lookup is ignored.
     */
    @Override
    public void onRegionSelected(@NonNull Country region) {

        selectedCountry = region.getCountry();
        Log.e("kkkkkkkkkkkkk", "............selectedCountry............" + selectedCountry);
        updateUI();

        // verify that vpn state is connected and reconnect
        UnifiedSDK.getVpnState(new Callback<VPNState>() {
            @Override
            public void success(@NonNull VPNState result) {
                if (result == VPNState.CONNECTED) {
                    showMessage("Reconnecting to VPN with " + selectedCountry);

                    UnifiedSDK.getInstance().getVPN().stop("m_ui", new CompletableCallback() {
                        @Override
                        public void complete() {
                            connectToVpn();
                        }

                        @Override
                        public void error(@NonNull VpnException e) {
                            selectedCountry = "";
                            connectToVpn();
                        }
                    });
                }
            }

            @Override
            public void failure(@NonNull VpnException e) {

            }
        });
    }

    /**
     * Maps an exception to a user message through a fixed order of type checks; any other
     * exception type is only logged. For Hydra transport errors, codes other than the four listed
     * get the generic text. Partner API errors switch on their content string, and unknown strings
     * fall to the generic text.
     */
    public void handleError(@NonNull Throwable exception) {
        Log.w(TAG, exception);

        if (exception instanceof NetworkRelatedException) {
            showMessage("Check internet connection");
        } else if (exception instanceof HydraVpnTransportException) {
            int errorCode = ((HydraVpnTransportException) exception).getCode();
            switch (errorCode) {
                case -7:
                    showMessage("User canceled to grant vpn permissions");
                    break;
                case -5:
                    showMessage("User revoked vpn permissions");
                    break;
                case 181:
                    showMessage("Connection with vpn service was lost");
                    break;
                case 191:
                    showMessage("Client traffic exceeded");
                    break;
                default:
                    showMessage("Error in VPN Service");
            }
        } else if (exception instanceof PartnerApiException) {
            PartnerApiException apiException = (PartnerApiException) exception;

            switch (apiException.getContent()) {
                case "NOT_AUTHORIZED":
                    showMessage("User unauthorized");
                    break;
                case "TRAFFIC_EXCEED":
                    showMessage("Server unavailable");
                    break;
                default:
                    showMessage("Other error. Check RequestException constants");
            }
        }
    }

    @Override
    public void clearNotification() {
        // Cancels only the notification posted under notificationId, which is 1.
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    /**
     * Both service hooks are registered in onCreate but do nothing.
     */
    @Override
    public void onServiceStart() {
        
    }

    @Override
    public void onServiceStop() {

    }
}
