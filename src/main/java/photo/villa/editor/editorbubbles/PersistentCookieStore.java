/*
 * Persists HTTP cookies per host as JSON strings in a private SharedPreferences file and serves
 * them back through the java.net.CookieStore interface. The constructor rebuilds the in-memory map
 * from every stored host, dropping cookies whose absolute expiry time has passed. Each change to
 * one host's cookies (add, remove) rewrites only that host's preference key through save. Expiry
 * is kept as an absolute time in milliseconds beside each cookie, because HttpCookie's max-age
 * counts from the moment the object was created. All public methods are synchronized on the store,
 * so the map and the preferences change together.
 */
package photo.villa.editor.editorbubbles;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cookie store for {@link CookieHelper} that keeps the cookies of each host in the
 * app's preferences, so they are still there after a restart
 */
public class PersistentCookieStore implements CookieStore {
	/**
	 * Name of the preferences file; each key in it is a lowercased host and each value is a JSON
	 * array of that host's cookies.
	 */
	private static final String PREFS_NAME = "cookies";

	/**
	 * Private-mode preferences written with commit, so each save finishes before add, remove or
	 * removeAll returns.
	 */
	private final SharedPreferences prefs;
	// host -> (cookie -> expiry time in ms, -1 for a session cookie)
	private final Map<String, Map<HttpCookie, Long>> cookies = new HashMap<>();

