package android.app.wallpaper;

/**
 * Stands in for the API 36 class of this name, which android-all 15 lacks: Robolectric 4.18.1's
 * ShadowWallpaperManager names it in its methods, and cannot load without it at sdk 35.
 */
public final class WallpaperDescription {
}
