/*
 * Checks the media list against real files written into Robolectric's emulated external storage
 * before the activity is built, since Main scans the storage only in onCreate. Each test then
 * reads the shown rows back from the list adapter, or drives the options menu and list taps, and
 * compares the rows, the stored "p2" and the started intent.
 */
package player.Allformats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/** The launcher: the media files of the storage, their four orders, the loop switch and the tap. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	Main main;

	/**
	 * Writes kilobytes × 1024 zero bytes and sets the change time in milliseconds, so Main's
	 * length/1024 and lastModified/1000 give back exactly the kilobytes and seconds passed in.
	 */
	static void write(String path, int kilobytes, long modifiedSeconds) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[kilobytes * 1024]);
		}
		file.setLastModified(modifiedSeconds * 1000);
	}

	@Before
	public void storage() throws IOException {
		// notes.txt is skipped as not media, music/a.mp3 is found only through the subfolder, and
		// c.MKV counts because its extension is matched in lower case.
		write("music/a.mp3", 3, 1000);
		write("b.mp4", 1, 2000);
		write("c.MKV", 2, 3000);
		write("notes.txt", 5, 4000);
		main = Robolectric.buildActivity(Main.class).setup().get();
	}

	List<String> rows() {
		ListAdapter adapter = main.getListAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) rows.add((String) adapter.getItem(i));
		return rows;
	}

	/**
	 * Builds a fresh menu on each call, so the Loop entry's check mark reflects the "p2" stored at
	 * that moment.
	 */
	MenuItem item(String title) {
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().equals(title)) return menu.getItem(i);
		}
		throw new AssertionError("no menu entry " + title);
	}

	@Test
	public void listsMediaFilesInEachOrder() {
		assertEquals(Arrays.asList("a.mp3", "b.mp4", "c.MKV"), rows());
		main.onOptionsItemSelected(item("Date"));
		// Dates 3000, 2000 and 1000 s mean Date puts the newest first.
		assertEquals(Arrays.asList("c.MKV", "b.mp4", "a.mp3"), rows());
		main.onOptionsItemSelected(item("Size"));
		// Sizes 3, 2 and 1 KB mean Size puts the largest first.
		assertEquals(Arrays.asList("a.mp3", "c.MKV", "b.mp4"), rows());
		main.onOptionsItemSelected(item("Type"));
		// Formats mkv, mp3 and mp4 sort alphabetically.
		assertEquals(Arrays.asList("c.MKV", "a.mp3", "b.mp4"), rows());
		main.onOptionsItemSelected(item("Name"));
		assertEquals(Arrays.asList("a.mp3", "b.mp4", "c.MKV"), rows());
	}

	@Test
	public void loopEntrySetsP2() {
		// a menu made anew shows the stored value
		assertFalse(item("Loop").isChecked());
		main.onOptionsItemSelected(item("Loop"));
		// The default 0 makes the check fail if the key was never written.
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(main).getInt("p2", 0));
		assertTrue(item("Loop").isChecked());
		main.onOptionsItemSelected(item("Loop"));
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(main).getInt("p2", 0));
		assertFalse(item("Loop").isChecked());
	}

	@Test
	public void tapOpensThePlayerWithItsExtras() {
		String[] files = {"music/a.mp3", "b.mp4"};
		for (int row = 0; row < files.length; row++) {
			// Rows follow the Name order set in onCreate: a.mp3 first, then b.mp4.
			shadowOf(main.getListView()).performItemClick(row);
			// Taking the next started intent consumes it, so each pass sees only its own tap.
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(vpa1.class.getName(), started.getComponent().getClassName());
			assertEquals(new File(Environment.getExternalStorageDirectory(), files[row]).getAbsolutePath(),
					started.getStringExtra("videofilename"));
			// Only mp4 is a video format; mp3 is audio.
			assertEquals(row == 1, started.getBooleanExtra("isVideo", false));
		}
	}
}
