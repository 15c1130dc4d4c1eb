package android.app.wallpaper;

/**
 * Robolectric's wallpaper shadow names this Android 16 class, which SDK 35 lacks, so without it
 * WallpaperManager can't load under Robolectric. Nothing here uses it.
 */
public final class WallpaperDescription {
}
