/*
 * Shows a full-width exit dialog with close, exit and more-apps buttons, and fills an optional
 * promoted-app list from a remote service when the device is online. showBackDialog builds the
 * dialog and, if connected, calls loadAds. loadAds reports a first-run download count once per
 * install, then fetchAds POSTs for the ads. The reply goes through parseAds into adItems and then
 * showAdList, which binds the list and reports clicks through updateClickCount. The fields
 * adItems, adsListView and adsTextLayout are reset by each showBackDialog call and read later by
 * the asynchronous response handlers.
 */
package photo.villa.editor.editorbubbles.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photo.villa.editor.editordiamonds.MitUtils.AdsGridServiceUtils.AppController;
import photo.villa.editor.editordiamonds.MitUtils.AppPromoHelper;
import photo.villa.editor.editorbubbles.MitUtils.LoadMakSekure;
import photo.villa.editor.editordiamonds.utils.ConnectivityReceiver;
import photo.villa.editor.editordiamonds.R;

public class BackAdsDialog {
    private static final boolean $assertionsDisabled = true;
    private Activity activity;
    /**
     * Filled by parseAds; list positions in showAdList index into it, so its order must match the
     * adapter's.
     */
    private ArrayList<AdItem> adItems;
    LinearLayout adsTextLayout;
    private ListView adsListView;
    private String baseUrl = "";
    /**
     * Static key in a preferences file named after the app package; HotAppAdHandler uses the same
     * file and key, so within one app the first of the two to run records the install.
     */
    private static String installPrefKey = "install_pref";
    private LoadMakSekure serviceLoader;
    private String responseText = "";
    /**
     * Holds the last parsed "success" value; stays 0 until a reply with that key arrives.
     */
    private int successCode = 0;

    public BackAdsDialog(Activity activity) {
        this.activity = activity;
        this.serviceLoader = new LoadMakSekure(this.activity);
        // Every endpoint URL is this base plus a script name, e.g. baseUrl + "getad.php", so the
        // returned value needs its trailing separator.
        this.baseUrl = this.serviceLoader.KetchAdsService();
    }

