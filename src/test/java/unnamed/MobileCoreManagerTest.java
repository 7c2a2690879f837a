/*
 * Robolectric tests for MobileCoreManager. Before each test, the manager's static state is cleared
 * by reflection and a fresh Activity is built. Each test then judges what getInstance and showAd
 * did from two things: the lines the MobileCore stub logs and the latest alert dialog. The tests
 * rely on MobileCoreManager having static fields named instance and showCount. They also rely on
 * it reading its settings from the application meta-data and the manifest entries edited here.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.ironsource.mobilcore.InstallationTracker;
import com.ironsource.mobilcore.MobileCoreReport;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.lang.reflect.Field;

import musicsites.MusicSiteServer;

@RunWith(RobolectricTestRunner.class)
public class MobileCoreManagerTest {
	/**
	 * Holds the .mp3 folder that the local ad server answers from; JUnit deletes it after each
	 * test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Activity activity;
	private ShadowPackageManager packages;

	@Before
	public void setUp() throws Exception {
		// Without this, a manager left from an earlier test in the same JVM would come back from
		// getInstance, and its checks and init would not run again.
		resetManager();
		activity = Robolectric.setupActivity(Activity.class);
		// Edits this shadow's package info to stand in for manifest changes, such as meta-data,
		// receivers and services.
		packages = shadowOf(activity.getPackageManager());
	}

	/** The manager's singleton and call counter are static: each start is that of a new process. */
	private static void resetManager() throws Exception {
		Field instance = MobileCoreManager.class.getDeclaredField("instance");
		Field showCount = MobileCoreManager.class.getDeclaredField("showCount");
		instance.setAccessible(true);
		showCount.setAccessible(true);
		instance.set(null, null);
		showCount.setInt(null, 0);
	}

	/**
	 * Returns the live meta-data Bundle of the installed package, creating it when the manifest
	 * declares none, so that values put here reach the manager.
	 */
	private Bundle metaData() {
		ApplicationInfo app = packages.getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
		if (app.metaData == null) {
			app.metaData = new Bundle();
		}
		return app.metaData;
	}

	/**
	 * Counts log lines for the tag that start with the prefix; for example, prefix "init" matches
	 * the stub's "init <key>" line.
	 */
	private static long logged(String tag, String prefix) {
		return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(prefix)).count();
	}

	/**
	 * Idles the main looper first so that a dialog posted to it has been shown; gives null when no
	 * dialog exists.
	 */
	private static String shownMessage() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void startInitsMobileCoreOnce() {
		MobileCoreManager manager = MobileCoreManager.getInstance(activity);

		// The second call must return the same object without logging init again.
		assertSame(manager, MobileCoreManager.getInstance(activity));
		assertEquals(1, logged("MobileCore", "init"));
		assertNull(shownMessage());
	}

	@Test
	public void failedRequirementShowsItsDialogAndSkipsInit() throws Exception {
		String missing = "Declare the MobileCore report service and installation tracker in the manifest.";
		// Any value other than the manager's own key breaks this requirement.
		metaData().putString("key_app_3", "ANOTHER_KEY");
		MobileCoreManager.getInstance(activity);
		assertEquals("The key_app_3 meta-data holds another app key.", shownMessage());
		metaData().remove("key_app_3");

		// removeReceiver hands back the removed entry, so it can be restored and each case breaks
		// exactly one requirement.
		ActivityInfo tracker = packages.removeReceiver(new ComponentName(activity, InstallationTracker.class));
		resetManager();
		MobileCoreManager.getInstance(activity);
		assertEquals(missing, shownMessage());
		packages.addOrUpdateReceiver(tracker);

		packages.removeService(new ComponentName(activity, MobileCoreReport.class));
		// This case expects the same message as the one before, so the old dialog must be cleared
		// or it would pass the check by itself.
		ShadowAlertDialog.reset();
		resetManager();
		MobileCoreManager.getInstance(activity);
		assertEquals(missing, shownMessage());
		// None of the three failed starts may reach init.
		assertEquals(0, logged("MobileCore", "init"));
	}

	@Test
	public void showAdPacesTheOfferWallAndShowsTheFetchedAd() throws Exception {
		// With one track in the folder, /ad answers with the text "Listen to Blue Moon".
		new File(folder.getRoot(), "Blue Moon.mp3").createNewFile();
		// Port 0 takes a free port, which is read back for the ad URL.
		HttpServer ads = MusicSiteServer.start(0, folder.getRoot());
		metaData().putString("ad_request_url", "http://127.0.0.1:" + ads.getAddress().getPort() + "/ad");
		MobileCoreManager manager = MobileCoreManager.getInstance(activity);
		try {
			// The expected pacing for the five calls is: call 1 opens the offer wall, call 2 shows
			// the fetched ad, calls 3 and 4 open no offer wall, and call 5 opens it again.
			manager.showAd(activity, "menu");
			assertEquals(1, logged("MobileCore", "showOfferWall"));
			manager.showAd(activity, "menu");
			assertEquals("Listen to Blue Moon", shownMessage());
			manager.showAd(activity, "menu");
			manager.showAd(activity, "menu");
			assertEquals(1, logged("MobileCore", "showOfferWall"));
			manager.showAd(activity, "menu");
			assertEquals(2, logged("MobileCore", "showOfferWall"));
		} finally {
			// Stopping in finally frees the server even when an assertion fails.
			ads.stop(0);
		}
	}

	@Test
	public void secondCallShowsNothingWithoutAnAd() {
		MobileCoreManager manager = MobileCoreManager.getInstance(activity);

		manager.showAd(activity, "menu");
		manager.showAd(activity, "menu");

		// The first call's offer wall is only logged by the stub, so a null here means the second
		// call showed no dialog without an ad URL.
		assertNull(shownMessage());
	}
}
