/*
 * Holds the string constants used to build ad requests: the endpoint name, the form field keys,
 * the ad-type codes sent as values, and the content type for form-encoded bodies.
 */
package photo.villa.editor.editordiamonds.MitUtils.AdsGridServiceUtils;

public class AdsConstants {

    public static final String adEndpoint = "getad.php";
    public static final String packageNameKey = "packagename";
    public static final String adTypeKey = "adtype";
    public static final String gridAdType = "1";
    public static final String backDialogAdType = "2";

    public static final String otherAdType = "3";

    public static final String listAdType = "5";


    public static final String fromPackageNameKey = "frompackagename";
    public static final String clickedPackageNameKey = "clickedpackagename";
    /**
     * Form-encoded bodies send parameters as key=value pairs joined by ampersands, encoded as
     * UTF-8.
     */
    public static final String contentType = "application/x-www-form-urlencoded; charset=UTF-8";
}
