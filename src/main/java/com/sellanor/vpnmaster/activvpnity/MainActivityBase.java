/*
 * Abstract main screen for a VPN client. onCreate builds the toolbar, navigation drawer, bottom
 * sheet, banner and the connect and choose-country controls. The VPN work itself (login, connect,
 * disconnect, server lookup, traffic checks) is left to abstract methods that a subclass
 * implements. A connect tap first checks Wi-Fi and mobile connectivity, then asks isConnected and
 * either connects, or disconnects and opens a report carrying the last country, IP and traffic
 * strings. While the VPN is up, a main-thread runnable calls updateUI and checkRemainingTraffic
 * every 10 seconds; onResume starts it and onPause stops it, and static fields share connection
 * and traffic state with other classes.
 */
package com.sellanor.vpnmaster.activvpnity;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.anchorfree.partner.api.response.RemainingTraffic;
import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.anchorfree.vpnsdk.vpnservice.VPNState;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.sellanor.vpnmaster.R;
import com.sellanor.vpnmaster.SpeedTevpnst.SpeedTest;
import com.sellanor.vpnmaster.avpnds.Full_Screen_Ads;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * Subclasses supply the VPN operations declared abstract below. onCreate expects the content
 * layout to contain every view id it looks up, because the findViewById results are used without
 * null checks.
 */
