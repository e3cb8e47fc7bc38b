/*
 * Runs an upload speed test from one screen. Its button handler disables the button and runs
 * HttpUploadTest on a background thread. It then posts back to the UI thread to show the rate in
 * Mbps or a failure message, and re-enables the button. The handler uses the views that onCreate
 * looks up, so onCreate must run first.
 */
package com.sellanor.vpnmaster.SpeedTevpnst;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.sellanor.vpnmaster.R;
import com.sellanor.vpnmaster.SpeedTevpnst.test.HttpUploadTest;

import java.util.Locale;

/**
 * Speed test screen: measures the upload speed against the upload server of R.string.upload_url.
 */
public class SpeedTest extends AppCompatActivity {
    Toolbar toolbar;
    TextView txtUploadSpeed;
    Button btnStartTest;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_speed_test);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        this.toolbar = findViewById(R.id.toolbar);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        this.txtUploadSpeed = findViewById(R.id.txtUploadSpeed);
        this.btnStartTest = findViewById(R.id.btnStartTest);
    }

    /**
     * Nothing in this class registers this method, but its public, View-taking signature fits an
     * android:onClick handler.
     */
    public void btnStartTest(View view) {
        // The button comes back only in the UI callback below, so one test runs at a time. This
        // matters because each run resets and fills HttpUploadTest's shared static kilobyte
        // counter.
        btnStartTest.setEnabled(false);
        txtUploadSpeed.setText("Testing upload...");
        final HttpUploadTest uploadTest = new HttpUploadTest(getString(R.string.upload_url));
        // uploadTest.run() blocks until all of its upload threads have joined. Android also
        // forbids network access on the main thread, so the test runs on its own thread.
        new Thread() {
            public void run() {
                uploadTest.run();
                // Views may only be changed on the UI thread, so the result is posted back there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        double rate = uploadTest.getFinalUploadRate();
                        if (rate > 0) {
                            // For example, 2500 KB in 2 s gives 2500 × 1024 × 8 / 1,000,000 / 2 =
                            // 10.24, shown as "10.24 Mbps". Locale.ENGLISH keeps the dot as the
                            // decimal separator.
                            txtUploadSpeed.setText(String.format(Locale.ENGLISH, "%.2f Mbps", rate));
                        } else {
                            txtUploadSpeed.setText("Upload test failed. Check your connection.");
                        }
                        btnStartTest.setEnabled(true);
                    }
                });
            }
        }.start();
    }
}