	/**
	 * Loads every host key eagerly, so get works right after construction without reading the
	 * preferences again.
	 */
	public PersistentCookieStore(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// One clock reading for the whole load, so every cookie is checked for expiry and given
		// its remaining max-age against the same instant.
		long now = System.currentTimeMillis();
		// prefs.getAll yields each host key with its JSON text; String.valueOf turns the stored
		// value into the text that JSONArray parses.
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			// LinkedHashMap keeps cookies in their saved order, and save writes them back in that
			// order.
			Map<HttpCookie, Long> hostCookies = new LinkedHashMap<>();
			try {
				JSONArray array = new JSONArray(String.valueOf(entry.getValue()));
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					long expiry = json.getLong("expiry");
					// -1 marks a session cookie, which is kept across restarts; any other expiry
					// at or before now is skipped and left out of the map.
					if (expiry != -1 && expiry <= now) {
						continue;
					}
					// optString's fallbacks read a missing value back as "" and a missing domain
					// or path back as null.
					HttpCookie cookie = new HttpCookie(json.getString("name"), json.optString("value", ""));
					cookie.setDomain(json.optString("domain", null));
					cookie.setPath(json.optString("path", null));
					cookie.setSecure(json.optBoolean("secure"));
					cookie.setVersion(json.optInt("version"));
					// Example: saved with expiry 4,600,000 and loaded at now 2,000,000, the cookie
					// gets max-age (4,600,000 - 2,000,000) / 1000 = 2600 s, so hasExpired stays
					// true to the original time.
					cookie.setMaxAge(expiry == -1 ? -1 : (expiry - now) / 1000);
					hostCookies.put(cookie, expiry);
				}
			} catch (JSONException e) {
				// A malformed array stops parsing at that entry, and the cookies read before it
				// are still kept.
				e.printStackTrace();
			}
			// The host is added even when it has no live cookies, so it may hold an empty map;
			// getURIs leaves such hosts out.
			cookies.put(entry.getKey(), hostCookies);
		}
	}

	@Override
	public synchronized void add(URI uri, HttpCookie cookie) {
		// The URI's host is preferred; without it the cookie's own domain is the key, and with
		// neither the key is "".
		String host = uri != null && uri.getHost() != null ? uri.getHost() : cookie.getDomain();
		host = host == null ? "" : host.toLowerCase();
		// Creates the per-host map on first use so the later remove and put have somewhere to act.
		Map<HttpCookie, Long> hostCookies = cookies.get(host);
		if (hostCookies == null) {
			hostCookies = new LinkedHashMap<>();
			cookies.put(host, hostCookies);
		}
		// a cookie with the same name, domain and path replaces the old one; max-age 0 only deletes it
		hostCookies.remove(cookie);
		// Max-age 0 deletes: the old cookie was removed above and nothing is added back.
		if (cookie.getMaxAge() != 0) {
			// Negative max-age means a session cookie (-1); otherwise, for example, max-age 3600
			// at time 1,000,000 ms gives expiry 4,600,000 ms.
			long expiry = cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000;
			hostCookies.put(cookie, expiry);
		}
		// Saves even for a deletion, so a removed cookie does not reappear after a restart.
		save(host);
	}

	@Override
	public synchronized List<HttpCookie> get(URI uri) {
		// Lowercased to match the keys that add stores; a URI without a host looks up the "" key.
		String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase();
		List<HttpCookie> result = new ArrayList<>();
		for (Map.Entry<String, Map<HttpCookie, Long>> entry : cookies.entrySet()) {
			for (HttpCookie cookie : entry.getValue().keySet()) {
				// A cookie qualifies if it was stored under this exact host or its domain
				// attribute domain-matches the host; contains relies on HttpCookie equality (name,
				// domain, path) to skip a cookie found under two hosts.
				if (!cookie.hasExpired() && !result.contains(cookie) && (entry.getKey().equals(host)
						|| (cookie.getDomain() != null && HttpCookie.domainMatches(cookie.getDomain(), host)))) {
					result.add(cookie);
				}
			}
		}
		return result;
	}

	@Override
	public synchronized List<HttpCookie> getCookies() {
		// Every unexpired cookie across all hosts, with equal cookies from different hosts listed
		// once.
		List<HttpCookie> result = new ArrayList<>();
		for (Map<HttpCookie, Long> hostCookies : cookies.values()) {
			for (HttpCookie cookie : hostCookies.keySet()) {
				if (!cookie.hasExpired() && !result.contains(cookie)) {
					result.add(cookie);
				}
			}
		}
		return result;
	}

	@Override
	public synchronized List<URI> getURIs() {
		List<URI> result = new ArrayList<>();
		for (Map.Entry<String, Map<HttpCookie, Long>> entry : cookies.entrySet()) {
			if (!entry.getValue().isEmpty()) {
				// Only hosts that still hold a cookie are listed; "//" + host gives a URI whose
				// only part is that host.
				result.add(URI.create("//" + entry.getKey()));
			}
		}
		return result;
	}

	@Override
	public synchronized boolean remove(URI uri, HttpCookie cookie) {
		boolean removed = false;
		for (Map.Entry<String, Map<HttpCookie, Long>> entry : cookies.entrySet()) {
			// A null URI removes the cookie from every host; otherwise the host is compared
			// ignoring case, and a URI without a host matches none.
			if ((uri == null || entry.getKey().equalsIgnoreCase(uri.getHost()))
					&& entry.getValue().remove(cookie) != null) {
				removed = true;
				// Saved inside the loop, once per host that lost the cookie.
				save(entry.getKey());
			}
		}
		return removed;
	}

	@Override
	public synchronized boolean removeAll() {
		// True when any host key existed, even one whose cookie map was empty.
		boolean removed = !cookies.isEmpty();
		cookies.clear();
		// Clears the whole preferences file, matching the emptied map.
		prefs.edit().clear().commit();
		return removed;
	}

	// Writes the cookies of one host to the preferences
	private void save(String host) {
		// An absent or empty host drops its key instead of writing an empty array.
		Map<HttpCookie, Long> hostCookies = cookies.get(host);
		if (hostCookies == null || hostCookies.isEmpty()) {
			prefs.edit().remove(host).commit();
			return;
		}
		JSONArray array = new JSONArray();
		try {
			for (Map.Entry<HttpCookie, Long> entry : hostCookies.entrySet()) {
				HttpCookie cookie = entry.getKey();
				JSONObject json = new JSONObject();
				json.put("name", cookie.getName());
				json.put("value", cookie.getValue());
				json.put("domain", cookie.getDomain());
				json.put("path", cookie.getPath());
				json.put("secure", cookie.getSecure());
				json.put("version", cookie.getVersion());
				json.put("expiry", entry.getValue());
				array.put(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The array is written even if a JSONException cut the loop short, so only the cookies put
		// before it are saved.
		prefs.edit().putString(host, array.toString()).commit();
	}
}
