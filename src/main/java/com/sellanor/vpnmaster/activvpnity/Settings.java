/*
 * Keeps three on/off switches in the "Switch_Status" preferences and ties them to one ongoing
 * notification with shortcut buttons. onCreate restores each switch from its stored string and
 * only then attaches listeners; turning a switch on writes "enabled" and posts the notification
 * through setNotification, while turning it off writes "disabled" and cancels notification id 0.
 * The notification's four buttons open the speed test, IP check, Protector and booster screens.
 */
package com.sellanor.vpnmaster.activvpnity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;

import com.sellanor.vpnmaster.R;
import com.sellanor.vpnmaster.SpeedTevpnst.SpeedTest;
import com.sellanor.vpnmaster.avpnds.Full_Screen_Ads;

public class Settings extends AppCompatActivity {
    Toolbar toolbar;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sevpnngs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The flag setStatusBarColor needs to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i = 1; i < 5; i++) {
            Log.d(">>>>>>>..t..", i + " : " + stackTrace[i].toString());
        }
        this.toolbar = findViewById(R.id.toolbar);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        Full_Screen_Ads.Big_Ad_refreshAd(this, findViewById(R.id.banner_big));
        final Switch switchR = findViewById(R.id.switchToolbox);
        final Switch switchR2 = findViewById(R.id.switch2);
        final Switch switchR3 = findViewById(R.id.switch3);
        SharedPreferences sharedPreferences = getSharedPreferences("Switch_Status", MODE_PRIVATE);
        // Any stored value other than "enabled", including the default returned when a key is
        // absent, leaves that switch unchecked, so all three start off on first launch.
        String status = sharedPreferences.getString("status", "No name defined");
        String status2 = sharedPreferences.getString("status2", "No name defined");
        String status3 = sharedPreferences.getString("status3", "No name defined");
        if (status.equals("enabled")) {
            switchR.setChecked(true);
        } else {
            switchR.setChecked(false);
        }
        if (status2.equals("enabled")) {
            switchR2.setChecked(true);
        } else {
            switchR2.setChecked(false);
        }
        if (status3.equals("enabled")) {
            switchR3.setChecked(true);
        } else {
            switchR3.setChecked(false);
        }
        // The listeners are attached after the restored states are set, so restoring writes no
        // preferences and posts no notification.
        switchR.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // commit writes synchronously and returns once the value is saved, so the
                    // stored state is in place before the notification is posted.
                    SharedPreferences.Editor edit = Settings.this.getApplicationContext().getSharedPreferences("Switch_Status", MODE_PRIVATE).edit();
                    edit.putString("status", "enabled");
                    edit.commit();
                    Settings.this.setNotification();
                    return;
                }
                // Id 0 is the id setNotification posts under; all three switches share that one
                // id.
                SharedPreferences.Editor edit2 = Settings.this.getApplicationContext().getSharedPreferences("Switch_Status", MODE_PRIVATE).edit();
                edit2.putString("status", "disabled");
                edit2.commit();
                ((NotificationManager) Settings.this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
            }
        });
        // Works like the first switch under key status2; checking it posts again with id 0, which
        // replaces any copy already shown.
        switchR2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    SharedPreferences.Editor edit = Settings.this.getApplicationContext().getSharedPreferences("Switch_Status", MODE_PRIVATE).edit();
                    edit.putString("status2", "enabled");
                    edit.commit();
                    Settings.this.setNotification();
                    return;
                }
                SharedPreferences.Editor edit2 = Settings.this.getApplicationContext().getSharedPreferences("Switch_Status", MODE_PRIVATE).edit();
                edit2.putString("status2", "disabled");
                edit2.commit();
                ((NotificationManager) Settings.this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
            }
        });
        // Same flow under key status3, with the same notification id.
        switchR3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    SharedPreferences.Editor edit = Settings.this.getApplicationContext().getSharedPreferences("Switch_Status", MODE_PRIVATE).edit();
                    edit.putString("status3", "enabled");
                    edit.commit();
                    Settings.this.setNotification();
                    return;
                }
                SharedPreferences.Editor edit2 = Settings.this.getApplicationContext().getSharedPreferences("Switch_Status", MODE_PRIVATE).edit();
                edit2.putString("status3", "disabled");
                edit2.commit();
                ((NotificationManager) Settings.this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
            }
        });
    }

    public void setNotification() {
        Context applicationContext = getApplicationContext();
        // All four PendingIntents use request code 0 but target different activities, so their
        // Intents differ and each button gets its own PendingIntent rather than sharing one.
        PendingIntent speedTestIntent = PendingIntent.getActivity(this, 0, new Intent(this, SpeedTest.class), 0);
        PendingIntent ipCheckIntent = PendingIntent.getActivity(this, 0, new Intent(this, IpCheck.class), 0);
        PendingIntent protectorIntent = PendingIntent.getActivity(this, 0, new Intent(this, Protector.class), 0);
        PendingIntent boosterIntent = PendingIntent.getActivity(this, 0, new Intent(this, BoosterInit.class), 0);
        NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The custom layout notification_2 replaces the standard content, and the logo is set into
        // its image view.
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_2);
        remoteViews.setImageViewResource(R.id.image, R.drawable.vpn_proxy_master_logo);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.ic_launcher).setContent(remoteViews);
        // Ongoing keeps the notification from being swiped away, and auto-cancel off keeps it in
        // place when tapped.
        Notification notification = builder.setOngoing(true).setAutoCancel(false).build();
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // Each of the layout's four buttons launches its screen through the matching
        // PendingIntent.
        remoteViews.setOnClickPendingIntent(R.id.imgSpeed, speedTestIntent);
        remoteViews.setOnClickPendingIntent(R.id.imgIp, ipCheckIntent);
        remoteViews.setOnClickPendingIntent(R.id.imgNetwork, protectorIntent);
        remoteViews.setOnClickPendingIntent(R.id.imgBooster, boosterIntent);
        // From API 26 a notification without a channel is not shown, so the channel is created and
        // its id set on the builder before the final build below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Recreating a channel with an existing id on later calls leaves the first one in
            // place.
            NotificationChannel notificationChannel = new NotificationChannel("YOUR_CHANNEL_ID", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(notificationChannel.getId());
        }
        // Builds a new Notification from the builder; the flags and defaults changed on
        // notification above are not part of it.
        notificationManager.notify(0, builder.build());
    }

    /**
     * Delegates to onBackPressed, which only finishes this screen.
     */
    public void btnback(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
