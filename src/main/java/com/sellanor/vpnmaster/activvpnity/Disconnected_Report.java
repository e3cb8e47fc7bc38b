/*
 * Shows a summary after a VPN disconnect. onCreate loads a large banner ad, copies the country
 * name, upload and download speeds and IP address from the launching Intent's string extras into
 * text views, and picks a flag image by matching the country name exactly against a fixed list. A
 * name outside the list leaves the image view as the layout set it. Leaving works differently by
 * route: the system back key may show an interstitial ad once, while the toolbar arrow simply
 * finishes.
 */
package com.sellanor.vpnmaster.activvpnity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.sellanor.vpnmaster.R;
import com.sellanor.vpnmaster.avpnds.Full_Screen_Ads;

import java.util.Random;

public class Disconnected_Report extends AppCompatActivity {

    String name;
    String flag;
    String ipAddress;
    TextView upload_speed;
    TextView download_speed;
    TextView ip_addres;
    String uploadspeed;
    String downloadspeed;
    String con_flg;
    TextView con_name;
    ImageView img_flg;
    Toolbar toolbar;

    /**
     * Lets the back key show the interstitial at most once per activity instance; after that, back
     * leaves normally.
     */
    boolean showNowAd = true;


    @Override
    public void onBackPressed() {

        Log.d(">>>>>_ad", "on backpress disconnected vpn");
        // nextInt(2) returns 0 or 1, so the first back press shows the ad about half the time.
        // That press does not call super.onBackPressed, so another press is needed to leave by
        // this route.
        if (new Random().nextInt(2) == 0 && showNowAd) {
            showNowAd = false;
            Full_Screen_Ads.showAdmobInterstitial(this, 2);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityails);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        final StackTraceElement[] t = Thread.currentThread().getStackTrace();
        for (int i = 1; i<5;i++)

            Log.d(">>>>>>>..t..",i+" : "+t[i].toString());

        FrameLayout banner = findViewById(R.id.banner_big);
        // Loads a large ad into the banner_big frame through Full_Screen_Ads.
        Full_Screen_Ads.Big_Ad_refreshAd(Disconnected_Report.this,banner);

        con_name = findViewById(R.id.con_name);
        img_flg = findViewById(R.id.img_flg);

        upload_speed = findViewById(R.id.upload_speed);
        download_speed = findViewById(R.id.download_speed);
        ip_addres = findViewById(R.id.ip_addres);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_vpnck);

        setSupportActionBar(toolbar);

        // The arrow calls finish directly, bypassing onBackPressed and its chance of an
        // interstitial.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Disconnected_Report.this.finish();
            }
        });
        // The extras are read as strings and shown unchanged, so the caller must format the speeds
        // and IP address.
        name = getIntent().getStringExtra("countryname");
        flag = getIntent().getStringExtra("contryflag");
        uploadspeed = getIntent().getStringExtra("upload");
        downloadspeed = getIntent().getStringExtra("download");
        ipAddress = getIntent().getStringExtra("ip");

        Log.e("kkk...", "......uploadspeed..........." + uploadspeed);
        Log.e("kkk...", "......downloadspeed..........." + downloadspeed);
        Log.e("kkk...", "......name..........." + name);
        this.con_name.setText(this.name);
        upload_speed.setText(this.uploadspeed);
        download_speed.setText(this.downloadspeed);
        // Puts the down and up arrow icons on the left of the speed texts, at their intrinsic
        // size.
        download_speed.setCompoundDrawablesWithIntrinsicBounds(R.drawable.downlovpnow, 0, 0, 0);
        upload_speed.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_uvpnpward, 0, 0, 0);
        ip_addres.setText(this.ipAddress);
        // con_flg is dereferenced by equals below, so the countryname extra must be present; a
        // missing extra makes onCreate throw a NullPointerException.
        con_flg = this.name;

        Log.e("kkk...", ".......con_flg...11...." + con_flg);



        // Reads the norway string resource only to log it; the match below compares against
        // literal names, not resources.
        Log.e("kkk...", ".......strngg......." + getResources().getString(R.string.norway));

        // The comparison is exact and case-sensitive. For example, "Germany" selects
        // R.drawable.germany and is logged, while "germany" or "Germany " matches nothing and
        // keeps the layout's image.
        if (con_flg.equals("Norway")) {
            img_flg.setImageResource(R.drawable.norway);
        } else if (con_flg.equals("Germany")) {
            Log.e("kkk...", ".......11111....." + con_flg);
            img_flg.setImageResource(R.drawable.germany);
        } else if (con_flg.equals("Hong Kong")) {
            img_flg.setImageResource(R.drawable.honffng);
        } else if (con_flg.equals("Russia")) {
            img_flg.setImageResource(R.drawable.russia);
        } else if (con_flg.equals("Japan")) {
            img_flg.setImageResource(R.drawable.japan);
        } else if (con_flg.equals("Denmark")) {
            img_flg.setImageResource(R.drawable.denmark);
        } else if (con_flg.equals("France")) {
            img_flg.setImageResource(R.drawable.france);
        } else if (con_flg.equals("Ukraine")) {
            img_flg.setImageResource(R.drawable.ukraine);
        } else if (con_flg.equals("Brazil")) {
            img_flg.setImageResource(R.drawable.brazil);
        } else if (con_flg.equals("Sweden")) {
            img_flg.setImageResource(R.drawable.sweden);
        } else if (con_flg.equals("Singapore")) {
            img_flg.setImageResource(R.drawable.singapore);
        } else if (con_flg.equals("United Kingdom")) {
            img_flg.setImageResource(R.drawable.und_kingdom);
        } else if (con_flg.equals("Indonesia")) {
            img_flg.setImageResource(R.drawable.indzia);
        } else if (con_flg.equals("Ireland")) {
            img_flg.setImageResource(R.drawable.irend);
        } else if (con_flg.equals("Canada")) {
            img_flg.setImageResource(R.drawable.canada);
        } else if (con_flg.equals("United States")) {
            img_flg.setImageResource(R.drawable.united_states);
        } else if (con_flg.equals("Switzerland")) {
            img_flg.setImageResource(R.drawable.swzerland);
        } else if (con_flg.equals("India")) {
            img_flg.setImageResource(R.drawable.india);
        }else if (con_flg.equals("Mexico")){
            img_flg.setImageResource(R.drawable.mexico);
        }else if (con_flg.equals("Italy")){
            img_flg.setImageResource(R.drawable.italy);
        }else if (con_flg.equals("Spain")){
            img_flg.setImageResource(R.drawable.spain);
        }else if (con_flg.equals("Argentina")){
            img_flg.setImageResource(R.drawable.argtina);
        }else if (con_flg.equals("Australia")){
            img_flg.setImageResource(R.drawable.auslia);
        }else if (con_flg.equals("Czechia")){
            img_flg.setImageResource(R.drawable.czecpublic);
        }else if (con_flg.equals("Romania")){
            img_flg.setImageResource(R.drawable.romania);
        }else if (con_flg.equals("Turkey")){
            img_flg.setImageResource(R.drawable.turkey);
        }else if (con_flg.equals("Netherlands")){
            img_flg.setImageResource(R.drawable.netherlands);
        }
    }

}
