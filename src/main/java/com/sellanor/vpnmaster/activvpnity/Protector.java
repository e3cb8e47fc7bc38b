/*
 * Shows a timed waiting screen: onCreate loads an animated image, starts a 999-second linear
 * animator whose per-second value makes three rows visible, and schedules one 8-second callback on
 * the main thread. The enable flag is the only state shared between the user's back actions and
 * that callback, so it decides whether WifiProtector opens; the callback finishes the screen
 * either way. onDestroy cancels the animator, which would otherwise keep ticking long after the
 * screen has closed.
 */
package com.sellanor.vpnmaster.activvpnity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.sellanor.vpnmaster.R;

/**
 * Waiting screen that reveals three loading rows over its first seconds and, after 8 s, opens
 * WifiProtector unless the user has backed out.
 */
public class Protector extends AppCompatActivity {
    /**
     * Cleared by each back path, the toolbar's arrow included, so the delayed launch in onCreate
     * still finishes this screen but starts nothing.
     */
    boolean enable = true;
    /**
     * Rows made visible one after another by the update listener in timeElapsed.
     */
    LinearLayout loadingLayer1, loadingLayer2, loadingLayer3;
    Toolbar toolbar;
    ValueAnimator anim;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.acti_protoctor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Without this flag setStatusBarColor has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        // Logs four frames of the current thread's call stack at debug level; the loop reads
        // indexes 1 to 4, so the stack must hold at least five frames.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i = 1; i < 5; i++) {
            Log.d(">>>>>>>..t..", i + " : " + stackTrace[i].toString());
        }
        this.toolbar = findViewById(R.id.toolbar);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                enable = false;
                finish();
            }
        });
        this.loadingLayer1 = findViewById(R.id.l1);
        this.loadingLayer2 = findViewById(R.id.l2);
        this.loadingLayer3 = findViewById(R.id.l3);
        // The GIF is its own placeholder, so the image area is filled while Glide decodes it; the
        // application context ties the request to the app, not to this screen's lifecycle.
        Glide.with(getApplicationContext()).load(R.drawable.wifi_gif).placeholder(R.drawable.wifi_gif).into((ImageView) findViewById(R.id.img));
        timeElapsed();
        // The runnable fires 8000 ms later even if the screen has already finished, which is why
        // it checks enable before starting anything; calling finish on a finishing activity does
        // nothing more.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (enable) {
                    startActivity(new Intent(Protector.this, WifiProtector.class));
                }
                finish();
            }
        }, 8000);
    }

    private void timeElapsed() {
        // Ending at 999 after 999,000 ms with a linear interpolator, the value grows by one per
        // second. value % 60 is 2 at about 2 s, 4 at 4 s and 6 at 6 s, revealing the rows in turn;
        // the same remainders recur each minute (62 s, 64 s), when the rows are already visible.
        anim = ValueAnimator.ofInt(999).setDuration(999000);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatedValue = (int) valueAnimator.getAnimatedValue();
                int seconds = animatedValue % 60;
                if (seconds == 2) {
                    Protector.this.loadingLayer1.setVisibility(View.VISIBLE);
                } else if (seconds == 4) {
                    Protector.this.loadingLayer2.setVisibility(View.VISIBLE);
                } else if (seconds == 6) {
                    Protector.this.loadingLayer3.setVisibility(View.VISIBLE);
                }
            }
        });
        anim.start();
    }

    public void btnback(View view) {
        this.enable = false;
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        this.enable = false;
        finish();
    }

    @Override
    public void onDestroy() {
        // Stops the long-running animator so its listener no longer touches this activity's views
        // after destruction.
        anim.cancel();
        super.onDestroy();
    }
}
