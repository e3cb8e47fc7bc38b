/*
 * Runs the IP check, speed test and Wi-Fi protector screens against a local StandinServer that is
 * started before and stopped after every test. Those screens get their answers on background
 * threads, so await idles the main looper and sleeps in a loop until the screen shows a result or
 * the time runs out. The Wi-Fi test instead feeds connection details through Robolectric's
 * WifiManager shadow, then logs in and starts a VPN session through the SDK to check both the
 * unprotected and protected states.
 */
package com.sellanor.vpnmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.anchorfree.partner.api.auth.AuthMethod;
import com.anchorfree.partner.api.response.User;
import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.callbacks.CompletableCallback;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.sellanor.vpnmaster.SpeedTevpnst.SpeedTest;
import com.sellanor.vpnmaster.activvpnity.IpCheck;
import com.sellanor.vpnmaster.activvpnity.MainActivity;
import com.sellanor.vpnmaster.activvpnity.WifiProtector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import standin.StandinServer;

/** The screens that reach outside services (through the stand-in server) or the Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh server whose settings
     * don't carry over.
     */
    private final StandinServer server = new StandinServer();

    @Before
    public void startServer() throws Exception {
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds, for answers that come on other threads. */
    private static void await(BooleanSupplier condition, long millis) throws InterruptedException {
        // A wall-clock deadline: each pass runs queued main-looper work so results posted back
        // from worker threads reach the views, then sleeps 20 ms; after the deadline the final
        // check fails if the condition still doesn't hold.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void checkIpShowsAddressAndPlace() throws Exception {
        // The server answers the address lookup with this IP, then the place lookup with the
        // record stored for it.
        server.setPublicIp("203.0.113.9");
        server.putPlace("203.0.113.9", "Oslo", "Norway", "Oslo County", 59.9133, 10.7389, "Example Telecom");
        IpCheck screen = Robolectric.buildActivity(IpCheck.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // Waits up to 20 s for the ISP field to fill, then expects every field filled and the
        // progress bar hidden.
        await(() -> text(root, R.id.txtIsp).length() > 0, 20000);
        assertEquals("203.0.113.9", text(root, R.id.txtIp));
        assertEquals("Oslo", text(root, R.id.txtCity));
        assertEquals("Norway", text(root, R.id.txtCountry));
        assertEquals("Oslo County", text(root, R.id.txtRegion));
        // Coordinates show as the plain decimal text of the stored numbers.
        assertEquals("59.9133", text(root, R.id.txtLatitude));
        assertEquals("10.7389", text(root, R.id.txtLongitude));
        assertEquals("Example Telecom", text(root, R.id.txtIsp));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.pbar).getVisibility());
    }

    @Test
    public void checkIpServiceErrorShowsToast() throws Exception {
        // With no public IP set the lookup fails: a toast shows and the fields stay empty.
        server.setPublicIp(null);
        IpCheck screen = Robolectric.buildActivity(IpCheck.class).setup().get();
        await(() -> ShadowToast.shownToastCount() > 0, 20000);
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.txtIp));
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.txtCity));

        server.setPublicIp("203.0.113.9");
        // The place lookup is refused with 403, so the IP still shows but the place fields stay
        // empty; toasts from the first screen stay counted, hence more than 1.
        server.setPlaceStatus(403);
        IpCheck refused = Robolectric.buildActivity(IpCheck.class).setup().get();
        await(() -> ShadowToast.shownToastCount() > 1, 20000);
        assertEquals("203.0.113.9", text(refused.getWindow().getDecorView(), R.id.txtIp));
        assertEquals("", text(refused.getWindow().getDecorView(), R.id.txtCity));
    }

    @Test
    public void speedTestMeasuresUpload() throws Exception {
        SpeedTest screen = Robolectric.buildActivity(SpeedTest.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // Timed from before the click, so the span covers the whole test. The expected rate is
        // bytes × 8 / 1e6 / seconds: 10,000,000 bytes over 10 s gives 8 Mbps, and the screen's
        // figure must lie within 15% of it.
        long started = System.nanoTime();
        screen.findViewById(R.id.btnStartTest).performClick();
        // This status is set at once on the click, before any upload result.
        assertEquals("Testing upload...", text(root, R.id.txtUploadSpeed));
        await(() -> text(root, R.id.txtUploadSpeed).endsWith("Mbps"), 30000);
        double seconds = (System.nanoTime() - started) / 1e9;
        double mbps = Double.parseDouble(text(root, R.id.txtUploadSpeed).split(" ")[0]);
        double expected = server.uploadedBytes() * 8 / 1e6 / seconds;
        assertTrue(seconds >= 8);
        assertTrue(mbps + " Mbps against " + expected, mbps > 0 && Math.abs(mbps - expected) < 0.15 * expected);
    }

    @Test
    public void speedTestWithoutServerShowsMessage() throws Exception {
        // The server is stopped first, so the upload can't reach it and the screen shows a failure
        // message.
        server.stop();
        SpeedTest screen = Robolectric.buildActivity(SpeedTest.class).setup().get();
        screen.findViewById(R.id.btnStartTest).performClick();
        await(() -> text(screen.getWindow().getDecorView(), R.id.txtUploadSpeed).startsWith("Upload test failed"), 20000);
    }

    @Test
    public void wifiProtectorShowsConnectionAndProtection() throws Exception {
        UnifiedSDK.reset();
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Given with quotes, the way Android reports an SSID; the screen shows it without them.
        shadowOf(info).setSSID("\"HomeNet\"");
        shadowOf(info).setRssi(-55);
        shadowOf(info).setLinkSpeed(72);
        shadowOf(info).setInetAddress(InetAddress.getByName("192.0.2.5"));
        shadowOf(info).setMacAddress("02:11:22:33:44:55");
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);

        WifiProtector screen = Robolectric.buildActivity(WifiProtector.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        assertEquals("HomeNet", text(root, R.id.txtSsid));
        assertEquals("-55 dBm", text(root, R.id.txtStrength));
        // The level uses the platform helper over 5 levels, and -55 dBm is labelled "Good".
        assertEquals(WifiManager.calculateSignalLevel(-55, 5) + "/5", text(root, R.id.txtSignalLevel));
        assertEquals("Good", text(root, R.id.txtSignalStrength));
        assertEquals("72Mbps", text(root, R.id.txtSpeed));
        assertEquals("192.0.2.5", text(root, R.id.txtIpAddress));
        assertEquals("02:11:22:33:44:55", text(root, R.id.txtMacAddress));
        assertEquals("false", text(root, R.id.txtHiddenSsid));
        // After the reset no VPN runs, so the screen reads "Not protected" with the alert icon,
        // and Secure opens the main screen.
        assertEquals("Not protected", text(root, R.id.txtProtected));
        ImageView image = screen.findViewById(R.id.imgProtected);
        assertEquals(R.drawable.ic_alert, shadowOf(image.getDrawable()).getCreatedFromResId());
        screen.findViewById(R.id.btnSecure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Logs in and starts a default session straight through the SDK; the callbacks are empty
        // because only the resulting state matters, which a new screen then reports as protected.
        UnifiedSDK.getInstance().getBackend().login(AuthMethod.anonymous(), new Callback<User>() {
            public void success(User user) {
            }

            public void failure(VpnException e) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        UnifiedSDK.getInstance().getVPN().start(new SessionConfig.Builder().build(), new CompletableCallback() {
            public void complete() {
            }

            public void error(VpnException e) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        WifiProtector secured = Robolectric.buildActivity(WifiProtector.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Protected by VPN", text(secured.getWindow().getDecorView(), R.id.txtProtected));
    }
}
