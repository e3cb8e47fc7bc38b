/*
 * Runs the app's start-up under Robolectric on a 360x640 dp xhdpi screen. It launches the splash
 * activity and advances the main looper's clock by five seconds so the splash's delayed work can
 * run. It then checks that the splash finished and started MainActivity, and builds that activity
 * from the same intent. Finally it prints five of its text views and draws its window into a PNG,
 * which the native graphics mode renders with real pixels.
 */
package com.sellanor.vpnmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.anchorfree.sdk.UnifiedSDK;
import com.sellanor.vpnmaster.activvpnity.MainActivity;
import com.sellanor.vpnmaster.activvpnity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The start: the splash as Android launches it, then the main screen it opens, printed and drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @Test
    public void splashOpensMainScreen() throws Exception {
        // UnifiedSDK keeps its state in static fields, so resetting first keeps logins, listeners
        // and data from an earlier test in the same JVM out of this one.
        UnifiedSDK.reset();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This advances the paused main looper's clock and runs only tasks due within five
        // seconds; a longer splash delay would leave no started activity, and next would be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Building from the captured intent gives MainActivity whatever extras the splash put in
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // This runs the tasks that setup posted to the main looper, so texts set from posted
        // callbacks are in place before they are printed.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.txtConnected, R.id.selected_server, R.id.txtip, R.id.upload_stats, R.id.download_stats}) {
            // The cast needs each id to be a TextView in MainActivity's layout; a missing view
            // gives a NullPointerException.
            System.out.println(main.getResources().getResourceEntryName(id) + ": " + ((TextView) main.findViewById(id)).getText());
        }

        View screen = main.getWindow().getDecorView();
        // Setup has laid out the decor view at the configured screen, which at xhdpi's factor of 2
        // is 720x1280 pixels; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist,
        // or FileOutputStream throws.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }
}
