/*
 * Shows a full-width exit dialog with No, Yes and More buttons that cannot be dismissed any other
 * way, and when the device is online it fills a list inside the dialog with promoted apps from the
 * ads server. The constructor resolves the server base URL once. showDialog builds the dialog and
 * calls loadAds, which sends a first-run download report and then posts the back-dialog ad
 * request. The Volley reply goes to parseAdsResponse, which fills adsList and successCode.
 * showAdsList reveals the list only when both show there is something to display, and tapping an
 * entry posts a click count and opens that app's page.
 */
package photo.villa.editor.editordiamonds.MitUtils.AdsGridServiceUtils;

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

import photo.villa.editor.editordiamonds.MitUtils.AppPromoHelper;
import photo.villa.editor.editordiamonds.MitUtils.LoadMakSekure;
import photo.villa.editor.editordiamonds.R;
import photo.villa.editor.editordiamonds.utils.ConnectivityReceiver;

public class BackAdsDialog {

    /**
     * Preference key for the first-run flag. The grid and list loaders use the same key in the
     * same package-named preferences file, so whichever of the three runs first on a fresh install
     * is the only one that sends the download report.
     */
    private static String PREF_NAME = "install_pref";
    private LoadMakSekure makSekure;
    LinearLayout adsTextLayout;
    private Activity activity;
    private ListView adsListView;
    /**
     * Last "success" value read from the server; it is 0 until a reply parses and keeps its old
     * value if a reply lacks the field.
     */
    private int successCode = 0;
    /**
     * Holds the raw body of the latest download-count or click-count reply; both requests
     * overwrite it.
     */
    private String downloadResponse = "";
    /**
     * Prefix for every request URL; endpoint names are appended with no separator, so any trailing
     * slash must already be part of this value.
     */
    private String baseUrl = "";
    /**
     * Parsed entries, recreated empty on each showDialog call and handed to the adapter as is, so
     * item click positions index straight into it.
     */
    private ArrayList<AdsItem> adsList;

    public BackAdsDialog(Activity activity) {
        this.activity = activity;
        makSekure = new LoadMakSekure(this.activity);
        // Resolved once here and reused by every request this instance makes.
        baseUrl =  makSekure.KetchAdsService();

    }

