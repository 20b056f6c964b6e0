package player.Allformats;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The app's start: lists the media files of the storage, sorts them by the order picked in the menu,
 * sets the players' loop preference "p2" and opens the tapped file in the player.
 */
public class Main extends ListActivity {

	/**
	 * Entries are lowercase because addMedia lowercases the extension before the lookup.
	 */
	static final List<String> VIDEO = Arrays.asList("3gp", "mp4", "m4v", "avi", "mkv", "flv", "wmv", "mov", "mpg", "rmvb", "webm");
	static final List<String> AUDIO = Arrays.asList("mp3", "wav", "ogg", "m4a", "aac", "flac", "wma", "amr");
	// menu entries: the sort orders by their index, then the loop switch
	static final String[] ORDERS = {"Name", "Date", "Size", "Type"};
	/**
	 * The loop switch's id is 4, just after the sort ids 0 to 3. Keep comparators in the same
	 * order as ORDERS, because a sort item's id is used as an index into comparators.
	 */
	static final int LOOP = ORDERS.length;
	final List<Comparator<fileOjb>> comparators = Arrays.asList(new MyComparableByName(),
			new MyComparableByDate(), new MyComparableBySize(), new MyComparableByType());
	final List<fileOjb> files = new ArrayList<fileOjb>();
	SharedPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		addMedia(Environment.getExternalStorageDirectory());
		sort(comparators.get(0));
	}

	// adds one fileOjb for each media file of the folder and its subfolders
	void addMedia(File folder) {
		File[] children = folder.listFiles();
		// listFiles gives null for an unreadable folder, so that folder adds nothing.
		if (children == null) return;
		for (File file : children) {
			if (file.isDirectory()) {
				addMedia(file);
				continue;
			}
			String name = file.getName();
			int dot = name.lastIndexOf('.');
			// Only the text after the last dot counts: "c.MKV" gives "mkv". A name with no dot, or
			// one ending in a dot, gives "", which neither list holds.
			String format = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
			if (!VIDEO.contains(format) && !AUDIO.contains(format)) continue;
			fileOjb media = new fileOjb();
			media.name = name;
			media.path = file.getAbsolutePath();
			media.format = format;
			// Whole KiB, rounded down: 1536 bytes gives 1, and anything under 1024 bytes gives 0.
			media.size = (int) (file.length() / 1024);
			media.dateadd = (int) (file.lastModified() / 1000);
			files.add(media);
		}
	}

	// sorts the files and shows their names
	void sort(Comparator<fileOjb> order) {
		Collections.sort(files, order);
		List<String> names = new ArrayList<String>();
		for (fileOjb media : files) names.add(media.name);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		for (int i = 0; i < ORDERS.length; i++) menu.add(Menu.NONE, i, i, ORDERS[i]);
		// the players loop unless "p2" is 1, its default
		menu.add(Menu.NONE, LOOP, LOOP, "Loop").setCheckable(true).setChecked(preferences.getInt("p2", 1) != 1);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == LOOP) {
			// Any stored value other than 1 turns into 1.
			int p2 = preferences.getInt("p2", 1) == 1 ? 2 : 1;
			preferences.edit().putInt("p2", p2).commit();
			item.setChecked(p2 == 2);
		} else {
			sort(comparators.get(item.getItemId()));
		}
		return true;
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		// The position matches an index into files only because sort builds the rows in the order
		// of files.
		fileOjb media = files.get(position);
		Intent intent = new Intent(this, vpa1.class);
		intent.putExtra("videofilename", media.path);
		// Audio opens the same player, with false.
		intent.putExtra("isVideo", VIDEO.contains(media.format));
		startActivity(intent);
	}
}
