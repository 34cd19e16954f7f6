/*
 * Loads list-type promoted apps from the ads server and passes them to an OnListAdsLoadedListener,
 * starting the request from the constructor. The base URL comes from makSekure once. An
 * implementing activity becomes the listener, and when the device is online loadAds sends a
 * one-time download report and then the list ad request. The reply is parsed into adsList, and
 * notifyListener forwards that list only if the server returned success 1 and at least one entry
 * was read. A host can report taps on the shown apps through sendClickCount.
 */
package photo.villa.editor.editordiamonds.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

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

import photo.villa.editor.editordiamonds.MitUtils.LoadMakSekure;
import photo.villa.editor.editordiamonds.utils.ConnectivityReceiver;

public class ListAdsLoader {

    /**
     * Shared with the back dialog and the grid loader through the same package-named preferences
     * file, so the download report goes out only once across all three.
     */
    private static String PREF_NAME = "install_pref";
    Activity activity;
    private LoadMakSekure makSekure;
    private int adsSuccess = 0;
    private String countResponse = "";
    private String baseUrl = "";
    /**
     * Never cleared, so calling loadAds again adds the next reply's entries after the previous
     * ones.
     */
    private ArrayList<AdsItem> adsList;
    public OnListAdsLoadedListener listener;


    public ListAdsLoader(Activity activity) {
        this.activity = activity;
        makSekure = new LoadMakSekure(this.activity);
        baseUrl = makSekure.KetchAdsService();
        adsList = new ArrayList<>();
        setListener(listener);
        // Only an activity implementing OnListAdsLoadedListener is picked up here; any other host
        // must call setListener before the queued reply is delivered.
        if (this.activity instanceof OnListAdsLoadedListener) {
            listener = (OnListAdsLoadedListener) activity;
        }

        // Without a connection nothing is queued and no callback follows until loadAds is called
        // again.
        if(ConnectivityReceiver.isConnected()){
            loadAds();
        }

    }

    public void setListener(OnListAdsLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * A repeat call skips the download report, because the flag is already stored, and fetches the
     * list ads again.
     */
    public void loadAds() {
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
        // Mode 0 is MODE_PRIVATE. It returns the stored flag from before the call, writing true
        // the first time, so only the first call ever returns false.
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(),
                0);
        boolean prevInstalled = prefs.getBoolean(PREF_NAME, false);
        if (!prevInstalled) {
            prefs.edit().putBoolean(PREF_NAME, true).apply();
        }
        return prevInstalled;
    }

    private void notifyListener() {
        // For example, success 1 with three parsed entries calls onAdsLoaded with all three, while
        // success 0, or an empty array, means no callback.
        boolean givenAdIsVisible = (adsSuccess == 1) && adsList.size() > 0;
        if (givenAdIsVisible && adsList != null) {
            // Hands over the loader's own list, which keeps growing if loadAds runs again.
            listener.onAdsLoaded(adsList);
        }
    }

    // Calls the api to get ads -- for display in grid or ad dialog etc.
    private void fetchAds() {
        try {
            String url = baseUrl + AdsConstants.adEndpoint;
            StringRequest mitAdsCheck = new StringRequest(Request.Method.POST,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Delivered on the main thread by Volley, so parsing and the listener
                            // callback both run there.
                            parseAdsResponse(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The error is logged and the listener is left uncalled.
                            Log.e("Error Grid Ads", " MitListAds::  ==>" + error.getMessage());
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put(AdsConstants.packageNameKey, activity.getPackageName());
                    // The list ad type selects which ad set the server returns for this package.
                    parameters.put(AdsConstants.adTypeKey, AdsConstants.listAdType);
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
            e.printStackTrace();
        }
    }

    private void parseAdsResponse(String response) {
        //Parse the Response and Fill the Ads List
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing or non-integer "success" throws here, and adsSuccess keeps its previous
            // value for the check in notifyListener.
            adsSuccess = jsonObject.getInt("success");
            if (adsSuccess == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonAdItem = jsonArray.getJSONObject(j);
                    String adAppName = jsonAdItem.getString("app_name");
                    String adAppPackage = jsonAdItem.getString("package_name");
                    String adAppIconUrl = jsonAdItem.getString("app_icon");

                    AdsItem adItem = new AdsItem();
                    adItem.setAppName(adAppName);
                    adItem.setPackageName(adAppPackage);
                    adItem.setIconUrl(adAppIconUrl);
                    // An entry lacking "app_name", "package_name" or "app_icon" throws before this
                    // add, ending the loop with the earlier entries kept.
                    adsList.add(adItem);
                    AdsItem.setItems(adsList);
                }
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
        // Called whether or not parsing succeeded; the checks in notifyListener decide whether
        // anything is delivered.
        notifyListener();
    }

    //Sends a count that the app is downloaded.
    private void sendDownloadCount() {
        try {
            // Only this app's package name is posted; the reply is stored in countResponse and
            // errors are ignored.
            String url = baseUrl + "updatedownloadcount.php";
            StringRequest mitAdsDownloadCount = new StringRequest(Request.Method.POST,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            countResponse = response;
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
     * Sends the host app's package as the source and the tapped app's package as the target; the
     * reply overwrites countResponse.
     */
    public void sendClickCount(final String frompackage) {
        try {
            String url = baseUrl + "updatecount.php";
            StringRequest mitAdsClickCount = new StringRequest(Request.Method.POST,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            countResponse = response;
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

    /**
     * Called with the parsed list at most once per successful, non-empty reply.
     */
    public interface OnListAdsLoadedListener {
        void onAdsLoaded(ArrayList<AdsItem> items);
    }
}
