/*
 * Shows a booster result screen with a large banner ad in banner_big and a made-up percentage from
 * 2 to 16. The toolbar's navigation icon closes the screen, and the back button does the same.
 */
package com.sellanor.vpnmaster.activvpnity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.sellanor.vpnmaster.R;
import com.sellanor.vpnmaster.avpnds.Full_Screen_Ads;

import java.util.Random;

public class Booster extends AppCompatActivity {


    TextView txtbooster;
    Toolbar toolbar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as BoosterInit, so that layout must contain banner_big, txtBooster
        // and toolbar.
        setContentView(R.layout.acti_booster);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // Logs stack frames 1 to 4 for debugging. With fewer than five frames, t[i] would throw
        // ArrayIndexOutOfBoundsException.
        final StackTraceElement[] t = Thread.currentThread().getStackTrace();
        for (int i = 1; i<5;i++)

            Log.d(">>>>>>>..t..",i+" : "+t[i].toString());

        FrameLayout banner = findViewById(R.id.banner_big);
        Full_Screen_Ads.Big_Ad_refreshAd(Booster.this,banner);

        // nextInt(15) gives 0 to 14, so the shown percentage is 2 to 16.
        int random = new Random().nextInt(15) + 2;
        txtbooster = findViewById(R.id.txtBooster);
        // For example, a draw of 7 shows "7%".
        txtbooster.setText(String.valueOf(random) +  "%");
        toolbar =  findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final  void onClick(View v) {

                // Inside the anonymous listener, plain this means the listener, so Booster.this is
                // used to reach the activity.
                Booster.this.finish();
            }
        });

    }

    /**
     * Leaving this screen always just finishes it, with no ad step.
     */
    @Override
    public void onBackPressed() {

        finish();
    }
}
