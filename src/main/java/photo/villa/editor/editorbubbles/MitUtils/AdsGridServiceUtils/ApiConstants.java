/*
 * Collects the endpoint path, form field names, ad-type values and request content type shared by
 * the ad loaders. The grid loader requests type "1" and the list loader requests type "5".
 */
package photo.villa.editor.editorbubbles.MitUtils.AdsGridServiceUtils;

public class ApiConstants {

	/**
	 * Relative path, appended to each loader's base URL.
	 */
	public static final String GET_AD_PATH = "getad.php";
	public static final String PARAM_PACKAGE_NAME = "packagename";
	public static final String PARAM_AD_TYPE = "adtype";
	public static final String AD_TYPE_1 = "1";
	public static final String AD_TYPE_2 = "2";
	public static final String AD_TYPE_5 = "5";
	public static final String AD_TYPE_3 = "3";
	public static final String PARAM_FROM_PACKAGE_NAME = "frompackagename";
	public static final String PARAM_CLICKED_PACKAGE_NAME = "clickedpackagename";

	/**
	 * Every loader request overrides getBodyContentType with this, matching the form fields that
	 * getParams returns.
	 */
	public static final String CONTENT_TYPE_FORM_URLENCODED = "application/x-www-form-urlencoded; charset=UTF-8";

}