    public void showDialog() {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with a null parent because the dialog supplies its own container through
        // setContentView.
        final View view = LayoutInflater.from(activity).inflate(R.layout.layout_onbackdialog,
                null);

        Button noButton = (Button) view.findViewById(R.id.btn_no_backadsdialog);
        Button yesButton = (Button) view.findViewById(R.id.btn_yes_backadsdialog);
        Button moreButton = (Button) view.findViewById(R.id.btn_more_backadsdialog);
        adsListView = (ListView) view.findViewById(R.id.list_adsview_backdialog);
        adsTextLayout = (LinearLayout) view.findViewById(R.id.layout_adstext);

        dialog.setContentView(view);
        // With cancel and outside-touch both turned off, only the three buttons can close the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        assert window != null;
        // Copies the window's current attributes first so that only the width and height set below
        // change; MATCH_PARENT stretches the dialog across the screen while the height wraps its
        // content.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // A fresh list on each call keeps entries from an earlier showing from piling up in the
        // adapter.
        adsList = new ArrayList<AdsItem>();
        // Offline, no request is made, and the ads list and its heading keep whatever visibility
        // the layout gives them.
        if(ConnectivityReceiver.isConnected()){
            loadAds();
        }


        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the activity finishes so it is not left attached
                // to a finishing activity.
                dialog.dismiss();
                activity.finish();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppPromoHelper.openMoreApps(activity);
            }
        });

    }

    /**
     * Sends the install report only when recordInstall finds the flag unset, then always requests
     * the back-dialog ads; the two requests are queued independently and neither waits for the
     * other.
     */
    private void loadAds() {
        if (!recordInstall()) {
            //First install
            sendDownloadCount();
        }
        fetchAds();
    }

    /***
     * This method checks if the app is being launched for the first time or not.
     */
    private boolean recordInstall() {
        // Mode 0 is MODE_PRIVATE. Returns the flag as it was before this call: the first call
        // reads false, writes true and returns false, and every later call returns true.
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(),
                0);
        boolean prevInstalled = prefs.getBoolean(PREF_NAME, false);
        if (!prevInstalled) {
            // apply updates the in-memory value at once and writes to disk in the background.
            prefs.edit().putBoolean(PREF_NAME, true).apply();
        }
        return prevInstalled;
    }

    // Calls the api to get ads -- for display in grid or ad dialog etc.
    private void fetchAds() {
        try {
            String url = baseUrl + AdsConstants.adEndpoint;
            // Volley POST whose body comes from getParams below; Volley delivers onResponse and
            // onErrorResponse on the main thread, so parseAdsResponse can update the views
            // directly.
            StringRequest mitAdsCheck = new StringRequest(Request.Method.POST,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseAdsResponse(response);
                            Log.e("onResponse: ","Back diloge Respons...:::>>  " + response );
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On network or server errors only a log line is written; the dialog
                            // still works, just without the ads list.
                            Log.e("Error Grid Ads", "==>"+error.getMessage());
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // Body parameters: this app's package name, plus the ad type that selects
                    // back-dialog ads; the content type comes from AdsConstants.
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put(AdsConstants.packageNameKey, activity.getPackageName());
                    parameters.put(AdsConstants.adTypeKey, AdsConstants.backDialogAdType);
                    return parameters;
                }

                @Override
                public String getBodyContentType() {
                    return AdsConstants.contentType;
                }
            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(mitAdsCheck);
        } catch (Exception e) {
            // Only exceptions thrown while building or queueing the request land here; request
            // failures go to the error listener instead.
            e.printStackTrace();

        }
    }

    private void parseAdsResponse(String response) {
        //Parse the Response and Fill the Ads List
        try {
            // Expected shape: an object with an integer "success" and, when that is 1, a "data"
            // array of objects each holding the strings "app_name", "package_name" and "app_icon".
            JSONObject jsonObject = new JSONObject(response);
            successCode = jsonObject.getInt("success");
            if (successCode == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int j = 0; j < jsonArray.length(); j++) {
                    // A missing key throws JSONException, which ends the loop but keeps the items
                    // already added. For example, with three entries where the second lacks
                    // "app_icon", only the first is kept, and since success is already 1 a one-row
                    // list is still shown.
                    JSONObject jsonAdItem = jsonArray.getJSONObject(j);
                    String adAppName = jsonAdItem.getString("app_name");
                    String adAppPackage = jsonAdItem.getString("package_name");
                    String adAppIconUrl = jsonAdItem.getString("app_icon");

                    AdsItem adItem = new AdsItem();
                    adItem.setAppName(adAppName);
                    adItem.setPackageName(adAppPackage);
                    adItem.setIconUrl(adAppIconUrl);
                    adsList.add(adItem);
                    // The static item list is set again after every add, so after the loop it
                    // holds this same list object with all parsed items.
                    AdsItem.setItems(adsList);
                }
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
        // Runs even after a parse failure, so whether the list is shown depends only on
        // successCode and whatever entries were added.
        showAdsList();
    }

    private void showAdsList() {
        // Both conditions are needed: a success of 1 with an empty "data" array, or a parse
        // failure before any item, leaves the list hidden.
        boolean adsDialogNotEmpty = (successCode == 1) && adsList.size() > 0;
        if (adsDialogNotEmpty && adsListView != null) {
            adsListView.setVisibility(View.VISIBLE);
            adsTextLayout.setVisibility(View.VISIBLE);
            AdsGridAdapter mitGridAdapter = new  AdsGridAdapter(
                    activity,
                    R.layout.ads_listitem_backdialog,
                    adsList
            );
            adsListView.setAdapter(mitGridAdapter);
            adsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter is built over adsList itself, so the clicked position maps
                    // directly to the matching entry.
                    String clickedPackageName = adsList.get(position).getPackageName();
                    // The click is reported before the app page opens, and the dialog stays open.
                    sendClickCount(clickedPackageName);
                    AppPromoHelper.openAppPage(activity, clickedPackageName);
                }
            });
        }

    }

    //Sends a count that the app is downloaded.
    private void sendDownloadCount() {
        try {
            // Posts only this app's package name; the reply goes into downloadResponse and
            // failures are ignored.
            String url = baseUrl + "updatedownloadcount.php";
            StringRequest mitAdsDownloadCount = new StringRequest(Request.Method.POST,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            downloadResponse = response;
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put(AdsConstants.packageNameKey, activity.getPackageName());
                    return parameters;
                }

                @Override
                public String getBodyContentType() {
                    return AdsConstants.contentType;
                }
            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(mitAdsDownloadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends this app's package as the source and the tapped package as the target; like the
     * download report, its reply overwrites downloadResponse and failures are ignored.
     */
    public void sendClickCount(final String frompackage) {
        try {
            String url = baseUrl + "updatecount.php";
            StringRequest mitAdsClickCount = new StringRequest(Request.Method.POST,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            downloadResponse = response;
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put(AdsConstants.fromPackageNameKey, activity.getPackageName());
                    parameters.put(AdsConstants.clickedPackageNameKey, frompackage);
                    return parameters;
                }

                @Override
                public String getBodyContentType() {
                    return AdsConstants.contentType;
                }
            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(mitAdsClickCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
