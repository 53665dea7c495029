package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class in its methods,
 * and the SDK 35 jar lacks it, so WallpaperManager can't load without an empty class of this name.
 */
public final class WallpaperDescription {
}
