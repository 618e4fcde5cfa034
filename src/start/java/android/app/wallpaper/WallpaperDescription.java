// Host stand-in: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which
// SDK 35 lacks, and without it WallpaperManager cannot load in the host. Nothing uses it on SDK 35.
package android.app.wallpaper;

public final class WallpaperDescription {
}
