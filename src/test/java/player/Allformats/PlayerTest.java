/*
 * Runs every player test once for vpa and once for vpa1, each started through an intent holding a
 * file path and an isVideo flag. Robolectric neither decodes media nor advances time, so the
 * helpers fire the prepared and completion listeners by hand and step the main looper's clock to
 * run posted timers. The checks read views, drawables, the top bar's margin and stored
 * preferences.
 */
package player.Allformats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The player's jobs, run on each of the two players as an Intent starts them. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PlayerTest {

	@Parameters(name = "{0}")
	public static List<Object[]> players() {
		return Arrays.asList(new Object[][] {{vpa.class}, {vpa1.class}});
	}

	/**
	 * The shown title is expected to be the part of this path from Movies on.
	 */
	static final String PATH = "/mnt/sdcard/Movies/clip.mp4";
	final Class<? extends Activity> player;
	ActivityController<? extends Activity> controller;
	Activity activity;
	VideoView video;

	public PlayerTest(Class<? extends Activity> player) {
		this.player = player;
	}

	void open(boolean isVideo) {
		Intent intent = new Intent().putExtra("videofilename", PATH).putExtra("isVideo", isVideo);
		controller = Robolectric.buildActivity(player, intent).setup();
		activity = controller.get();
		// The video view is the first child of the container.
		video = (VideoView) ((ViewGroup) activity.findViewById(R.id.LinLayVideoHere)).getChildAt(0);
	}

	void prepare(int seconds) {
		// The duration must be set before onPrepared, since the player reads it there.
		shadowOf(video).setDuration(seconds * 1000);
		shadowOf(video).getOnPreparedListener().onPrepared(null);
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	int image(int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * The tests take 0 as bars shown and -30 as bars hidden.
	 */
	int topBarMargin() {
		return ((RelativeLayout.LayoutParams) activity.findViewById(R.id.rlTopBar).getLayoutParams()).topMargin;
	}

	@Test
	public void opensFullScreenWithTitleAndClock() {
		open(true);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals("Movies/clip.mp4", text(R.id.tvTitle));
		assertEquals(PATH, shadowOf(video).getVideoPath());
		assertTrue(text(R.id.tvTime).matches("\\d\\d:\\d\\d"));
	}

	@Test
	public void clockIsSetAgainEvery30Seconds() {
		open(true);
		for (int i = 0; i < 3; i++) {
			((TextView) activity.findViewById(R.id.tvTime)).setText("");
			idle(30000);
			assertTrue(text(R.id.tvTime).matches("\\d\\d:\\d\\d"));
		}
	}

	@Test
	public void preparedShowsLengthSetsSeekBarAndPlays() {
		open(true);
		prepare(3725);
		// 3725 s is 1 h 2 min 5 s; the seek bar counts whole seconds.
		assertEquals("1:02:05", text(R.id.tvEnd));
		assertEquals(3725, ((SeekBar) activity.findViewById(R.id.sBar)).getMax());
		assertTrue(video.isPlaying());
		prepare(125);
		// Below an hour the hour part is left out.
		assertEquals("02:05", text(R.id.tvEnd));
	}

	@Test
	public void seekBarFollowsAndDraggingSeeks() {
		open(true);
		prepare(4000);
		SeekBar bar = activity.findViewById(R.id.sBar);
		for (int second = 42; second < 45; second++) {
			video.seekTo(second * 1000);
			// Within 500 ms the bar has caught up with the position, in seconds.
			idle(500);
			assertEquals(second, bar.getProgress());
		}
		bar.setProgress(3690);
		// 3690 s is 1 h 1 min 30 s, shown while dragging.
		assertEquals("1:01:30", text(R.id.tvStart));
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		// Releasing seeks to progress × 1000 ms.
		assertEquals(3690000, video.getCurrentPosition());
		// released while paused: it seeks and plays again
		activity.findViewById(R.id.ivPause).performClick();
		bar.setProgress(90);
		assertEquals("01:30", text(R.id.tvStart));
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals(90000, video.getCurrentPosition());
		assertTrue(video.isPlaying());
		assertEquals(R.drawable.lplay, image(R.id.ivPause));
	}

	@Test
	public void pauseButtonPausesResumesAndBringsTheBarsBack() {
		open(false);
		prepare(60);
		activity.findViewById(R.id.linLayClick).performClick();
		// A tap hides the bars after the 2000 ms animation step; pausing brings them back.
		idle(2000);
		assertEquals(-30, topBarMargin());
		activity.findViewById(R.id.ivPause).performClick();
		assertFalse(video.isPlaying());
		assertEquals(R.drawable.lpause, image(R.id.ivPause));
		idle(2000);
		assertEquals(0, topBarMargin());
		activity.findViewById(R.id.ivPause).performClick();
		assertTrue(video.isPlaying());
		assertEquals(R.drawable.lplay, image(R.id.ivPause));
	}

	@Test
	public void barsHideAfterVideoStartsAndTapOrMenuToggles() {
		open(true);
		prepare(60);
		// Bars hide by themselves 4000 ms after a video starts; for audio they stay.
		idle(4000);
		assertEquals(-30, topBarMargin());
		activity.findViewById(R.id.linLayClick).performClick();
		idle(2000);
		assertEquals(0, topBarMargin());
		activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		idle(2000);
		assertEquals(-30, topBarMargin());
	}

	@Test
	public void barsStayForAudio() {
		open(false);
		prepare(60);
		idle(4000);
		assertEquals(0, topBarMargin());
	}

	@Test
	public void batteryBroadcastPicksTheBand() {
		open(true);
		int[][] bands = {{100, R.drawable.b1}, {50, R.drawable.b6}, {8, R.drawable.b11}, {7, R.drawable.b12}};
		for (int[] band : bands) {
			activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", band[0]));
			// Runs the queued delivery of the broadcast.
			idle(0);
			assertEquals(band[1], image(R.id.ivBatt));
		}
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 100));
		// A broadcast without a level gives the same drawable as level 7.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
		idle(0);
		assertEquals(R.drawable.b12, image(R.id.ivBatt));
	}

	@Test
	public void atTheEndLoopsUnlessP2Is1() {
		// "p2" is stored before opening, since the player reads it when started.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("p2", 2).commit();
		open(true);
		prepare(60);
		// Pausing at the end stands for having played to the end, as nothing plays here.
		video.pause();
		video.seekTo(60000);
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals(0, video.getCurrentPosition());
		assertTrue(video.isPlaying());

		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("p2", 1).commit();
		open(true);
		prepare(60);
		video.pause();
		video.seekTo(60000);
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals(60000, video.getCurrentPosition());
		assertFalse(video.isPlaying());
	}

	@Test
	public void positionIsSavedOnPauseAndRestoredOnResume() {
		open(true);
		prepare(60);
		video.seekTo(5000);
		controller.pause();
		// The position is kept in milliseconds under a key ending in the file's path.
		assertEquals(5000, PreferenceManager.getDefaultSharedPreferences(activity).getInt("LAST_POSITION_" + PATH, 0));
		video.seekTo(0);
		controller.resume();
		assertEquals(5000, video.getCurrentPosition());
	}

	@Test
	public void backClosesAndNoTimerRunsOn() {
		open(true);
		prepare(60);
		// Preparing twice makes any timer started per prepare exist twice; both must stop.
		prepare(60);
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		((TextView) activity.findViewById(R.id.tvTime)).setText("");
		video.seekTo(42000);
		idle(30000);
		// With no timer left, neither the seek bar nor the cleared clock changes over 30 s.
		assertEquals(0, ((SeekBar) activity.findViewById(R.id.sBar)).getProgress());
		assertEquals("", text(R.id.tvTime));
	}
}
