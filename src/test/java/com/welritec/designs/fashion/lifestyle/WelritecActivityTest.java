/*
 * Robolectric tests run the app's launcher activity end to end. Each test calls open to start it
 * and optionally move the pager, then asserts on what is shown, saved, sent or toasted. shown
 * picks the page in view and returns its bitmap, and asset decodes a bundled picture so the two
 * can be compared with sameAs. Pager page n shows picture n+1, and the last page read is stored
 * under the default preferences key "index".
 */
package com.welritec.designs.fashion.lifestyle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lifestyleapps.girls.eye.makeup.fashion.free.R;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelritecActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void launchShowsFirstPictureAndButtons() throws Exception {
		ViewPager pager = open(-1);
		assertEquals(44, pager.getAdapter().getCount());
		// Page 0 shows bg1 because picture files are numbered from one.
		assertTrue(shown(pager).sameAs(asset(1)));
		assertTrue(pager.getRootView().findViewById(R.id.btnWall).isShown());
		assertTrue(pager.getRootView().findViewById(R.id.btnShare).isShown());
	}

	@Test
	public void browsingShowsPageAndSavesIndexOfLastBuiltPageLessOne() throws Exception {
		ViewPager pager = open(5);
		assertTrue(shown(pager).sameAs(asset(6)));
		// Page 6 is built last, as the neighbour of page 5.
		assertEquals(5, PreferenceManager.getDefaultSharedPreferences(context).getInt("index", 0));
	}

	@Test
	public void reopensAtSavedIndexAndFallsBackToFirstPage() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("index", 7).commit();
		assertEquals(7, open(-1).getCurrentItem());
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("index", -1).commit();
		// A negative saved index still opens on page 0.
		assertEquals(0, open(-1).getCurrentItem());
	}

	@Test
	public void backFinishes() throws Exception {
		Activity activity = (Activity) open(-1).getContext();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void setWallpaperSetsVisiblePicture() throws Exception {
		open(3).getRootView().findViewById(R.id.btnWall).performClick();
		// FLAG_SYSTEM reads back the home-screen bitmap that the shadow recorded from the click.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertTrue(wallpaper.sameAs(asset(4)));
		assertEquals("Image has set as Wallpaper ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsVisiblePictureAsJpeg() throws Exception {
		ViewPager pager = open(3);
		pager.getRootView().findViewById(R.id.btnShare).performClick();
		Intent intent = shadowOf((Activity) pager.getContext()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("image/*", intent.getType());
		String path = ((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
		assertEquals(Environment.getExternalStorageDirectory() + "/makeup.jpg", path);
		// A JPEG file starts with the bytes FF D8, so its second byte is 0xD8.
		assertEquals((byte) 0xd8, Files.readAllBytes(Paths.get(path))[1]);
		// JPEG is lossy, so each of blue, green and red at one pixel must match within 4; shifts
		// 0, 8 and 16 skip alpha. For example, expected 0xFF336699 against sent 0xFF34669A passes.
		int sent = BitmapFactory.decodeFile(path).getPixel(9, 9), expected = asset(4).getPixel(9, 9);
		for (int shift = 0; shift < 24; shift += 8) {
			assertEquals(expected >> shift & 0xff, sent >> shift & 0xff, 4);
		}
		Files.delete(Paths.get(path));
		// A directory at the file's path makes the write fail, so the second share must show the
		// failure toast.
		Files.createDirectory(Paths.get(path));
		pager.getRootView().findViewById(R.id.btnShare).performClick();
		assertEquals("Image could not be shared", ShadowToast.getTextOfLatestToast());
	}

	/** Starts the app from its launch intent and, unless page is -1, moves to that page. */
	private ViewPager open(int page) throws Exception {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The activity class is taken at run time from the launch intent's component.
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
		if (page >= 0) {
			// Passing false skips the scroll animation so the page is current at once.
			pager.setCurrentItem(page, false);
		}
		// Idling runs posted work such as layout and page building before any assertion reads the
		// views.
		shadowOf(Looper.getMainLooper()).idle();
		return pager;
	}

	private static Bitmap shown(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The page in view is the child whose left edge equals the pager's scroll offset; if
			// none lines up, the test fails.
			if (page.getLeft() == pager.getScrollX()) {
				return ((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap();
			}
		}
		throw new AssertionError("no page in view");
	}

	private Bitmap asset(int number) throws Exception {
		// number is the picture's file number, which is one more than its page index.
		return BitmapFactory.decodeStream(context.getAssets().open("rose/bg" + number + ".png"));
	}
}