    public void showBackDialog() {
        final Dialog dialog = new Dialog(this.activity);
        // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView.
        dialog.requestWindowFeature(1);
        View inflatedView = LayoutInflater.from(this.activity).inflate(R.layout.layout_onbackdialog, null);
        Button btnClose = (Button) inflatedView.findViewById(R.id.btn_no_backadsdialog);
        Button btnYes = (Button) inflatedView.findViewById(R.id.btn_yes_backadsdialog);
        Button btnMore = (Button) inflatedView.findViewById(R.id.btn_more_backadsdialog);
        this.adsListView = (ListView) inflatedView.findViewById(R.id.list_adsview_backdialog);
        this.adsTextLayout = (LinearLayout) inflatedView.findViewById(R.id.layout_adstext);
        dialog.setContentView(inflatedView);
        // With cancel and outside-touch both off, the back key and taps outside do nothing, so
        // only the three buttons close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window bsdialogwindow = dialog.getWindow();
        if (!$assertionsDisabled && bsdialogwindow == null) {
            throw new AssertionError();
        }
        // Copies the window's current attributes so only width and height change; -1 is
        // MATCH_PARENT and -2 is WRAP_CONTENT. This runs after show().
        layoutParams.copyFrom(bsdialogwindow.getAttributes());
        layoutParams.width = -1;
        layoutParams.height = -2;
        bsdialogwindow.setAttributes(layoutParams);
        // A fresh list per show; a late reply from an earlier show would add into this new list.
        this.adItems = new ArrayList<>();
        // When offline, no request is made and checkFirstLaunch is not called, so the install flag
        // stays unset until a later online show.
        if (ConnectivityReceiver.isConnected()) {
            loadAds();
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first keeps the dialog window from outliving the finishing activity.
                dialog.dismiss();
                BackAdsDialog.this.activity.finish();
            }
        });
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AppPromoHelper.openMoreApps(BackAdsDialog.this.activity);
            }
        });
    }

    private void loadAds() {
        // checkFirstLaunch returns false only on the first run, so the download count is sent once
        // per install, before the ad fetch is queued.
        if (!checkFirstLaunch()) {
            updateDownloadCount();
        }
        fetchAds();
    }

    // Returns whether the install was already recorded; records it otherwise.
    private boolean checkFirstLaunch() {
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences sharedPreferences = this.activity.getSharedPreferences(this.activity.getPackageName(), 0);
        boolean installed = sharedPreferences.getBoolean(installPrefKey, false);
        if (!installed) {
            // Records the install for later calls; this call still returns false, so the caller
            // treats it as the first run.
            sharedPreferences.edit().putBoolean(installPrefKey, true).apply();
        }
        return installed;
    }

    private void fetchAds() {
        try {
            String url = this.baseUrl + "getad.php";
            StringRequest adsRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Parses and shows the list before logging the raw reply.
                    BackAdsDialog.this.parseAds(response);
                    Log.e("onResponse: ", "Back diloge Respons...:::>>  " + response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Network or server failures end here; the list stays hidden and nothing is
                    // retried.
                    Log.e("Error Grid Ads", "==>" + volleyError.getMessage());
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams() {
                    // Volley form-encodes this map into the POST body, matching the content type
                    // above.
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("packagename", BackAdsDialog.this.activity.getPackageName());
                    // Type "2" is sent here; HotAppAdHandler sends "3" to the same script.
                    hashMap.put("adtype", "2");
                    return hashMap;
                }
            };
            AppController.getInstance().addToRequestQueue(adsRequest);
        } catch (Exception e) {
            // Only catches failures while building or queueing the request; request failures go to
            // the error listener.
            e.printStackTrace();
        }
    }

    private void parseAds(final String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing or non-integer "success" throws JSONException, which skips the loop but
            // still reaches showAdList with the previous successCode.
            this.successCode = jsonObject.getInt("success");
            if (this.successCode == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // A missing field in item i throws and ends the loop; items 0 to i-1 stay in
                // adItems and are still shown.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemObject = jsonArray.getJSONObject(i);
                    String appName = itemObject.getString("app_name");
                    String packageName = itemObject.getString("package_name");
                    String appIcon = itemObject.getString("app_icon");
                    AdItem adItem = new AdItem();
                    adItem.setAppName(appName);
                    adItem.setPackageName(packageName);
                    adItem.setIconUrl(appIcon);
                    this.adItems.add(adItem);
                    // The same growing list is passed on every iteration, so after the loop it
                    // holds every parsed item.
                    AdItem.setItems(this.adItems);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after parse errors too; showAdList decides from successCode and the list size.
        showAdList();
    }

    private void showAdList() {
        // E.g. {"success":1,"data":[]} leaves size 0 and the list stays as the layout set it; the
        // null check covers a reply that arrives before any dialog was built.
        if (this.successCode == 1 && this.adItems.size() > 0 && this.adsListView != null) {
            this.adsListView.setVisibility(View.VISIBLE);
            this.adsTextLayout.setVisibility(View.VISIBLE);
            AdItemAdapter adItemAdapter = new AdItemAdapter(this.activity, R.layout.ads_listitem_backdialog, this.adItems);
            this.adsListView.setAdapter(adItemAdapter);
            this.adsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Position maps straight to adItems because the adapter was built from that
                    // list.
                    String gridpkgname = ((AdItem) BackAdsDialog.this.adItems.get(position)).getPackageName();
                    // The click report is queued and the app page is opened at once; neither waits
                    // for the other.
                    BackAdsDialog.this.updateClickCount(gridpkgname);
                    AppPromoHelper.openAppPage(BackAdsDialog.this.activity, gridpkgname);
                }
            });
        }
    }

    private void updateDownloadCount() {
        try {
            String url = this.baseUrl + "updatedownloadcount.php";
            StringRequest downloadCountRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Stores the raw reply only; the error listener is empty, so failed reports
                    // are dropped silently.
                    BackAdsDialog.this.responseText = response;
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("packagename", BackAdsDialog.this.activity.getPackageName());
                    return hashMap;
                }
            };
            AppController.getInstance().addToRequestQueue(downloadCountRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the host package and the clicked package as the pair to be counted.
     */
    public void updateClickCount(final String packageName) {
        try {
            String url = this.baseUrl + "updatecount.php";
            StringRequest clickCountRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    BackAdsDialog.this.responseText = response;
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("frompackagename", BackAdsDialog.this.activity.getPackageName());
                    hashMap.put("clickedpackagename", packageName);
                    return hashMap;
                }
            };
            AppController.getInstance().addToRequestQueue(clickCountRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
