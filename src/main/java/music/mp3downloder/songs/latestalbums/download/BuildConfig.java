package music.mp3downloder.songs.latestalbums.download;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
