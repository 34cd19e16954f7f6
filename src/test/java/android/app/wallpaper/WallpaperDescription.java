// Test classpath only: Robolectric 4.18.1's ShadowWallpaperManager refers to this class, which the SDK 35
// android-all jar lacks; without it every WallpaperManager call fails with NoClassDefFoundError under the host.
package android.app.wallpaper;

/**
 * Empty on purpose: only the presence of the class is needed.
 */
public final class WallpaperDescription {
}
