/*
 * Shows the device's public IP address and where it appears to be located, using two chained HTTP
 * lookups through Volley. onCreate binds the views and calls load_ip, which asks ipify for the
 * address as JSON. That response handler displays the address and passes it to load_data, which
 * asks ip-api for city, country, region, coordinates and ISP. load_data reuses the request queue
 * that load_ip creates, so it works only after load_ip has run, and onDestroy stops that same
 * queue.
 */
package com.sellanor.vpnmaster.activvpnity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sellanor.vpnmaster.R;
import com.sellanor.vpnmaster.avpnds.Full_Screen_Ads;

import org.json.JSONException;
import org.json.JSONObject;

public class IpCheck extends AppCompatActivity {
    Toolbar toolbar;
    TextView userip;
    Handler handler;
    String urlString;
    ProgressBar progressBar;
    RequestQueue requestQueue;
    TextView city, country, region, latitude, longitude, isp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actip_check);

        // setStatusBarColor exists only from API 21, hence the version check; the flag lets the
        // window paint the bar so the color takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        StackTraceElement[] t = Thread.currentThread().getStackTrace();   //Get the current classname and method
        for (int i = 1; i < 5; i++) {
            String md = i + " : " + t[i].toString();
            Log.d(">>>>>>>..t..", md);
        }

        toolbar = findViewById(R.id.toolbar);
        // The toolbar's navigation icon closes the screen, the same as back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        FrameLayout frame_layout = findViewById(R.id.banner_small);
        Full_Screen_Ads.small_native(IpCheck.this, frame_layout);

        userip = findViewById(R.id.txtIp);
        city = findViewById(R.id.txtCity);
        country = findViewById(R.id.txtCountry);
        region = findViewById(R.id.txtRegion);
        latitude = findViewById(R.id.txtLatitude);
        longitude = findViewById(R.id.txtLongitude);
        isp = findViewById(R.id.txtIsp);
        progressBar = findViewById(R.id.pbar);

        // The first lookup's endpoint; format=json makes the reply a JSON object, from which
        // onResponse reads the "ip" key.
        urlString = "https://api.ipify.org/?format=json";

        // Shown before the requests start; only a fully parsed reply in load_data hides it again.
        progressBar.setVisibility(View.VISIBLE);
        load_ip();
    }

    /**
     * Sends a GET for the public address and, on success, chains into load_data with the returned
     * "ip" value. A reply that is not JSON or lacks "ip" is logged and ends the chain there. A
     * network error shows a toast with the error text.
     */
    private void load_ip() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET, urlString,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jSONObjectFromURL = new JSONObject(response);
                            Log.e("vvvv...", "......111...jSONObjectFromURL ::" + jSONObjectFromURL);
                            Log.e("vvvv...", "......111...jSONObjectFromURL ::" + jSONObjectFromURL.getString("ip"));
                            // The address is displayed before the second request, so it stays on
                            // screen even if the location lookup fails.
                            userip.setText(jSONObjectFromURL.getString("ip"));
                            load_data(jSONObjectFromURL.getString("ip"));
                        } catch (JSONException e) {
                            Log.e("kkkkkkkkkkkkkkk", "kkkk..e.......e......." + e);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("kkkkkkkkkkkkkkk", "kkkk..error.............." + error);
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
        );

        // Creates the queue that load_data also posts to; it is kept in a field for that reason
        // and for onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Requests location data for the given address by appending it to the ip-api JSON path. It
     * then fills the six text views from the reply's city, country, regionName, lat, lon and isp
     * keys.
     */
    private void load_data(String ip) {
        String linkstr = "http://ip-api.com/json/" + ip;
        Log.e("vvvv...", "......111...linkstr ::" + linkstr);
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET, linkstr,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("vvvv...", "......111...response ::" + response);
                        try {
                            JSONObject jSONObjectFromURL = new JSONObject(response);
                            // getString throws JSONException for a missing key, so the handler
                            // stops at the first absent field. Views set before that keep their
                            // new text; later ones and the progress bar stay as they were.
                            city.setText(jSONObjectFromURL.getString("city"));
                            country.setText(jSONObjectFromURL.getString("country"));
                            region.setText(jSONObjectFromURL.getString("regionName"));
                            latitude.setText(jSONObjectFromURL.getString("lat"));
                            longitude.setText(jSONObjectFromURL.getString("lon"));
                            isp.setText(jSONObjectFromURL.getString("isp"));

                            Log.e("vvvv...", ".........city ::" + jSONObjectFromURL.getString("city"));
                            Log.e("vvvv...", ".........country ::" + jSONObjectFromURL.getString("country"));
                            Log.e("vvvv...", ".........regionName ::" + jSONObjectFromURL.getString("regionName"));
                            Log.e("vvvv...", ".........lat ::" + jSONObjectFromURL.getString("lat"));
                            Log.e("vvvv...", ".........lon ::" + jSONObjectFromURL.getString("lon"));
                            Log.e("vvvv...", ".........isp ::" + jSONObjectFromURL.getString("isp"));

                            // Reached only if all six keys were read.
                            progressBar.setVisibility(View.INVISIBLE);

                        } catch (JSONException e) {
                            Log.e("kkkkkkkkkkkkkkk", "kkkk..e.......e......." + e);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("kkkkkkkkkkkkkkk", "kkkk..error.............." + error);
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
        );

        // Volley timeouts are in milliseconds, so the request waits up to 50 seconds. retry()
        // passes a failure on to the error listener instead of trying again.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Fills the same six views from an already parsed JSON object, using the same keys as
     * load_data's handler. Any exception, including a missing key, is caught and logged as a
     * single message.
     */
    public void renderIpDetails(JSONObject json) {

        try {

            city.setText(json.getString("city"));
            country.setText(json.getString("country"));
            region.setText(json.getString("regionName"));
            latitude.setText(json.getString("lat"));
            longitude.setText(json.getString("lon"));
            isp.setText(json.getString("isp"));

            Log.e("vvvv...", ".........city ::" + json.getString("city"));
            Log.e("vvvv...", ".........country ::" + json.getString("country"));
            Log.e("vvvv...", ".........regionName ::" + json.getString("regionName"));
            Log.e("vvvv...", ".........lat ::" + json.getString("lat"));
            Log.e("vvvv...", ".........lon ::" + json.getString("lon"));
            Log.e("vvvv...", ".........isp ::" + json.getString("isp"));

            progressBar.setVisibility(View.INVISIBLE);

        } catch (Exception e) {
            Log.e("SimpleWeather", "One or more fields not found in the JSON data");
        }
    }

    /**
     * Public and taking a View, so a layout can bind it as a click handler; it routes to
     * onBackPressed, which finishes the activity.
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
        // Stops the dispatcher threads of the queue created in load_ip; requestQueue is set here
        // because onCreate always calls load_ip.
        requestQueue.stop();
        super.onDestroy();
    }
}