public abstract class MainActivityBase extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * The tag takes the simple name of MainActivity, not of this class, so log lines from
     * subclasses and from this base share one tag.
     */
    protected static final String TAG = MainActivity.class.getSimpleName();


    /**
     * The NotificationCompat.Builder and the NotificationChannel in sendNotification both use this
     * id. They must match on API 26 and above, or the notification is not shown.
     */
    private static final String CHANNEL_ID = "channel_id01";
    /**
     * Static filter for media-button intents, filled once by the static block when the class
     * loads.
     */
    private static final IntentFilter sIntentFilter = new IntentFilter();

    static {
        sIntentFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
    }

    /**
     * onCreate replaces this with a handler whose callback restarts the VPN on message what == 1.
     * Because the field is public and static, other classes can post to it, and the handler of the
     * most recently created activity is the one in use.
     */
    public static Handler handler_proxy = new Handler();



    /**
     * Both are set through the setters below. onResume calls the stop listener first thing when it
     * is non-null.
     */
    private OnStopwatchServiceStartListener mServiceStartListener;
    private OnStopwatchServiceStopListener mServiceStopListener;
    public interface OnStopwatchServiceStartListener {
        /**
         * Implement this method to set the action for when the stopwatch service successfully starts.
         */
        void onServiceStart();
    }
    public interface OnStopwatchServiceStopListener {
        /**
         * Implement this method to set the action for when the stopwatch service successfully stops.
         */
        void onServiceStop();
    }
    public void setOnServiceStartListener(OnStopwatchServiceStartListener listener) {
        mServiceStartListener = listener;
    }
    /**
     * Replaces any earlier listener. Passing null turns the callback off, because onResume checks
     * for null before calling it.
     */
    public void setOnServiceStopListener(OnStopwatchServiceStopListener listener) {
        mServiceStopListener = listener;
    }




    /**
     * upload_no and down hold the last formatted traffic strings written by updateTrafficStats,
     * and the disconnect path sends them to the report as extras. Total_session is only logged by
     * UpdateDisplay. Being static, these values outlive this activity instance.
     */
    public static String Total_time,Total_session,upload_no,down;
    /**
     * Filled by the server callback in updateUI. CountryName and con_flg hold the same display
     * name, and serverIp is copied from MainActivity.currentServerIp. All three are null until
     * that callback first runs.
     */
    String CountryName,con_flg,serverIp;
    View alertView;
    Button exit;
    private Context mContext;
    public static final String PREFS_NAME = "MyPrefsFile";
    FrameLayout fb_banner_big;
    ImageView img;
    TextView connectStatus, txtip ;
    /**
     * The disconnect callback sets this and clears it straight away, so the report activity starts
     * once per disconnect.
     */
    public static boolean disco = false;
    /**
     * Bound to the main looper, so the runnable posted here can touch views directly.
     */
    public Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Forms a self-repeating loop: each run refreshes the screen and the traffic figures, then
     * queues itself again. The loop continues until stopUIUpdateTask removes the pending post.
     */
    final Runnable mUIUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            updateUI();
            checkRemainingTraffic();
            // The delay is in milliseconds, so the screen and the remaining traffic refresh every
            // 10 seconds while the loop runs.
            mUIHandler.postDelayed(mUIUpdateRunnable, 10000);

        }
    };

    /**
     * Reports asynchronously whether the VPN is up. onConnectBtnClick uses the answer to choose
     * between connect and disconnect, and onResume uses it to decide whether to start the refresh
     * loop.
     */
    public abstract void isConnected(final Callback<Boolean> callback);

    /**
     * Delivers a server code such as "de". updateUI passes it through CountryName to get the
     * display name and the flag.
     */
    public abstract void getCurrentServer(final Callback<String> callback);

    public abstract void loginToVpn();

    public abstract void connectToVpn();

    public abstract void disconnectFromVpn();

    /**
     * Called on every tick of mUIUpdateRunnable. updateRemainingTraffic is the method in this
     * class that displays a RemainingTraffic result.
     */
    public abstract void checkRemainingTraffic();

    public abstract boolean isLoggedIn();

    /**
     * Invoked from the handler_proxy callback when a message with what == 1 arrives.
     */
    public abstract void restartvpn();

    public abstract void DisconnectFromVPNS();

    public abstract void clearNotification();

    /**
     * Called from onchooseCountryBtnClick only when Wi-Fi, or else mobile data, reports connected
     * or connecting.
     */
    public abstract void chooseServer();

    ProgressBar loginProgressBar;
    RelativeLayout parentLayout;
    TextView selectedServerTextView;
    TextView trafficLimitTextView;
    ImageView btnConnect,imageview_con,noti_flag;
    ProgressBar conn_prog;
    ImageView current_connection_icon;
    LinearLayout viewspace;
    Toolbar toolbar;
    DrawerLayout drawer;
    NavigationView navigationView;
    BottomSheetDialog mBottomSheetDialog;
    /**
     * Static, and assigned in onCreate from the application context. The disconnect path,
     * updateTrafficStats and sendNotification all use it, so onCreate must have run first.
     */
    static NotificationManager notificationManager;
    LinearLayout main,chooseCountry;

    /**
     * updateUI sets this to true when the SDK reports CONNECTED, and the disconnect path sets it
     * to false; updateUI never clears it. updateTrafficStats reads it to decide whether to post or
     * cancel the notification.
     */
    public static boolean vpn_connected = false;
    private long mSecs,mMins,mHours,mCurrentTime,mHundredths;
    private String mLongDisplayString;
    private static PorterDuff.Mode mode;
    /**
     * Init configures it to pad integers to at least two digits, so 5 formats as "05".
     */
    NumberFormat mNumberFormat;
    TextView download_stats, upload_stats;
    String displayFormat;



    /**
     * Order matters here. setContentView must come before any findViewById. mContext must be set
     * before Init, because Init builds the TextToSpeech engine from it. The click listeners are
     * attached only after every view field has been looked up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activain);
        mContext = this;
        // setStatusBarColor exists from API 21 on. The window needs
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS for the colour to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // Private preferences file, used here only for the first-run flag.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        toolbar = findViewById(R.id.drwaer_toolbar);
        // The empty title keeps the action bar from showing the activity label.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        drawer =  findViewById(R.id.drawer_layout);
        navigationView =  findViewById(R.id.nav_view);

        // The bottom sheet is built once here, and its exit button and banner container are kept
        // in fields. This method does not show the sheet.
        mBottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = this.getLayoutInflater().inflate(R.layout.bottheet, null);
        mBottomSheetDialog.setContentView(sheetView);
        exit = sheetView.findViewById(R.id.exit);
        fb_banner_big = sheetView.findViewById(R.id.fb_banner_big);
        connectStatus = findViewById(R.id.txtConnected);


        LinearLayout fb_banner = findViewById(R.id.fb_banner);
        RelativeLayout google_ad_layout = findViewById(R.id.google_banner);
        Full_Screen_Ads.google_banner(MainActivityBase.this,google_ad_layout);

        // Must be assigned before the disconnect path or updateTrafficStats call cancel or notify
        // on it.
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);





        // The toggle still tracks drawer slides, but its toolbar indicator is disabled. The drawer
        // therefore opens by swiping or through btnOpenDrawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.setDrawerIndicatorEnabled(false);
        toggle.syncState();

        current_connection_icon = findViewById(R.id.current_connection_icon);
        imageview_con = findViewById(R.id.imageview_con);

        chooseCountry = findViewById(R.id.chooseCountry);
        download_stats = findViewById(R.id.download_stats);
        upload_stats = findViewById(R.id.upload_stats);
        loginProgressBar = findViewById(R.id.login_progress);
        parentLayout = findViewById(R.id.parentLayout);
        selectedServerTextView = findViewById(R.id.selected_server);
        trafficLimitTextView = findViewById(R.id.traffic_limit);
        txtip = findViewById(R.id.txtip);
        btnConnect = findViewById(R.id.btnConnect);
        conn_prog = findViewById(R.id.conn_prog);
        // Default shared preferences. applyColours fetches them again if this field is still null.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);



        // A null tint list keeps the menu icons in their own colours instead of the theme tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        // Prepares the two-digit number format, the speech parameters and the TextToSpeech engine.
        // It needs mContext, which is set above.
        Init();


        chooseCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onchooseCountryBtnClick(v);
            }
        });
        btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConnectBtnClick(v);
            }
        });




        // The flag defaults to true when the key is absent, so this branch runs once per install
        // and then stores false.
        boolean firstrun = settings.getBoolean("firstRun", true);
        if (firstrun) {
            Log.e("kkk...",".......firstrun........");

            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("firstRun", false);
            // commit writes synchronously, so the flag is on disk before onCreate continues.
            editor.commit();
        }


        noti_flag = findViewById(R.id.noti_flag);
        main = findViewById(R.id.main);
        img = findViewById(R.id.img);

        // Inflated through a ContextThemeWrapper so the alertDialog style applies to the view; it
        // is only kept in a field here.
        alertView = LayoutInflater.from(new ContextThemeWrapper(this, R.style.alertDialog)).inflate(R.layout.exit_dialvpnog, null);
        // Replaces the static handler created when the class loaded. onCreate runs on the main
        // thread, so this handler uses the main looper. Returning false lets normal dispatch go on
        // to the handler's own handleMessage.
        handler_proxy = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Log.e("kkkkkkkkkkkkkk", "............message.what).....handler_proxy........" + msg.what);


                // Only what == 1 triggers restartvpn. Any other code is logged and ignored.
                if(msg.what==1)
                {
                    Log.e("kkkkkkkkkkkkkk", ".....11111.......message.what).....handler_proxy........" +  msg.what);
                    msg.what =0;
                    restartvpn();
                }


                return false;
            }
        });

    }

    /**
     * Stops the 10-second loop while the screen is not in front. stopUIUpdateTask also runs one
     * final updateUI.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopUIUpdateTask();
    }

    /**
     * Wi-Fi is checked first, then mobile data. If there is no Wi-Fi info, it only logs. If Wi-Fi
     * is connected or connecting, it calls chooseServer. Otherwise, connected mobile data calls
     * chooseServer, mobile data that is down shows an alert, and missing mobile info does nothing.
     */
    public void onchooseCountryBtnClick(View view) {
        Log.e("kkk...",".........onchooseCountryBtnClick......");
        ConnectivityManager connectivityManager = (ConnectivityManager) MainActivityBase.this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // getNetworkInfo by type returns null for a network type the device does not support,
            // which is why both results are null-checked before use.
            NetworkInfo info1 = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo info2 = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if(info1 == null){
                Log.e("kkk...",".if....."+"chooseServer........" );
            }
            else if (info1.isConnectedOrConnecting()) {
                chooseServer();
                Log.e("kkk...", "....if1.." + "chooseServer........");
            } else if (info2 != null) {
                Log.e("kkk...", "..else...." + "chooseServer........");
                if (info2.isConnectedOrConnecting()) {
                    chooseServer();
                } else {
                    // Shows a single OK button that only dismisses the dialog. The user has to tap
                    // again after connecting to a network.
                    AlertDialog alertDialog = new AlertDialog.Builder(MainActivityBase.this, R.style.AppCompatAlertDialogStyle).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setIcon(R.drawable.ic_alert);
                    alertDialog.setMessage("No internet connectivity found" + "\n" + "Please connect to internet to use this app");
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Uses the same connectivity gate as the country button, then toggles the VPN. If isConnected
     * reports true, it runs the disconnect path; if false, it calls connectToVpn. When there is no
     * Wi-Fi info, the tap does nothing.
     */
    public void onConnectBtnClick(View view) {
        ConnectivityManager connectivityManager = (ConnectivityManager) MainActivityBase.this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo info1 = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo info2 = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // The Wi-Fi branch is tried first. Mobile data is consulted only when Wi-Fi info
            // exists but is not connected.
            if (info1 != null) {
                if (info1.isConnectedOrConnecting()) {

                    // The answer may arrive after this method has returned, so every action below
                    // runs inside the callback.
                    isConnected(new Callback<Boolean>() {
                        @Override
                        public void success(Boolean value) {
                            if (value) {
                                // Disconnect steps: the subclass disconnects, notification id 1 is
                                // cancelled (the id sendNotification posts), and vpn_connected is
                                // cleared so updateTrafficStats stops posting again. The report
                                // screen is then launched.
                                disconnectFromVpn();
                                notificationManager.cancel(1);
                                vpn_connected=false;
                                Toast.makeText(getApplicationContext(),"VPN Disconnect",Toast.LENGTH_SHORT).show();
                                // disco is set and then tested at once, so the block always runs,
                                // and clearing it leaves the flag false for the next tap.
                                disco=true;
                                if (disco) {
                                    disco=false;
                                    // The extras carry the last known values: country name and
                                    // flag name from updateUI, traffic strings from
                                    // updateTrafficStats, and the IP copied from MainActivity. Any
                                    // of them can be null if those methods have not yet run.
                                    Intent intent = new Intent(MainActivityBase.this, Disconnected_Report.class);
                                    intent.putExtra("countryname", CountryName);
                                    intent.putExtra("contryflag", con_flg);
                                    intent.putExtra("upload",upload_no);
                                    intent.putExtra("download",down);
                                    intent.putExtra("ip", serverIp);
                                    Log.e("kkk...",".....ip......."+"111.." + serverIp);
                                    Log.e("kkk...","......CountryName..."+"11........" + upload_no);
                                    Log.e("kkk...","......con_flg...."+"11......." + down);
                                    startActivity(intent);
                                }
                            } else {
                                connectToVpn();
                            }
                        }

                        // Failures of the state query are ignored, so the tap then has no visible
                        // effect.
                        @Override
                        public void failure(VpnException e) {

                        }
                    });
                }
                else if (info2 != null) {
                    if (info2.isConnectedOrConnecting()) {

                        // The same toggle as the Wi-Fi branch, with the same disconnect steps and
                        // report extras, run when mobile data is up.
                        isConnected(new Callback<Boolean>() {
                            @Override
                            public void success(Boolean value) {
                                if (value) {
                                    disconnectFromVpn();
                                    notificationManager.cancel(1);
                                    vpn_connected=false;
                                    Toast.makeText(getApplicationContext(),"VPN Disconnect",Toast.LENGTH_SHORT).show();
                                    disco=true;
                                    if (disco) {
                                        disco=false;
                                        Intent intent = new Intent(MainActivityBase.this, Disconnected_Report.class);
                                        intent.putExtra("countryname", CountryName);
                                        intent.putExtra("contryflag", con_flg);
                                        intent.putExtra("upload",upload_no);
                                        intent.putExtra("download",down);
                                        intent.putExtra("ip", serverIp);
                                        Log.e("kkk...",".....ip......."+"111.." + serverIp);
                                        Log.e("kkk...","......CountryName..."+"11........" + upload_no);
                                        Log.e("kkk...","......con_flg...."+"11......." + down);
                                        startActivity(intent);
                                    }
                                } else {
                                    connectToVpn();
                                }
                            }

                            @Override
                            public void failure(VpnException e) {

                            }
                        });
                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(MainActivityBase.this, R.style.AppCompatAlertDialogStyle).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setIcon(R.drawable.ic_alert);
                        alertDialog.setMessage("No internet connectivity found" + "\n" + "Please connect to internet to use this app");
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                }
            }
        }

    }

    /**
     * Removing first keeps a single loop alive. Two posts of the same self-reposting runnable
     * would start two chains and double the refresh rate. The new post runs on the next main-loop
     * turn, without the 10-second delay.
     */
    public void startUIUpdateTask() {

        stopUIUpdateTask();
        mUIHandler.post(mUIUpdateRunnable);
    }

    /**
     * Removes any pending tick, then refreshes once, so the screen shows the current state even
     * after the loop has ended.
     */
    public void stopUIUpdateTask() {
        mUIHandler.removeCallbacks(mUIUpdateRunnable);
        updateUI();
    }

    /**
     * Runs two independent async queries. The VPN state drives the button image, the status text
     * and the visibility of the stats. The current server drives the name, IP and flag. Their
     * callbacks may arrive in either order.
     */
    public void updateUI() {




        UnifiedSDK.getVpnState(new Callback<VPNState>() {
            @Override
            public void success(VPNState state) {
                // Only ever sets the flag to true. Clearing it is left to the disconnect path in
                // onConnectBtnClick.
                if (state == VPNState.CONNECTED) {
                    vpn_connected=true;
                }


                // These three views are visible only in CONNECTED. In IDLE the case below sets the
                // two stat views back to VISIBLE, so only the traffic-limit text stays hidden
                // while idle.
                download_stats.setVisibility(state == VPNState.CONNECTED ? View.VISIBLE : View.INVISIBLE);
                upload_stats.setVisibility(  state == VPNState.CONNECTED ?       View.VISIBLE : View.INVISIBLE);
                trafficLimitTextView.setVisibility( state == VPNState.CONNECTED ?       View.VISIBLE : View.INVISIBLE);
                // The nested switches act as one: IDLE, then CONNECTED, then the three
                // CONNECTING_* states. Any other state leaves the button, status text and progress
                // bar as they were.
                switch (state) {

                    case IDLE:
                        btnConnect.setImageResource(R.drawable.connecticonn);
                        conn_prog.setVisibility(View.GONE);
                        connectStatus.setText(   "Disconnected");
                        download_stats.setVisibility(View.VISIBLE);
                        upload_stats.setVisibility(View.VISIBLE);
                        break;
                    default:
                        // Reached for every state other than IDLE. The inner default handles the
                        // connecting states.
                        switch (state) {
                            case CONNECTED: {
                                Log.e("kkk...",".....i.........."+state);
                                btnConnect.setImageResource(R.drawable.disconnecticonn);
                                connectStatus.setText(   "Connected");
                                conn_prog.setVisibility(View.GONE);
                            }
                            break;
                            default:
                                switch (state) {
                                    case CONNECTING_VPN:
                                    case CONNECTING_CREDENTIALS:
                                    case CONNECTING_PERMISSIONS: {
                                        conn_prog.setVisibility(View.VISIBLE);
                                        btnConnect.setImageResource(R.drawable.disconnecticonn);
                                        connectStatus.setText(   "Connecting...");
                                    }
                                    break;
                                    default:
                                        break;
                                }
                                break;
                        }
                        break;
                }
            }

            @Override
            public void failure(VpnException e) {

            }
        });

        // The server code arrives through the subclass's getCurrentServer.
        getCurrentServer(new Callback<String>() {
            @Override
            public void success(final String value) {

                // The success work is posted to the UI thread because it updates views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The IP comes from a static field on MainActivity, not from the callback
                        // value.
                        serverIp=MainActivity.currentServerIp;
                        Log.e("kkk...",".....ip........." + serverIp);

                        // value is a server code. CountryName returns its localized name, or the
                        // code itself if it is not in the table.
                        CountryName = CountryName(value);
                        Log.e("kkk...",".......CountryName....1111..." + CountryName   );

                        // An empty code maps to an empty name, because "" matches no branch in
                        // CountryName and is returned unchanged. It then falls back to "Germany",
                        // the same default the flag chain below uses.
                        if(CountryName.equals("")){
                            Log.e("kkk...",".......CountryName..2222....." + CountryName   );
                            CountryName= "Germany";
                        }
                        Log.e("kkk...",".......CountryName......." + CountryName   );
                        selectedServerTextView.setText(CountryName);
                        txtip.setText(serverIp);
                        // con_flg keeps the display name. sendNotification compares it with the
                        // country string resources to pick the notification flag.
                        con_flg = CountryName;
                        Log.e("kkk...",".......con_flg......." + con_flg   );
                        // These branches match on literal English names. A resource string
                        // returned by CountryName must equal its literal here for that flag to
                        // show; any other name falls through to the Germany flag in the final
                        // else.
                        if(con_flg.equals("Norway")){
                            Log.e("kkk...",".......con_flg..11....." + con_flg   );
                            imageview_con.setImageResource(R.drawable.norway);
                            current_connection_icon.setImageResource(R.drawable.norway);
                        }else if(con_flg.equals("Germany")){

                            imageview_con.setImageResource(R.drawable.germany);
                            current_connection_icon.setImageResource(R.drawable.germany);
                        } else if(con_flg.equals("Hong Kong")){

                            imageview_con.setImageResource(R.drawable.honffng);
                            current_connection_icon.setImageResource(R.drawable.honffng);
                        } else if(con_flg.equals("Russia")){

                            imageview_con.setImageResource(R.drawable.russia);
                            current_connection_icon.setImageResource(R.drawable.russia);
                        } else if(con_flg.equals("Japan")){

                            imageview_con.setImageResource(R.drawable.japan);
                            current_connection_icon.setImageResource(R.drawable.japan);
                        } else if(con_flg.equals("Denmark")){

                            imageview_con.setImageResource(R.drawable.denmark);
                            current_connection_icon.setImageResource(R.drawable.denmark);
                        } else if(con_flg.equals("France")){

                            imageview_con.setImageResource(R.drawable.france);
                            current_connection_icon.setImageResource(R.drawable.france);
                        } else if(con_flg.equals("Ukraine")){

                            imageview_con.setImageResource(R.drawable.ukraine);
                            current_connection_icon.setImageResource(R.drawable.ukraine);
                        } else if(con_flg.equals("Brazil")){

                            imageview_con.setImageResource(R.drawable.brazil);
                            current_connection_icon.setImageResource(R.drawable.brazil);
                        } else if(con_flg.equals("Sweden")){

                            imageview_con.setImageResource(R.drawable.sweden);
                            current_connection_icon.setImageResource(R.drawable.sweden);
                        } else if(con_flg.equals("Singapore")){

                            imageview_con.setImageResource(R.drawable.singapore);
                            current_connection_icon.setImageResource(R.drawable.singapore);
                        } else if(con_flg.equals("United Kingdom")){

                            imageview_con.setImageResource(R.drawable.und_kingdom);
                            current_connection_icon.setImageResource(R.drawable.und_kingdom);
                        } else if(con_flg.equals("Indonesia")){

                            imageview_con.setImageResource(R.drawable.indzia);
                            current_connection_icon.setImageResource(R.drawable.indzia);
                        } else if(con_flg.equals("Ireland")){

                            imageview_con.setImageResource(R.drawable.irend);
                            current_connection_icon.setImageResource(R.drawable.irend);
                        } else if(con_flg.equals("Canada")){

                            imageview_con.setImageResource(R.drawable.canada);
                            current_connection_icon.setImageResource(R.drawable.canada);
                        } else if(con_flg.equals("United States")){

                            imageview_con.setImageResource(R.drawable.united_states);
                            current_connection_icon.setImageResource(R.drawable.united_states);
                        } else if(con_flg.equals("Switzerland")){

                            imageview_con.setImageResource(R.drawable.swzerland);
                            current_connection_icon.setImageResource(R.drawable.swzerland);
                        } else if(con_flg.equals("India")){

                            imageview_con.setImageResource(R.drawable.india);
                            current_connection_icon.setImageResource(R.drawable.india);
                        } else if(con_flg.equals("Mexico")){

                            imageview_con.setImageResource(R.drawable.mexico);
                            current_connection_icon.setImageResource(R.drawable.mexico);
                        } else if(con_flg.equals("Italy")){

                            imageview_con.setImageResource(R.drawable.italy);
                            current_connection_icon.setImageResource(R.drawable.italy);
                        } else if(con_flg.equals("Spain")){

                            imageview_con.setImageResource(R.drawable.spain);
                            current_connection_icon.setImageResource(R.drawable.spain);
                        } else if(con_flg.equals("Argentina")){

                            imageview_con.setImageResource(R.drawable.argtina);
                            current_connection_icon.setImageResource(R.drawable.argtina);
                        } else if(con_flg.equals("Australia")){

                            imageview_con.setImageResource(R.drawable.auslia);
                            current_connection_icon.setImageResource(R.drawable.auslia);
                        } else if(con_flg.equals("Czechia")){

                            imageview_con.setImageResource(R.drawable.czecpublic);
                            current_connection_icon.setImageResource(R.drawable.czecpublic);
                        } else if(con_flg.equals("Romania")){

                            imageview_con.setImageResource(R.drawable.romania);
                            current_connection_icon.setImageResource(R.drawable.romania);
                        } else if(con_flg.equals("Turkey")){

                            imageview_con.setImageResource(R.drawable.turkey);
                            current_connection_icon.setImageResource(R.drawable.turkey);
                        } else if(con_flg.equals("Netherlands")) {
                            imageview_con.setImageResource(R.drawable.netherlands);
                            current_connection_icon.setImageResource(R.drawable.netherlands);
                        }else{
                            imageview_con.setImageResource(R.drawable.germany);
                            current_connection_icon.setImageResource(R.drawable.germany);
                        }
                    }
                });
            }

            @Override
            public void failure(VpnException e) {
                // Only the server label changes on failure. The IP, flag and stored country name
                // keep their previous values.
                selectedServerTextView.setText("UNKNOWN");
            }
        });
    }

    /**
     * Maps a two-letter code to a name from the string resources by exact, case-sensitive
     * comparison. For example, "jp" gives R.string.japan, while "JP" is returned as is. value must
     * be non-null, because equals is called on it.
     */
    public String CountryName(final String value) {
        if (value.equals("no")) {
            return getResources().getString(R.string.norway);
        } else if (value.equals("de")) {
            return getResources().getString(R.string.germany);
        } else if (value.equals("hk")) {
            return getResources().getString(R.string.hongkong);
        } else if (value.equals("ru")) {
            return getResources().getString(R.string.russia);
        } else if (value.equals("jp")) {
            return getResources().getString(R.string.japan);
        } else if (value.equals("dk")) {
            return getResources().getString(R.string.denmark);
        } else if (value.equals("fr")) {
            return getResources().getString(R.string.france);
        } else if (value.equals("ua")) {
            return getResources().getString(R.string.ukraine);
        } else if (value.equals("br")) {
            return getResources().getString(R.string.brazil);
        } else if (value.equals("se")) {
            return getResources().getString(R.string.sweden);
        } else if (value.equals("sg")) {
            return getResources().getString(R.string.singapore);
        } else if (value.equals("gb")) {
            return getResources().getString(R.string.uk);
        } else if (value.equals("id")) {
            return getResources().getString(R.string.indonesia);
        } else if (value.equals("ie")) {
            return getResources().getString(R.string.ireland);
        } else if (value.equals("ca")) {
            return getResources().getString(R.string.canada);
        } else if (value.equals("us")) {
            return getResources().getString(R.string.us);
        } else if (value.equals("ch")) {
            return getResources().getString(R.string.switzerland);
        } else if (value.equals("in")) {
            return getResources().getString(R.string.india);
        } else if (value.equals("mx")) {
            return getResources().getString(R.string.mexio);
        } else if (value.equals("it")) {
            return getResources().getString(R.string.italy);
        } else if (value.equals("es")) {
            return getResources().getString(R.string.spain);
        } else if (value.equals("ar")) {
            return getResources().getString(R.string.argentina);
        } else if (value.equals("au")) {
            return getResources().getString(R.string.australia);
        } else if (value.equals("cz")) {
            return getResources().getString(R.string.czechia);
        } else if (value.equals("ro")) {
            return getResources().getString(R.string.romania);
        } else if (value.equals("tr")) {
            return getResources().getString(R.string.turkey);
        } else if (value.equals("nl")) {
            return getResources().getString(R.string.netherlands);
        }
        // Unknown codes pass through unchanged, so a code such as "pl" is displayed as "pl" and
        // gets the Germany flag in updateUI.
        return value;
    }



    /**
     * Formats both counts in binary units (si false). For example, 1536 bytes gives exp 1 and 1536
     * / 1024 = 1.5, so "1.5 KB". The strings also go into the static upload_no and down fields for
     * the disconnect report.
     */
    public void updateTrafficStats(long upload, long download) {
        String tx = humanReadableByteCountOld(upload, false);
        String rx = humanReadableByteCountOld(download, false);

        upload_stats.setText(tx);
        download_stats.setText(rx);
        upload_no=tx;
        down=rx;
        // While connected, each call posts or refreshes notification id 1. Otherwise it cancels
        // that notification and every other notification this app has shown.
        if (vpn_connected) {
            sendNotification(tx,rx);
        }
        else
        {
            notificationManager.cancel(1);
            notificationManager.cancelAll();
        }
        Log.e("kkk..."," "+ tx);
        Log.e("kkk...","......humanReadableByteCountOld2....." + rx);
        Log.e("kkk...","......up....." + upload_no);
    }


    /**
     * Rebuilds the custom notification on each call. Because notify always uses id 1, repeated
     * traffic updates replace one notification instead of stacking new ones.
     */
    public void sendNotification(String upload, String download) {

        createNotificationChannel();

        @SuppressLint("RemoteViewLayout") RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.speed_notiation);
        // con_flg is the display name set by updateUI. It must be non-null here, since equals is
        // called on it below.
        remoteViews.setTextViewText(R.id.tvStatus,  "Connected to " + con_flg );
        remoteViews.setTextViewText(R.id.tvUpload, String.format(Locale.ENGLISH, "%s", upload));
        remoteViews.setTextViewText(R.id.tvDownload, String.format(Locale.ENGLISH, "%s", download));

        // Compares against the same string resources CountryName returns, so every name that
        // CountryName maps finds its flag here. A name that matches no resource leaves the
        // layout's own image in noti_flag.
        if(con_flg.equals(getResources().getString(R.string.norway))){
            Log.e("kkk...",".......con_flg..11....." + con_flg   );
            remoteViews.setImageViewResource(R.id.noti_flag,  R.drawable.norway);
        } else if(con_flg.equals(getResources().getString(R.string.germany))){

            remoteViews.setImageViewResource(R.id.noti_flag,  R.drawable.germany);
        } else if(con_flg.equals(getResources().getString(R.string.hongkong))){

            remoteViews.setImageViewResource(R.id.noti_flag,  R.drawable.honffng);
        } else if(con_flg.equals(getResources().getString(R.string.russia))){

            remoteViews.setImageViewResource(R.id.noti_flag,  R.drawable.russia);
        } else if(con_flg.equals(getResources().getString(R.string.japan))){

            remoteViews.setImageViewResource(R.id.noti_flag,  R.drawable.japan);
        } else if(con_flg.equals(getResources().getString(R.string.denmark))){

            remoteViews.setImageViewResource(R.id.noti_flag,  R.drawable.denmark);
        } else if(con_flg.equals(getResources().getString(R.string.france))){

            remoteViews.setImageViewResource(R.id.noti_flag,  R.drawable.france);
        } else if(con_flg.equals(getResources().getString(R.string.ukraine))){

            remoteViews.setImageViewResource(R.id.noti_flag,  R.drawable.ukraine);
        } else if(con_flg.equals(getResources().getString(R.string.brazil))){

            remoteViews.setImageViewResource(R.id.noti_flag,  R.drawable.brazil);
        } else if(con_flg.equals(getResources().getString(R.string.sweden))){

            remoteViews.setImageViewResource(R.id.noti_flag,  R.drawable.sweden);
        } else if(con_flg.equals(getResources().getString(R.string.singapore))){

            remoteViews.setImageViewResource(R.id.noti_flag,  R.drawable.singapore);
        } else if(con_flg.equals(getResources().getString(R.string.uk))){

            remoteViews.setImageViewResource(R.id.noti_flag,  R.drawable.und_kingdom);
        } else if(con_flg.equals(getResources().getString(R.string.indonesia))){

            remoteViews.setImageViewResource(R.id.noti_flag,  R.drawable.indzia);
        } else if(con_flg.equals(getResources().getString(R.string.ireland))){

            remoteViews.setImageViewResource(R.id.noti_flag,  R.drawable.irend);
        } else if(con_flg.equals(getResources().getString(R.string.canada))){

            remoteViews.setImageViewResource(R.id.noti_flag,  R.drawable.canada);
        } else if(con_flg.equals(getResources().getString(R.string.us))){

            remoteViews.setImageViewResource(R.id.noti_flag,  R.drawable.united_states);
        } else if(con_flg.equals(getResources().getString(R.string.switzerland))){

            remoteViews.setImageViewResource(R.id.noti_flag,  R.drawable.swzerland);
        } else if(con_flg.equals(getResources().getString(R.string.india))){

            remoteViews.setImageViewResource(R.id.noti_flag,  R.drawable.india);
        } else if(con_flg.equals(getResources().getString(R.string.mexio))){

            remoteViews.setImageViewResource(R.id.noti_flag,  R.drawable.mexico);
        } else if(con_flg.equals(getResources().getString(R.string.italy))){

            remoteViews.setImageViewResource(R.id.noti_flag,  R.drawable.italy);
        } else if(con_flg.equals(getResources().getString(R.string.spain))){

            remoteViews.setImageViewResource(R.id.noti_flag,  R.drawable.spain);
        } else if(con_flg.equals(getResources().getString(R.string.argentina))){

            remoteViews.setImageViewResource(R.id.noti_flag,  R.drawable.argtina);
        } else if(con_flg.equals(getResources().getString(R.string.australia))){

            remoteViews.setImageViewResource(R.id.noti_flag,  R.drawable.auslia);
        } else if(con_flg.equals(getResources().getString(R.string.czechia))){

            remoteViews.setImageViewResource(R.id.noti_flag,  R.drawable.czecpublic);
        } else if(con_flg.equals(getResources().getString(R.string.romania))){

            remoteViews.setImageViewResource(R.id.noti_flag,  R.drawable.romania);
        } else if(con_flg.equals(getResources().getString(R.string.turkey))){

            remoteViews.setImageViewResource(R.id.noti_flag,  R.drawable.turkey);
        } else if(con_flg.equals(getResources().getString(R.string.netherlands))){

            remoteViews.setImageViewResource(R.id.noti_flag,  R.drawable.netherlands);
        }


        // Tapping the notification starts MainActivity as a fresh task. NEW_TASK together with
        // CLEAR_TASK removes the activities that were already in the task.
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_ONE_SHOT lets this pending intent launch only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder mbuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        mbuilder.build();

        mbuilder.setSmallIcon(R.drawable.network_ic);
        mbuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        // Neither auto-cancelled nor ongoing: the user can swipe it away, and tapping it does not
        // remove it. The next traffic update posts it again while the VPN is connected.
        mbuilder.setAutoCancel(false);
        mbuilder.setContentIntent(pendingIntent);
        mbuilder.setOngoing(false);

        mbuilder.setCustomContentView(remoteViews);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above the builder's channel must exist or the notification is not
            // shown.

            CharSequence name = "My Notification";
            String description = "My notification description";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(description);

            // A null sound keeps the channel silent, so the frequent traffic updates make no
            // sound. Creating a channel id that already exists only updates its name and
            // description; the sound and importance from the first creation stay.
            mChannel.setSound(null, null);
            notificationManager.createNotificationChannel(mChannel);
        }

        // Uses the fixed id 1, the same id the disconnect path and updateTrafficStats cancel.
        notificationManager.notify(1, mbuilder.build());
        Log.e("kkk...", ".......remoteViews..11......"+ mbuilder.build());
    }


    public void createNotificationChannel() {

    }
    /**
     * Shows either UNLIMITED or the used and limit figures in whole megabytes. For example,
     * 52428800 used and 104857600 limit become "50Mb" and "100Mb", passed in that order to the
     * traffic_limit format string.
     */
    public void updateRemainingTraffic(RemainingTraffic remainingTraffic) {
        if (remainingTraffic.isUnlimited()) {
            trafficLimitTextView.setText("UNLIMITED available");
        } else {
            // megabyteCount divides by 1024 twice, so a limit of 1048576 bytes shows as "1".
            String trafficLimitMb = megabyteCount(remainingTraffic.getTrafficLimit());
            String trafficUsedMb = megabyteCount(remainingTraffic.getTrafficUsed());
            trafficLimitTextView.setText(getResources()
                    .getString(R.string.traffic_limit, trafficUsedMb + "Mb", trafficLimitMb + "Mb"));
        }

    }

    public void showLoginProgress() {
        loginProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoginProgress() {
        loginProgressBar.setVisibility(View.GONE);
    }

    /**
     * Anchored on parentLayout, so onCreate must have found that view before this is called.
     */
    public void showMessage(final String message) {
        Snackbar.make(parentLayout, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Back first closes an open drawer. Only when the drawer is closed does it show ExitDialog.
     * super is never called, so back never finishes the activity directly.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            new ExitDialog(MainActivityBase.this).show();
        }
    }

    /**
     * Calls the stop listener first, then starts the refresh loop only if the VPN reports
     * connected. When it is not connected, no loop starts and updateUI is not called here.
     */
    @Override
    public void onResume() {

        // The listener is optional; setOnServiceStopListener may have left it null.
        if (mServiceStopListener != null) {
            mServiceStopListener.onServiceStop();
        }



        mode = PorterDuff.Mode.MULTIPLY;
        super.onResume();



        // The loop starts inside the callback, after onResume has returned.
        isConnected(new Callback<Boolean>() {
            @Override
            public void success(Boolean value) {

                if (value) {
                    startUIUpdateTask();
                }
            }

            @Override
            public void failure(VpnException e) {

            }
        });
    }


    /**
     * Each known item opens a screen or runs an action. Every item, known or not, closes the
     * drawer afterwards, and returning true shows the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

        // Handle navigation view item clicks here.
        int id = menuItem.getItemId();

        if (id == R.id.speed_test) {
            startActivity(new Intent(MainActivityBase.this, SpeedTest.class));

        } else if (id == R.id.check_ip) {
            startActivity(new Intent(MainActivityBase.this, IpCheck.class));

        } else if (id == R.id.network_protector) {
            startActivity(new Intent(MainActivityBase.this, Protector.class));

        } else if (id == R.id.network_booster) {
            startActivity(new Intent(MainActivityBase.this, BoosterInit.class));

        } else if (id == R.id.settings) {
            startActivity(new Intent(MainActivityBase.this, Settings.class));

        }else if (id == R.id.shareapp) {
            shareapp();

        } else if (id == R.id.rattings) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));

        }

        // Uses the drawer field from onCreate, not a fresh lookup as onBackPressed does.
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    public void btnOpenDrawer(View view) {
        drawer.openDrawer(GravityCompat.START);
    }

    /**
     * Catches ActivityNotFoundException so that, with no app to handle market: URIs, the user sees
     * a toast instead of the activity crashing.
     */
    private void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myApp = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myApp);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Builds a plain-text share message with a store link for a fixed package id and shows a
     * chooser for the target app. Any exception is caught and dropped, so a failure shows nothing.
     */
    public void shareapp() {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "My application name");
            String sAux = "\nLet me recommend you this application\n\n";
            sAux = sAux + "https://play.google.com/store/apps/details?id=" + "com.sellanor.vpnmaster" + "\n\n";
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i, "choose one"));
        } catch(Exception e) {
        }
    }





    /**
     * Default shared preferences. onCreate sets it, and applyColours fills it lazily if it is
     * still null.
     */
    SharedPreferences mSharedPreferences;


    // The text-to-speech engine itself.
    TextToSpeech mTts;

    // A hash, for passing any required parameters to the text-to-speech engine.
    HashMap<String, String> ttsHash = new HashMap<String, String>();


    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper. It drives updateDisplayRunnable.
     */
    public final Handler m_handler = new Handler();

    /**
     * Once posted to m_handler, this queues itself again every 80 ms. It stops only when
     * removeCallbacks is called with this runnable.
     */
    public Runnable updateDisplayRunnable = new Runnable(){
        public void run(){
            UpdateDisplay();
            m_handler.postDelayed(updateDisplayRunnable,80);
        }
    };

    public void applyColours() {
        // Fetches the preferences lazily, in case this runs before onCreate has set the field.
        if (mSharedPreferences == null) {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        }
        mSharedPreferences.getInt(
                getString(R.string.prefkey_timeColour),
                getResources().getColor(R.color.defaultDisplayColour));

    }


    /**
     * Releases the TextToSpeech engine created in Init before the activity goes away. The null
     * check covers the case where construction failed.
     */
    @Override
    public void onDestroy() {
   if (mTts != null){
            mTts.shutdown();}
        super.onDestroy();

    }


    /**
     * Prepares the two-digit number format and the speech parameters, then creates the
     * TextToSpeech engine once. If the constructor throws, the exception is caught and mTts stays
     * null.
     */
    private void Init(){



        BroadcastReceiver mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }

        };
        // Template string in a two-digit time layout, stored for display formatting.
        displayFormat = "88:88:88.88";
        mNumberFormat = NumberFormat.getInstance();
        mNumberFormat.setMinimumIntegerDigits(2);

        // Set the parameters for speaking the time. We want it to come through the media stream (STREAM_MUSIC).
        ttsHash.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
        ttsHash.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "TTSVolume");

        // The guard stops a repeated Init call from creating a second engine.
        if (mTts == null){
            try {
                mTts = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {}});
            } catch (Exception e) {
            }
        }




    }





    /**
     * Stores the current wall-clock time in milliseconds and logs Total_session.
     * updateDisplayRunnable calls it every 80 ms.
     */
    public void UpdateDisplay(){
        mCurrentTime = System.currentTimeMillis();
        Log.e("kkkkkkkkkkkk", "..........Total_session............."+Total_session);
    }
    /**
     * With si true, bytes become bits (times 8) and scale by 1000 with lowercase "k". With si
     * false, bytes scale by 1024. For example, with si, 2000 bytes gives 16000 bits, exp 1, and
     * "16.0 kbit". The decimal separator follows the default locale.
     */
    public static String humanReadableByteCountOld(long bytes, boolean si) {
        if (si) bytes *= 8;
        int unit = si ? 1000 : 1024;
        // Values below one unit are returned unscaled; with si false, 512 gives "512 B". This also
        // keeps exp at 1 or more, so the prefix index exp - 1 is never negative. Negative counts
        // return here as well.
        if (bytes < unit) return bytes + (si ? " bit" : " B");
        double value = bytes;
        // The ratio of logarithms gives the log in the chosen base, and truncation picks the
        // prefix. For example, 5000000 bytes with si false gives log about 2.23, exp 2, "M", and
        // 4.8 MB. Long.MAX_VALUE bytes give exp 6, the last letter "E".
        int exp = (int) (Math.log(value) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + "";
        if (si)
            return String.format(Locale.getDefault(), "%.1f %sbit", value / Math.pow(unit, exp), pre);
        else
            return String.format(Locale.getDefault(), "%.1f %sB", value / Math.pow(unit, exp), pre);
    }


    /**
     * Converts to binary megabytes with no decimals. %.0f rounds half up, so 1572864 bytes (1.5
     * MB) gives "2", and 0 gives "0".
     */
    public static String megabyteCount(long bytes) {
        return String.format(Locale.getDefault(), "%.0f", (double) bytes / 1024 / 1024);
    }
}
