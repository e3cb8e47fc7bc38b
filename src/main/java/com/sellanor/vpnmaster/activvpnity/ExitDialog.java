/*
 * Shows an exit confirmation dialog tied to a host Activity and loads a large ad into its
 * placeholder frame when the dialog is built. The "yes" view dismisses the dialog and finishes the
 * host activity, while the "no" view only dismisses it.
 */
package com.sellanor.vpnmaster.activvpnity;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellanor.vpnmaster.R;
import com.sellanor.vpnmaster.avpnds.Full_Screen_Ads;

public class ExitDialog extends Dialog implements View.OnClickListener {

    private final Activity context;
    RelativeLayout adLayout;
    FrameLayout frameLayout;
    TextView tv_yes,textNo;

    public ExitDialog(Activity context) {
        super(context);
        this.context = context;
        // The layout must be set before initView runs, because every findViewById there looks
        // inside it.
        setContentView(R.layout.exit_daog);
        initView();

        // Logs four frames of the current call stack under a debug tag.
        StackTraceElement[] t = Thread.currentThread().getStackTrace();
        for (int i = 1; i < 5; i++) {
            String md = i + " : " + t[i].toString();
            Log.d(">>>>>>>..t..", md);
        }
    }

    private void initView() {
        adLayout = findViewById(R.id.ad_lay);
        frameLayout = findViewById(R.id.fl_adplaceholder11);

        adLayout.setVisibility(View.VISIBLE);
        Full_Screen_Ads.Big_Ad_refreshAd(context, frameLayout);

        tv_yes = findViewById(R.id.tv_yes);
        textNo = findViewById(R.id.tv_no);
        tv_yes.setOnClickListener(this);
        textNo.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yes:
                // Dismisses before finishing, so the dialog's window closes while its activity
                // still exists.
                dismiss();
                context.finish();
                break;

            case R.id.tv_no:
                dismiss();
                break;

        }
    }

}
