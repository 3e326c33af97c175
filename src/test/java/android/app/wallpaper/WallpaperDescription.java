// Host part: an empty stand-in for SDK 36's WallpaperDescription, which SDK 35 lacks and
// without which Robolectric 4.18.1's wallpaper shadow cannot load.
package android.app.wallpaper;

/**
 * It declares no members, so only the class's presence can matter.
 */
public class WallpaperDescription {
}
