/*
 * Drives the splash from one linear ValueAnimator whose update listener checks the whole-second
 * value on each frame, showing a row at seconds 2, 3 and 4 and handing off to Booster at second 6.
 * The hand-off is gated by two flags: aBoolean lets it run once, and a back press clears enable to
 * block it. onDestroy cancels the animator so the listener stops.
 */
package com.sellanor.vpnmaster.activvpnity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.sellanor.vpnmaster.R;

/**
 * Splash screen that reveals three rows one by one, then opens Booster about six seconds in,
 * unless the user has gone back.
 */
public class BoosterInit extends AppCompatActivity {

    int count = 0;
    ImageView img, imgdone;
    LinearLayout linearLayout, linearLayout1, linearLayout2;
    /**
     * Cleared when Booster is started, so later frames that still read value 6 do not launch it
     * again.
     */
    boolean aBoolean = true;
    /**
     * Cleared by onBackPressed; the launch step requires it to be true.
     */
    boolean enable = true;
    ValueAnimator anim;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acti_booster);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }


        // Logs stack entries 1 to 4 of the current thread; t is indexed directly, so the stack
        // must hold at least five entries.
        final StackTraceElement[] t = Thread.currentThread().getStackTrace();
        for (int i = 1; i<5;i++)

            Log.d(">>>>>>>..t..",i+" : "+t[i].toString());


        linearLayout = findViewById(R.id.l1);
        linearLayout1 = findViewById(R.id.l2);
        linearLayout2 = findViewById(R.id.l3);

        imgdone = findViewById(R.id.imgdone);
        img = findViewById(R.id.imgWifi);

        // An image load failure is only logged, and the splash keeps running.
        try{
            Glide.with(getApplicationContext()).load(R.drawable.rocket).placeholder(R.drawable.rocket).into(img);

        }catch (Exception e){
            e.printStackTrace();
        }


        timeElapsed();
    }


    private void timeElapsed() {
        // Animates from 0 to 999 over 999000 ms with a linear interpolator, so the value rises by
        // one each second: value 6 arrives about six seconds after start.
        anim = ValueAnimator.ofInt(999);
        anim.setDuration(999000).setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                count++;
                int animatedValue = (int) animation.getAnimatedValue();
                // The listener fires on every frame, so each second's value repeats over many
                // frames; the reveal steps just set the same visibility again, while the launch
                // step clears aBoolean to run once.
                int seconds = animatedValue % 60;

                if (seconds == 2 && aBoolean) {
                    try{
                        linearLayout.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } else if (seconds == 3 && aBoolean) {
                    try{
                        linearLayout1.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else if (seconds == 4 && aBoolean) {
                    try{
                        linearLayout2.setVisibility(View.VISIBLE);
                        img.setVisibility(View.GONE);
                        Glide.with(getApplicationContext()).load(R.drawable.tick).placeholder(R.drawable.tick).into(imgdone);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else if (seconds == 6 && enable && aBoolean) {
                    aBoolean = false;
                    Intent intent = new Intent(BoosterInit.this, Booster.class);
                    startActivity(intent);
                    BoosterInit.this.finish();
                }
            }
        });
        anim.start();
    }


    /**
     * Back-button click handler; it goes through onBackPressed, so enable is cleared as well.
     */
    public void btnback(View view) {
        finish();
        BoosterInit.this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Keeps the listener from starting Booster if a frame reaching value 6 arrives before
        // onDestroy cancels the animator.
        enable = false;
        finish();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        anim.cancel();
        super.onDestroy();
    }
}
