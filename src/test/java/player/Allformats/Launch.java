package player.Allformats;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListAdapter;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, through its MAIN/LAUNCHER intent, on the files of the folder named by
 * -Dmedia (copied into the emulated storage first), and prints the rows that its list shows.
 * Not a test that `mvn test` picks up: `mvn -q test -Dtest=Launch -Dmedia=DIR` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		// Without -Dmedia, Paths.get gets null and throws.
		Path media = Paths.get(System.getProperty("media"));
		Path storage = Environment.getExternalStorageDirectory().toPath();
		List<Path> files;
		try (Stream<Path> walk = Files.walk(media)) {
			files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
		}
		for (Path file : files) {
			// This keeps the layout below -Dmedia: DIR/music/a.mp3 is copied to music/a.mp3 in
			// storage.
			Path copy = storage.resolve(media.relativize(file).toString());
			Files.createDirectories(copy.getParent());
			// COPY_ATTRIBUTES keeps the modified times, so the Date order follows the originals.
			Files.copy(file, copy, StandardCopyOption.COPY_ATTRIBUTES);
		}
		Context context = RuntimeEnvironment.getApplication();
		// The start activity comes from the manifest's launcher entry, not from a fixed class.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		// The cast holds only while the launcher is a ListActivity. setup runs create, start and
		// resume.
		ListAdapter rows = ((ListActivity) Robolectric.buildActivity(start, launcher).setup().get()).getListAdapter();
		for (int i = 0; i < rows.getCount(); i++) System.out.println(rows.getItem(i));
	}
}
