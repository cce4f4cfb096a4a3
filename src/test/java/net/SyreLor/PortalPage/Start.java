/*
 * Launches the app under Robolectric the way a launcher would, and, as a test of its own, prints
 * the resulting view tree. Each printed line gives a view's class, its parent field name or
 * resource id, its position, size and visibility. The launch step is shared by the other tests, so
 * the media setup it does first applies to every screen they open.
 */
package net.SyreLor.PortalPage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app on its host, Robolectric, as a user's launcher does: the launcher activity is
 * resolved from the manifest, created, resumed and given window focus; then the menu's buttons
 * and their places are printed. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/** The launcher activity of this app's manifest, started and focused. */
	public static Activity launch() throws Exception {
		// Robolectric's MediaPlayer plays only media that it has been told of; each sound gets 1 s.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// setPackage limits the query to this app's activities. Only the first match is used, and
		// an empty result would throw IndexOutOfBoundsException.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		// The activity class is loaded by name from the resolved info; asSubclass throws
		// ClassCastException if it is not an Activity.
		Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
		// setup runs create, start, post-create, resume and visible in that order; focus is given
		// last, as on a device once the window shows.
		return Robolectric.buildActivity(launcher, main).setup().windowFocusChanged(true).get();
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		// Runs anything posted to the main thread during start before the tree is printed.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("Started " + activity.getClass().getName());
		print(activity.findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		// A view with no positive id starts with a blank name. A public field of its parent that
		// holds the view replaces either the blank or the resource name.
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		for (java.lang.reflect.Field field : view.getParent().getClass().getFields())
			try {
				// A refused access leaves the name as it was.
				if (field.get(view.getParent()) == view) id = field.getName();
			} catch (IllegalAccessException e) {
			}
		// Each line holds the indent, class, name, left and top within the parent, width by
		// height, and "(hidden)" for any view that is not VISIBLE.
		System.out.printf("%s%s %s at (%d, %d), %d x %d%s%n", indent, view.getClass().getSimpleName(), id,
				view.getLeft(), view.getTop(), view.getWidth(), view.getHeight(),
				view.getVisibility() == View.VISIBLE ? "" : " (hidden)");
		// Children are printed depth first, two spaces deeper per level.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
