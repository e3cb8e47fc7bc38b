/*
 * Fills one screen with the current Wi-Fi connection's name, RSSI in dBm, signal level and label,
 * link speed, IPv4 address, MAC and hidden-network flag, and shows whether the VPN is connected.
 * onCreate binds every view first, then asks the VPN SDK for its state while displayDetails fills
 * the Wi-Fi fields at once. The protection text and icon change only when that state request
 * succeeds; on failure they keep what the layout gives them. btnSecure asks for the state again
 * each time it runs and may open MainActivity.
 */
package com.sellanor.vpnmaster.activvpnity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.anchorfree.vpnsdk.vpnservice.VPNState;
import com.sellanor.vpnmaster.R;
import com.sellanor.vpnmaster.avpnds.Full_Screen_Ads;

/**
 * Shows details of the currently connected Wi-Fi network.
 */
public class WifiProtector extends AppCompatActivity {

    /**
     * Each view field is assigned once in onCreate; displayDetails and the VPN state callbacks
     * write into them afterwards, so they must not be used before those lookups.
     */
    TextView hiddenssid;
    ImageView connectBtn;
    TextView connectStatus;
    TextView ipAddress;
    TextView macAddress;
    TextView signalLevel;
    TextView signalStrength;
    TextView speed;
    TextView ssid;
    TextView strength;
    Toolbar toolbar;
    Button btnSecure;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_wifi_protector);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Debug logging only; nothing else reads the trace, and an index past its end would throw
        // here.
        for (int i = 1; i < 5; i++) {
            Log.d(">>>>>>>..t..", i + " : " + stackTrace[i].toString());
        }
        this.toolbar = findViewById(R.id.toolbar);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The toolbar arrow closes this screen and does nothing else, the same as the back
                // key below.
                finish();
            }
        });
        // Loads a small native ad into the banner_small container; no other code here depends on
        // it.
        Full_Screen_Ads.small_native(this, findViewById(R.id.banner_small));
        this.ssid = findViewById(R.id.txtSsid);
        this.strength = findViewById(R.id.txtStrength);
        this.signalLevel = findViewById(R.id.txtSignalLevel);
        this.signalStrength = findViewById(R.id.txtSignalStrength);
        this.speed = findViewById(R.id.txtSpeed);
        this.ipAddress = findViewById(R.id.txtIpAddress);
        this.macAddress = findViewById(R.id.txtMacAddress);
        this.hiddenssid = findViewById(R.id.txtHiddenSsid);
        this.connectBtn = findViewById(R.id.imgProtected);
        this.connectStatus = findViewById(R.id.txtProtected);
        this.btnSecure = findViewById(R.id.btnSecure);
        // Views must be looked up first; displayDetails writes into all of them.
        initHydraSDK();
        // Returns before the state is known, so the protection status may be set after
        // displayDetails has already run.
        checkProtectedWifi();
        displayDetails();
    }

    private void initHydraSDK() {
    }

    public void displayDetails() {
        WifiInfo connectionInfo = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        // For example, an RSSI of -55 fails the -50 test and passes the -60 test, so it is
        // labelled Good.
        int rssi = connectionInfo.getRssi();
        // Labels: above -50 Excellent, -59 to -50 Good, -69 to -60 Fair, -70 and below Weak.
        String str = rssi > -50 ? "Excellent" : rssi > -60 ? "Good" : rssi > -70 ? "Fair" : "Weak";
        // getSSID wraps a UTF-8 name in double quotes, which are stripped for display.
        this.ssid.setText(connectionInfo.getSSID().replace("\"", ""));
        // getRssi is read again here instead of reusing rssi, so the shown number and the label
        // come from separate reads.
        this.strength.setText(String.valueOf(connectionInfo.getRssi()) + " dBm");
        // calculateSignalLevel with 5 levels returns 0 to 4, so the best shown value is "4/5".
        this.signalLevel.setText(WifiManager.calculateSignalLevel(connectionInfo.getRssi(), 5) + "/5");
        this.signalStrength.setText(str);
        this.speed.setText(connectionInfo.getLinkSpeed() + "Mbps");
        // formatIpAddress turns the int IPv4 address into dotted form, e.g. 192.168.1.5.
        this.ipAddress.setText(Formatter.formatIpAddress(connectionInfo.getIpAddress()));
        this.macAddress.setText(connectionInfo.getMacAddress());
        // The boolean shows as the text true or false.
        this.hiddenssid.setText(String.valueOf(connectionInfo.getHiddenSSID()));
    }

    /**
     * An unprotected connection takes the user to the main screen, where the VPN is connected.
     */
    public void btnSecure(View view) {
        // The state arrives later in a callback; a failure does nothing, so the tap then has no
        // visible effect.
        UnifiedSDK.getVpnState(new Callback<VPNState>() {
            @Override
            public void success(VPNState state) {
                // Any state other than CONNECTED opens MainActivity, and this screen stays open
                // beneath it.
                if (state != VPNState.CONNECTED) {
                    startActivity(new Intent(WifiProtector.this, MainActivity.class));
                }
            }

            @Override
            public void failure(VpnException e) {
            }
        });
    }

    /**
     * This connection is protected while the VPN is connected.
     */
    public void checkProtectedWifi() {
        UnifiedSDK.getVpnState(new Callback<VPNState>() {
            @Override
            public void success(VPNState state) {
                if (state == VPNState.CONNECTED) {
                    // Only this success branch changes the status text and icon; it runs once per
                    // call, so a later VPN change does not update them.
                    connectStatus.setText("Protected by VPN");
                    connectBtn.setImageResource(R.drawable.tick);
                } else {
                    connectStatus.setText("Not protected");
                    connectBtn.setImageResource(R.drawable.ic_alert);
                }
            }

            @Override
            public void failure(VpnException e) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen without opening anything else.
        finish();
    }
}
