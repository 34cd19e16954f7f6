/*
 * Keeps one process-wide java.net CookieManager, backed by a PersistentCookieStore and accepting
 * every cookie, which init creates only on API 9 and above. addCookies looks up the cookies stored
 * for a URL and writes them into the outgoing connection's Cookie header. storeCookies passes the
 * response headers back to the manager so that Set-Cookie values are kept. init has to run first:
 * until then getCookieManager returns null and both methods do nothing.
 */
package photo.villa.editor.editorbubbles;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * Helper class to apply/store server cookies
 */
public class CookieHelper {
	private static CookieManager cookieManager;

	@RequiresApi(api = 9)
	public static void createCookieManager(Context context) {
		cookieManager = new CookieManager(new PersistentCookieStore(context),
				CookiePolicy.ACCEPT_ALL);
	}

	public static void init(Context context) {
		// Below GINGERBREAD no manager is created, so the cookie calls stay no-ops for the rest of
		// the process.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			createCookieManager(context);
		}
	}
	
	/**
	 * Add cookies to the Http Header if exists
	 * @param connection
	 * @param url
	 * @throws IOException
	 */
	public static void addCookies(HttpURLConnection connection, String url) throws IOException {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			CookieManager cookieManager = getCookieManager();
			if (cookieManager != null) {
				// The request's existing properties are passed as the header map that the manager
				// adds to.
				Map<String, List<String>> cookie = cookieManager.get(
						URI.create(url), connection.getRequestProperties());
				if (cookie != null && cookie.size() > 0
						&& cookie.get("Cookie").size() > 0) {

					// Several stored cookies are joined into one header value, e.g. "a=1" and
					// "b=2" become "a=1; b=2".
					connection.addRequestProperty("Cookie",
							TextUtils.join("; ", cookie.get("Cookie")));
				}
			}
		}
	}

	public static void storeCookies(HttpURLConnection connection, String url) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				CookieManager cookieManager = getCookieManager();
				if (cookieManager != null) {
					cookieManager.put(URI.create(url),
							connection.getHeaderFields());
				}
			}
		} catch (Throwable e) {
			// Any Throwable, including a checked IOException from put, reaches the caller
			// unchanged even though this method declares no checked exception.
			throw rethrow(e);
		}
	}

	public static CookieManager getCookieManager() {
		return cookieManager;
	}

	// Passes checked exceptions such as IOException on without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, so the original throwable is thrown as is and the
		// method never returns normally.
		throw (T) thrown;
	}
}
