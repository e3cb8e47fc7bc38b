/*
 * Loads, once per process, a saved list of apps from shared preferences into two static lists that
 * other code reads directly. getInstance creates the single instance on its first call, and that
 * constructor parses the stored JSON array.
 */
package com.sellanor.vpnmaster.utilvideos;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppProxyManager {
    public static List<AppInfo> proxyAppInfos = new ArrayList<>();
    public static ArrayList<String> proxy_app_list = new ArrayList<>();

    private static AppProxyManager instance;

    private Context context;

    private AppProxyManager(Context context) {
        this.context = context;
        loadApps();
    }

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static AppProxyManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppProxyManager(context);
        }
        return instance;
    }

    private void loadApps() {

        // An absent entry reads as an empty string, and then nothing is parsed.
        String json = context.getSharedPreferences("shadowsocksProxyUrl", Context.MODE_PRIVATE).getString("DISPROXY_APPS", "");

        try {

            if (proxyAppInfos != null && proxyAppInfos.size() > 0) {
                proxyAppInfos.clear();
            }

            if (!json.isEmpty()) {

                JSONArray ja = new JSONArray(json);
                // Each object must hold string fields label and pkg; a malformed array or a
                // missing field throws and ends the loop, keeping the entries added before it.
                // Example: if the third object lacks pkg, two apps remain in each list.
                for (int index = 0; index < ja.length(); index++) {
                    JSONObject jsonObject = ja.getJSONObject(index);

                    AppInfo ai = new AppInfo();

                    ai.setLabel(jsonObject.getString("label"));
                    ai.setPackageName(jsonObject.getString("pkg"));

                    proxyAppInfos.add(ai);

                    proxy_app_list.add(jsonObject.getString("pkg"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
