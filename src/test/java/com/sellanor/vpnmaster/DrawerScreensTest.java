/*
 * Drives the main screen's navigation drawer and the screens behind it under Robolectric. It
 * checks which activity each drawer item starts, the share and rate intents, the timed reveal of
 * rows on the protector and booster screens, and the settings switches that save preferences and
 * post a shortcut notification. Frames are paused before each test, so posted delays run only when
 * wait advances the main looper's clock. Each test then steps time in chunks and reads view
 * visibility or the next started intent at chosen moments, which pins down when each step of a
 * screen happens.
 */
package com.sellanor.vpnmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.anchorfree.sdk.UnifiedSDK;
import com.google.android.material.navigation.NavigationView;
import com.sellanor.vpnmaster.SpeedTevpnst.SpeedTest;
import com.sellanor.vpnmaster.activvpnity.BoosterInit;
import com.sellanor.vpnmaster.activvpnity.Booster;
import com.sellanor.vpnmaster.activvpnity.IpCheck;
import com.sellanor.vpnmaster.activvpnity.MainActivity;
import com.sellanor.vpnmaster.activvpnity.Protector;
import com.sellanor.vpnmaster.activvpnity.Settings;
import com.sellanor.vpnmaster.activvpnity.WifiProtector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** The drawer's items and the screens behind them. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    /** Frames come as time passes, as on a device, so the screens' clocks can be read. */
    @Before
    public void pauseFrames() {
        // With the choreographer paused, frame callbacks and animations don't run by themselves;
        // the clock moves only through idleFor.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Steps the clock 100 ms at a time instead of one jump, so work posted by a callback within
     * the window also gets its turn. Any positive millis is rounded up to the next 100: wait(250)
     * runs three steps, 300 ms; zero or a negative value runs none.
     */
    private static void wait(int millis) {
        for (int passed = 0; passed < millis; passed += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so each call sees the next
     * start, and null means nothing was started since the last read.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        UnifiedSDK.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The two arrays are parallel, item i opening screens[i], so their order must match;
        // because started pops each intent, every check sees only the start caused by that one
        // click.
        int[] items = {R.id.speed_test, R.id.check_ip, R.id.network_protector, R.id.network_booster, R.id.settings};
        Class<?>[] screens = {SpeedTest.class, IpCheck.class, Protector.class, BoosterInit.class, Settings.class};
        for (int i = 0; i < items.length; i++) {
            main.onNavigationItemSelected(nav.getMenu().findItem(items[i]));
            assertEquals(screens[i].getName(), started(main));
        }

        // Sharing goes through a chooser, so the real share intent is read from the chooser's
        // EXTRA_INTENT, and its text must carry the store link with the app id.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.shareapp));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.sellanor.vpnmaster"));

        // Rating opens the market link for the same app id directly, with no chooser.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.rattings));
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.sellanor.vpnmaster", rate.getDataString());
    }

    @Test
    public void protectorRevealsRowsThenOpensWifiScreen() {
        Protector screen = Robolectric.buildActivity(Protector.class).setup().get();
        // Timeline: at 2.5 s only the first row is shown, by 6.5 s the second and third are shown
        // with nothing started, and by 8.5 s WifiProtector has started and this screen is
        // finishing.
        wait(2500);
        assertTrue(shown(screen, R.id.l1));
        assertFalse(shown(screen, R.id.l2));
        wait(4000);
        assertTrue(shown(screen, R.id.l2) && shown(screen, R.id.l3));
        assertNull(started(screen));
        wait(2000);
        assertEquals(WifiProtector.class.getName(), started(screen));
        assertTrue(screen.isFinishing());

        // Two more screens are left early, one by back and one by the toolbar arrow; 9 s later,
        // past the 8.5 s point where the first screen handed off, neither has started anything, so
        // leaving drops the pending step.
        Protector left = Robolectric.buildActivity(Protector.class).setup().get();
        left.onBackPressed();
        Protector arrowed = Robolectric.buildActivity(Protector.class).setup().get();
        Toolbar toolbar = arrowed.findViewById(R.id.toolbar);
        // The toolbar's navigation button has no id here, so it is found by type among the
        // toolbar's children.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(arrowed.isFinishing());
        wait(9000);
        assertNull(started(left));
        assertNull(started(arrowed));
    }

    @Test
    public void boosterRevealsRowsThenShowsFigure() {
        // Timeline: first row at 2.5 s, second by 3.5 s, third by 4.5 s with the Wi-Fi image still
        // hidden, and Booster started by 6.5 s.
        BoosterInit screen = Robolectric.buildActivity(BoosterInit.class).setup().get();
        wait(2500);
        assertTrue(shown(screen, R.id.l1));
        assertFalse(shown(screen, R.id.l2));
        wait(1000);
        assertTrue(shown(screen, R.id.l2));
        wait(1000);
        assertTrue(shown(screen, R.id.l3));
        assertFalse(shown(screen, R.id.imgWifi));
        assertNull(started(screen));
        wait(2000);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Booster.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // Booster is built from the very intent BoosterInit sent, so any extras reach it. Its
        // figure is a number then "%": "9%" loses its last character, parses to 9 and must lie in
        // 2..16.
        Booster boosted = Robolectric.buildActivity(Booster.class, next).setup().get();
        String figure = ((TextView) boosted.findViewById(R.id.txtBooster)).getText().toString();
        int percent = Integer.parseInt(figure.substring(0, figure.length() - 1));
        assertTrue(figure.endsWith("%") && percent >= 2 && percent <= 16);

        // Left by back after 1 s; 7 s more brings the total to 8 s, past the 6.5 s handoff, and
        // still nothing has started.
        BoosterInit left = Robolectric.buildActivity(BoosterInit.class).setup().get();
        wait(1000);
        left.onBackPressed();
        wait(7000);
        assertNull(started(left));
    }

    @Test
    public void settingsSwitchesSaveAndPostShortcuts() {
        Context app = RuntimeEnvironment.getApplication();
        // Mode 0 is MODE_PRIVATE. Only "status2" is seeded, so switch2 starts checked while the
        // toolbox switch, whose key is "status", and switch3 start unchecked.
        app.getSharedPreferences("Switch_Status", 0).edit().putString("status2", "enabled").commit();
        Settings screen = Robolectric.buildActivity(Settings.class).setup().get();
        Switch toolbox = screen.findViewById(R.id.switchToolbox);
        assertFalse(toolbox.isChecked());
        assertTrue(((Switch) screen.findViewById(R.id.switch2)).isChecked());
        assertFalse(((Switch) screen.findViewById(R.id.switch3)).isChecked());

        // Checking the toolbox switch stores "enabled" under "status" and posts notification 0.
        toolbox.setChecked(true);
        assertEquals("enabled", app.getSharedPreferences("Switch_Status", 0).getString("status", null));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shortcuts = shadowOf(nm).getNotification(0);
        // The notification's RemoteViews are inflated into real views so their image clicks can
        // run; each click starts its screen from the application context, so the intent is read
        // from the application's shadow, not the screen's.
        View shown = shortcuts.contentView.apply(app, new FrameLayout(app));
        int[] images = {R.id.imgSpeed, R.id.imgIp, R.id.imgNetwork, R.id.imgBooster};
        Class<?>[] screens = {SpeedTest.class, IpCheck.class, Protector.class, BoosterInit.class};
        for (int i = 0; i < images.length; i++) {
            shown.findViewById(images[i]).performClick();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }

        // Unchecking stores "disabled" and cancels notification 0.
        toolbox.setChecked(false);
        assertEquals("disabled", app.getSharedPreferences("Switch_Status", 0).getString("status", null));
        assertNull(shadowOf(nm).getNotification(0));
    }
}
