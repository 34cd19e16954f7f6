/*
 * Builds a base URL from LoadMakSekure and takes the activity as listener if it implements
 * AdsGridListener. When the device is connected, it calls loadAds at construction. loadAds reports
 * a download on the first recorded run, then posts a form-encoded request for ad type 1.
 * parseAdsResponse turns the reply's "data" array into AdItem objects, adds them to adItems and
 * publishes the list through AdItem.setItems. notifyListener then hands the list over only after a
 * successful reply. sendClickCount is a separate public report and does not depend on the ad list.
 */
package photo.villa.editor.editorbubbles.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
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

import photo.villa.editor.editorbubbles.MitUtils.LoadMakSekure;
import photo.villa.editor.editordiamonds.MitUtils.AdsGridServiceUtils.AppController;
import photo.villa.editor.editordiamonds.utils.ConnectivityReceiver;

public class AdsGridLoader {
	Activity activity;
	private ArrayList<AdItem> adItems;
	private LoadMakSekure loader;
	/**
	 * Holds the "success" value of the last parsed reply. It stays 0 until a reply parses, and
	 * only the value 1 lets notifyListener fire.
	 */
	private int successCode = 0;
	/**
	 * Holds the raw body of the most recent download-count or click-count reply.
	 */
	private String lastResponse = "";
	public AdsGridListener listener;
	/**
	 * AdsListLoader reads the same key from the same preferences file, named after the package, so
	 * whichever loader runs first marks the run.
	 */
	private static String PREFS_KEY = "install_pref";
	private String baseUrl = "";

	public AdsGridLoader(Activity activity) {

		this.activity = activity;

		loader = new LoadMakSekure(this.activity);
		// Each endpoint name is appended to this, e.g. baseUrl + "getad.php".
		baseUrl = loader.KetchAdsService();

		adItems = new ArrayList<AdItem>();
		// The field is still null here, so the listener stays null unless the activity implements
		// AdsGridListener or setListener is called later.
		setListener(listener);
		if (this.activity instanceof AdsGridListener) {
			this.listener = (AdsGridListener) this.activity;
		}

		// Offline, nothing is sent at construction; loadAds can be called later.
		if (ConnectivityReceiver.isConnected()) {
			loadAds();
		}

	}

	public void setListener(AdsGridListener listener) {
		this.listener = listener;
	}

	/**
	 * Call this function to request server for ads
	 */
	public void loadAds() {
		// The stored flag is false on the first run, so the download count is sent once, on that
		// run, and skipped afterwards.
		if (!checkAndMarkFirstRun()) {
			sendDownloadCount();
		}
		fetchAds();
	}

	/**
	 * Returns the flag as it was before this call and then sets it, so the first call returns
	 * false and every later call returns true.
	 */
	private boolean checkAndMarkFirstRun() {

		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				activity.getPackageName(), Context.MODE_PRIVATE);
		boolean installed = sharedPreferences.getBoolean(PREFS_KEY, false);
		if (!installed) {
			sharedPreferences.edit().putBoolean(PREFS_KEY, true).apply();
		}
		return installed;
	}

	private void notifyListener() {
		// Requires both a success code of 1 from the last parse and at least one accumulated item.
		boolean hasReceivedData = successCode == 1
				&& (adItems.size() > 0) ? true : false;
		if (hasReceivedData) {
			if (adItems != null)
				listener.onAdsLoaded(adItems);
		}
	}

	/**
	 * This function is used to call ads by sending POST request to server
	 */
	private void fetchAds() {
		try {
			String requestURL = baseUrl + ApiConstants.GET_AD_PATH;
			// method 1 is POST
			StringRequest myReq = new StringRequest(Request.Method.POST, requestURL,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							parseAdsResponse(response);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("Error Grid Ads", "==>" + error.getMessage());
						}
					}) {
				@Override
				protected Map<String, String> getParams() {

					// The body carries packagename set to this app's package and adtype "1".
					// AdsListLoader sends "5" to the same endpoint.
					Map<String, String> params = new HashMap<>();
					params.put(ApiConstants.PARAM_PACKAGE_NAME,
							activity.getPackageName());
					params.put(ApiConstants.PARAM_AD_TYPE,
							ApiConstants.AD_TYPE_1);
					return params;
				}

				@Override
				public String getBodyContentType() {
					return ApiConstants.CONTENT_TYPE_FORM_URLENCODED;
				};
			};
			AppController.getInstance().addToRequestQueue(myReq);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This function is used to parse the data from the response
	 */
	private void parseAdsResponse(String response) {
		JSONObject jObj = null;

		try {
			// Non-JSON input or a missing "success" key throws JSONException, which is only
			// logged. successCode keeps its earlier value, and notifyListener still runs.
			jObj = new JSONObject(response);
			successCode = jObj.getInt("success");
			if (successCode == 1) {
				JSONArray jArray = jObj.getJSONArray("data");
				// Every entry needs app_name, package_name and app_icon. A missing key throws and
				// ends the loop, and the items already added stay in the list.
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject j1 = jArray.getJSONObject(i);
					String appName = j1.getString("app_name");
					String packageName = j1.getString("package_name");
					String iconUrl = j1.getString("app_icon");
					AdItem ad = new AdItem();
					ad.setAppName(appName);
					ad.setPackageName(packageName);
					ad.setIconUrl(iconUrl);
					// adItems is not cleared between loads, so each loadAds adds to what earlier
					// replies left.
					adItems.add(ad);
					AdItem.setItems(adItems);

				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		notifyListener();
	}

	/**
	 * This function is used to report a download of the application to the
	 * server
	 */
	private void sendDownloadCount() {
		try {
			// The reply is only kept in lastResponse, and errors are ignored.
			String updateDownloadCountUrl = baseUrl + "updatedownloadcount.php";
			// method 1 is POST
			StringRequest updateDownloadCountRequest = new StringRequest(Request.Method.POST,
					updateDownloadCountUrl,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							lastResponse = response;
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					}) {
				@Override
				protected Map<String, String> getParams() {

					// Only this app's package name is reported.
					Map<String, String> params = new HashMap<>();
					params.put(ApiConstants.PARAM_PACKAGE_NAME,
							activity.getPackageName());

					return params;
				}

				@Override
				public String getBodyContentType() {
					return ApiConstants.CONTENT_TYPE_FORM_URLENCODED;
				};
			};

			AppController.getInstance().addToRequestQueue(
					updateDownloadCountRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This function is used to report a click on an advertised application to
	 * the server
	 */
	public void sendClickCount(String packageName) {

		try {
			// The report names both packages: frompackagename is this app and clickedpackagename
			// is the argument.
			String updateClickCountURL = baseUrl + "updatecount.php";
			// method 1 is POST
			StringRequest updateClickCountRequest = new StringRequest(Request.Method.POST,
					updateClickCountURL, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							lastResponse = response;
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					}) {
				@Override
				protected Map<String, String> getParams() {

					Map<String, String> params = new HashMap<>();
					params.put(ApiConstants.PARAM_FROM_PACKAGE_NAME,
							activity.getPackageName());
					params.put(ApiConstants.PARAM_CLICKED_PACKAGE_NAME,
							packageName);
					return params;
				}

				@Override
				public String getBodyContentType() {
					return ApiConstants.CONTENT_TYPE_FORM_URLENCODED;
				};
			};
			AppController.getInstance().addToRequestQueue(updateClickCountRequest);
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the loaded ads
	 */
	public interface AdsGridListener {
		/**
		 * Receives this loader's whole accumulated list, not only the items from the latest reply.
		 */
		void onAdsLoaded(ArrayList<AdItem> adItems);
	}

}
