/*
 * Robolectric tests of the app's entry points, run against its manifest and resources. The
 * launcher intent must open MainActivity with the picker list showing and its progress circle
 * hidden. Link intents resolve to GoeIntentReceiveActivity, which on create stores a flag in
 * shared preferences for a listed host and ignores back presses. After a short delay on the main
 * looper it starts UnityPlayerActivity and finishes.
 */
package jp.zalvilio.rwmsy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.dordalia.MainActivity;
import com.unity3d.player.UnityPlayerActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import jp.zalvilio.unityplugin.GoeIntentReceiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void launcherShowsFriendPicker() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("jp.zalvilio.rwmsy");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// setup() runs create, start and resume, so the visibility checks see the laid-out views.
		Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.com_facebook_picker_list_view).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.com_facebook_picker_activity_circle).getVisibility());
	}

	/**
	 * The whole preferences map is compared, so this passes only if nothing else in the same test
	 * wrote to that file; the second call in unlistedHostOrNoLinkFlagsNothing depends on the first
	 * writing nothing.
	 */
	private void assertFlagsThenHandsOver(Intent intent, Map<String, ?> flags) {
		Activity activity = Robolectric.buildActivity(GoeIntentReceiveActivity.class, intent).create().get();
		assertEquals(flags, app.getSharedPreferences("jp.zalvilio.rwmsy", 0).getAll());
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		// Ten milliseconds of looper time lets the pending handover run, and the back press before
		// it must not have finished the activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		assertEquals(UnityPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void linkFlagsListedHost() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rwmsy://present")).addCategory(Intent.CATEGORY_BROWSABLE);
		assertEquals(GoeIntentReceiveActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
		assertFlagsThenHandsOver(link, Collections.singletonMap("present", 1));
	}

	@Test
	public void unlistedHostOrNoLinkFlagsNothing() {
		assertFlagsThenHandsOver(new Intent(Intent.ACTION_VIEW, Uri.parse("rwmsy://nosuchhost")), Collections.emptyMap());
		assertTrue(ShadowLog.getLogsForTag("GoeIntentReceiveActivity").isEmpty());
		assertFlagsThenHandsOver(new Intent(), Collections.emptyMap());
		// ShadowLog keeps entries from the whole test, so index 0 is the first log under this tag,
		// and the check above shows it came from the intent with no data.
		assertEquals(Log.ERROR, ShadowLog.getLogsForTag("GoeIntentReceiveActivity").get(0).type);
	}
}
