/*
 * Builds the main screen on a UnifiedSDK whose countries, server address, traffic limit and next
 * failure the test sets through static calls, then checks login, connect and disconnect, the
 * country picker, traffic figures and the notification, error messages, the proxy restart and the
 * back key. setUp resets and seeds the SDK and a stored list of excluded apps before the activity
 * is built, since the screen reads them while it starts; idle then lets the posted SDK callbacks
 * reach the views. The connect helper sets the public selectedCountry field and clicks the connect
 * button, which toggles, so a second click disconnects.
 */
package com.sellanor.vpnmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.anchorfree.partner.api.data.Country;
import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.sdk.exceptions.PartnerApiException;
import com.anchorfree.vpnsdk.callbacks.VpnStateListener;
import com.anchorfree.vpnsdk.exceptions.NetworkRelatedException;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.anchorfree.vpnsdk.transporthydra.HydraVpnTransportException;
import com.anchorfree.vpnsdk.vpnservice.VPNState;
import com.sellanor.vpnmaster.activvpnity.Disconnected_Report;
import com.sellanor.vpnmaster.activvpnity.MainActivity;
import com.sellanor.vpnmaster.activvpnity.MainActivityBase;
import com.sellanor.vpnmaster.activvpnity.Select_Country;
import com.sellanor.vpnmaster.adapvpnter.SelectCountry_adapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The main screen's login, connect, server list and traffic, on the VPN SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Expected on the main screen's IP field and again on the disconnect report.
     */
    private static final String SERVER_IP = "198.51.100.7";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        UnifiedSDK.reset();
        // Order matters: the picker lists the countries in this order after its header row, and
        // "de" coming first gives the default name "Germany".
        UnifiedSDK.setCountries("de", "us", "gb");
        UnifiedSDK.setServerIp(SERVER_IP);
        // 100 × 1024 × 1024 = 104857600 bytes, which the screen shows as "100Mb", so it divides by
        // 1048576.
        UnifiedSDK.setTrafficLimit(100L * 1024 * 1024);
        // The pkg values of this JSON, in order, become the session's exceptApps when connecting.
        RuntimeEnvironment.getApplication().getSharedPreferences("shadowsocksProxyUrl", Context.MODE_PRIVATE).edit()
                .putString("DISPROXY_APPS", "[{\"label\":\"Mail\",\"pkg\":\"com.example.mail\"},{\"label\":\"Bank\",\"pkg\":\"com.example.bank\"}]")
                .commit();
        // setup runs create, start and resume; the controller is kept so a test can later pause
        // and stop the same activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        // Runs all main-looper work due within the next 500 ms, which is where the SDK's answers
        // land.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Runs the drawer's slide, which a real screen runs while it draws. */
    private static void settle(DrawerLayout drawer) {
        // 20 steps of 50 ms give the drawer a second of simulated time, each step pushing its
        // slide one frame further.
        for (int i = 0; i < 20; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void connect(String country) {
        // Sets the field directly rather than going through the picker.
        activity.selectedCountry = country;
        // The same button toggles: clicked while connected it disconnects.
        activity.findViewById(R.id.btnConnect).performClick();
        idle();
    }

    /** The traffic notification (id 1) as it shows. */
    private View trafficNotification() {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Throws if notification 1 isn't posted, since getNotification then gives null.
        Notification notification = shadowOf(nm).getNotification(1);
        return notification.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(activity));
    }

    private String snackbar() {
        // Searched from the decor view so the bar is found wherever it is attached; null when no
        // snackbar is showing.
        View bar = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return bar == null ? null : ((TextView) bar).getText().toString();
    }

    @Test
    public void logsInAnonymouslyAndShowsStatus() {
        // No login call is made by the test, so logging in anonymously is part of building the
        // screen.
        assertTrue(UnifiedSDK.getInstance().getBackend().isLoggedIn());
        assertEquals("Disconnected", text(R.id.txtConnected));
        assertEquals("Germany", text(R.id.selected_server));
    }

    @Test
    public void choosingACountryListsTheBackendsAndReconnects() {
        // Connecting first means the later pick happens while connected, which is what makes it
        // reconnect.
        connect("de");
        activity.findViewById(R.id.chooseCountry).performClick();
        idle();
        Select_Country dialog = (Select_Country) activity.getSupportFragmentManager().findFragmentByTag(Select_Country.TAG);
        RecyclerView list = dialog.getView().findViewById(R.id.regions_recycler_view);
        // Measuring and laying out by hand at 720 × 2000 makes the list create its row views;
        // without it getChildCount is 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.region_title)).getText().toString());
        }
        // The header row "Select Country" comes first, then each country's display name in the
        // SDK's order.
        assertEquals(Arrays.asList("Select Country", "Germany", "United States", "United Kingdom"), titles);
        // The marker follows the saved position, 0 by default, so row 0 is marked and row 2 is
        // not.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.selected).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.selected).getVisibility());

        // A code with no name, bound into the view that showed the highlighted first row.
        SelectCountry_adapter other = new SelectCountry_adapter(country -> { }, activity);
        other.setRegions(Collections.singletonList(new Country("pl")));
        View reused = list.getChildAt(0);
        ((RecyclerView.Adapter) other).bindViewHolder(list.getChildViewHolder(reused), 1);
        assertEquals("pl", ((TextView) reused.findViewById(R.id.region_title)).getText().toString());
        // The code shows as is because it has no name, and the highlight left on the reused view
        // is cleared, so binding resets a row's look from its previous use.
        assertNull(reused.findViewById(R.id.linear).getBackground());

        // Row 2 is header, de, us, so it picks "us"; the saved position is the row index 2, header
        // included, and the pick reconnects to the new location.
        list.getChildAt(2).performClick();
        idle();
        assertEquals("us", activity.selectedCountry);
        assertEquals(2, activity.getPreferences(Context.MODE_PRIVATE).getInt(activity.getString(R.string.saved_position), 0));
        assertEquals("United States", text(R.id.selected_server));
        assertEquals("us", UnifiedSDK.getSessionConfig().virtualLocation);
        assertEquals("Connected", text(R.id.txtConnected));
    }

    @Test
    public void choosingACountryWithoutNetworkShowsAlert() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile is reported disconnected, so opening the picker shows an alert instead of adding
        // the dialog fragment.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        activity.findViewById(R.id.chooseCountry).performClick();
        idle();
        Dialog alert = ShadowDialog.getLatestDialog();
        // Only the start is checked, as the message goes on after it.
        assertTrue(((TextView) alert.findViewById(android.R.id.message)).getText().toString().startsWith("No internet connectivity found"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(Select_Country.TAG));
    }

    @Test
    public void connectStartsSessionAndShowsTraffic() {
        connect("gb");
        SessionConfig session = UnifiedSDK.getSessionConfig();
        assertEquals("gb", session.virtualLocation);
        // The two packages from the stored JSON, in the same order.
        assertEquals(Arrays.asList("com.example.mail", "com.example.bank"), session.exceptApps);
        assertEquals("hydra", session.transport);
        // The first DNS rule bypasses the VPN for the listed domain patterns.
        assertEquals("bypass", session.dnsRules.get(0).action);
        assertEquals(Arrays.asList("*facebook.com", "*wtfismyip.com"), session.dnsRules.get(0).domains);
        assertEquals("VPN Connected", ShadowToast.getTextOfLatestToast());
        assertEquals("Connected", text(R.id.txtConnected));
        assertEquals("United Kingdom", text(R.id.selected_server));
        assertEquals(SERVER_IP, text(R.id.txtip));
        // Nothing used yet, out of the 100 MB limit set in setUp.
        assertEquals("0Mb of 100Mb", text(R.id.traffic_limit));

        // A limit of 0 reads as unlimited; checkRemainingTraffic asks the SDK again and rewrites
        // the label.
        UnifiedSDK.setTrafficLimit(0);
        activity.checkRemainingTraffic();
        idle();
        assertEquals("UNLIMITED available", text(R.id.traffic_limit));
    }

    @Test
    public void trafficUpdateShowsBytesAndPostsNotification() {
        connect("gb");
        // 1536 bytes show as download "1.5 KB" (1536 / 1024) and 2048 as upload "2.0 KB", so the
        // first figure is received and the second sent.
        UnifiedSDK.sendTraffic(1536, 2048);
        idle();
        assertEquals("2.0 KB", text(R.id.upload_stats));
        assertEquals("1.5 KB", text(R.id.download_stats));

        View shown = trafficNotification();
        assertEquals("Connected to United Kingdom", ((TextView) shown.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals("2.0 KB", ((TextView) shown.findViewById(R.id.tvUpload)).getText().toString());
        ImageView flag = shown.findViewById(R.id.noti_flag);
        assertEquals(R.drawable.und_kingdom, shadowOf(flag.getDrawable()).getCreatedFromResId());

        // A server with no country: the screen falls back to the name "Germany".
        activity.findViewById(R.id.btnConnect).performClick();
        idle();
        UnifiedSDK.setCountries();
        connect("");
        UnifiedSDK.sendTraffic(1536, 2048);
        idle();
        shown = trafficNotification();
        assertEquals("Connected to Germany", ((TextView) shown.findViewById(R.id.tvStatus)).getText().toString());
        flag = shown.findViewById(R.id.noti_flag);
        assertEquals(R.drawable.germany, shadowOf(flag.getDrawable()).getCreatedFromResId());

        // Pausing and stopping must take the repeating runnable off mHandler, so updates stop
        // while the screen isn't visible.
        controller.pause().stop();
        assertFalse(activity.mHandler.hasCallbacks(activity.mRunnable));
    }

    @Test
    public void disconnectStopsAndReports() {
        connect("gb");
        UnifiedSDK.sendTraffic(1536, 2048);
        idle();
        activity.findViewById(R.id.btnConnect).performClick();
        idle();
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Disconnecting cancels notification 1, shows a toast and opens the report screen.
        assertNull(shadowOf(nm).getNotification(1));
        assertEquals("VPN Disconnect", ShadowToast.getTextOfLatestToast());
        assertEquals("Disconnected", text(R.id.txtConnected));

        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(Disconnected_Report.class.getName(), report.getComponent().getClassName());
        // Built from the report intent so its extras carry the country, last traffic and IP.
        Disconnected_Report screen = Robolectric.buildActivity(Disconnected_Report.class, report).setup().get();
        assertEquals("United Kingdom", ((TextView) screen.findViewById(R.id.con_name)).getText().toString());
        assertEquals("2.0 KB", ((TextView) screen.findViewById(R.id.upload_speed)).getText().toString());
        assertEquals("1.5 KB", ((TextView) screen.findViewById(R.id.download_speed)).getText().toString());
        assertEquals(SERVER_IP, ((TextView) screen.findViewById(R.id.ip_addres)).getText().toString());
        ImageView flag = screen.findViewById(R.id.img_flg);
        assertEquals(R.drawable.und_kingdom, shadowOf(flag.getDrawable()).getCreatedFromResId());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void errorsBecomeMessages() {
        // Only the next SDK call fails; a network error during login becomes this snackbar text.
        UnifiedSDK.failNextCall(new NetworkRelatedException("offline"));
        activity.loginToVpn();
        idle();
        assertEquals("Check internet connection", snackbar());

        // Each listed transport code and partner API content has its own message; any other code,
        // such as 1, gets the generic VPN service message, and any other content, such as
        // SERVER_ERROR, the generic one.
        Object[][] cases = {
                {new HydraVpnTransportException(-7), "User canceled to grant vpn permissions"},
                {new HydraVpnTransportException(-5), "User revoked vpn permissions"},
                {new HydraVpnTransportException(181), "Connection with vpn service was lost"},
                {new HydraVpnTransportException(191), "Client traffic exceeded"},
                {new HydraVpnTransportException(1), "Error in VPN Service"},
                {new PartnerApiException("NOT_AUTHORIZED"), "User unauthorized"},
                {new PartnerApiException("TRAFFIC_EXCEED"), "Server unavailable"},
                {new PartnerApiException("SERVER_ERROR"), "Other error. Check RequestException constants"},
        };
        for (Object[] c : cases) {
            // Called directly; each call replaces the previous snackbar, and idle lets the new one
            // show.
            activity.handleError((VpnException) c[0]);
            idle();
            assertEquals(c[1], snackbar());
        }
    }

    @Test
    public void restartMessageRestartsWithSameSettings() {
        connect("us");
        SessionConfig before = UnifiedSDK.getSessionConfig();
        final List<VPNState> states = new ArrayList<>();
        // Registered after connecting, so only the states of the restart are recorded.
        UnifiedSDK.addVpnStateListener(new VpnStateListener() {
            public void vpnStateChanged(VPNState state) {
                states.add(state);
            }

            public void vpnError(VpnException e) {
            }
        });
        // Message 1 on the base class's static handler restarts the VPN: only connecting then
        // connected are recorded, and the new session config is a new object that keeps the
        // location and excluded apps.
        MainActivityBase.handler_proxy.sendEmptyMessage(1);
        idle();
        SessionConfig after = UnifiedSDK.getSessionConfig();
        assertEquals(Arrays.asList(VPNState.CONNECTING_VPN, VPNState.CONNECTED), states);
        assertNotSame(before, after);
        assertEquals(before.virtualLocation, after.virtualLocation);
        assertEquals(before.exceptApps, after.exceptApps);
    }

    @Test
    public void backClosesDrawerThenAsksToExit() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // A null view is accepted here, the argument going unused for this call.
        activity.btnOpenDrawer(null);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back only closes it and shows no exit dialog.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // With the drawer closed, back shows an exit dialog: "no" dismisses it and keeps the
        // screen, "yes" finishes it.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.tv_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        assertTrue(activity.isFinishing());
    }
}
