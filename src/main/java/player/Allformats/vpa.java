/*
 * A full-screen player that takes a file path and an isVideo flag from the launching intent and
 * plays the file in a VideoView it adds to the layout. Once the media is prepared, setTimers fills
 * in the duration label, polls the position into the seek bar and wires seeking, and playback
 * starts. Taps and the menu key flip the shared show flag and call showHideBars, which slides the
 * top and bottom bars and fades the pause button with CountDownTimer animations. A clock refreshes
 * every 30 s and a battery broadcast picks the battery icon. The playback position is saved per
 * file on pause and sought back to on resume.
 */
package player.Allformats;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class vpa extends Activity {

	// class variables
	RelativeLayout rlTop;
	LinearLayout llBot;
	ImageView ivSoundBig, ivPause, ivBatt;
	TextView tvTitle, tvTime, tvStr, tvEnd;
	SeekBar sBar;
	/**
	 * True while the user has paused; flipped by the pause button and cleared when a seek ends
	 * while paused.
	 */
	boolean pause = false;
	/**
	 * Whether the bars should be visible; every caller sets or flips it before calling
	 * showHideBars, which reads it to pick a direction.
	 */
	boolean show = true;
	boolean loop;
	int screenHeight;
	/**
	 * Both are whole seconds, the same unit as the seek bar's range and progress.
	 */
	int vidLength, vidPos;
	CountDownTimer cdtShow, cdtHide, cdtHideBar, seekTimer, cdtClock;
	VideoView videoView;
	/**
	 * Shared by the show and hide animations, so a fade reversed midway continues from the current
	 * value rather than jumping.
	 */
	int alpha = 255;
	Vibrator vibrator;
	String filename;
	SharedPreferences preferences;

	// on create
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video1);
		registerReceiver(this.mBatInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		// initialize class variables
		rlTop = (RelativeLayout) findViewById(R.id.rlTopBar);
		llBot = (LinearLayout) findViewById(R.id.linLayBotBar);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenHeight = display.getHeight(); 
        ViewGroup.LayoutParams params = llBot.getLayoutParams();
        ((ViewGroup.MarginLayoutParams) params).setMargins(0, screenHeight - 71, 0, 0);
        llBot.setLayoutParams(params);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// looping is enabled unless preference "p2" is 1
		if(preferences.getInt("p2", 1)==1) loop=false;
		else loop=true;
		// vibrator to provide touch feedback
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvStr = (TextView) findViewById(R.id.tvStart);
		tvEnd = (TextView) findViewById(R.id.tvEnd);
		ivPause = (ImageView) findViewById(R.id.ivPause);
		ivBatt = (ImageView) findViewById(R.id.ivBatt);
		sBar = (SeekBar) findViewById(R.id.sBar);

		// get an intent and retrieve it's extras
		Intent i = getIntent();
		Bundle extras = i.getExtras();
		// The path is used three ways: video source, title text and part of the preference key for
		// the saved position.
		filename = extras.getString("videofilename");
		final boolean isVideo = extras.getBoolean("isVideo");
		// create the video view and set title
		videoView = new VideoView(this);
		LinearLayout lladdVid = (LinearLayout) findViewById(R.id.LinLayVideoHere);
		lladdVid.addView(videoView);
		videoView.setVideoPath(filename);
		tvTitle.setText(filename.replace("/mnt/sdcard/",""));

		// get duration
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// getDuration is in milliseconds and integer division floors it, so 125400 ms
				// becomes 125 s.
				vidLength = videoView.getDuration() / 1000;
				// setTimers reads vidLength, so it has to run after the line above.
				setTimers();
				videoView.start();
				if (isVideo) {
					// Only the video case auto-hides the bars; otherwise they stay until tapped or
					// the menu key is pressed.
					cdtHideBar.start();
				}
			}
		});
		
		// on completion play again when looping
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			  @Override
			  public void onCompletion(MediaPlayer mp) {
				  	// With loop false nothing happens at the end, so playback simply stops on the
				  	// last frame.
				  	if(loop){
						videoView.seekTo(0);
						videoView.start();
					}
			  }
			});

		// date / time
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		String date = dateFormat.format(new Date());
		tvTime.setText(date);
		// refresh the clock every 30 s: the timer restarts itself when it finishes
		cdtClock = new CountDownTimer(30000, 30000) {
			public void onTick(long millisUntilFinished) {
			}
			public void onFinish() {
				SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
				String date = dateFormat.format(new Date());
				tvTime.setText(date);
				start();
			}
		}.start();

		// onClick listener
		LinearLayout linLayClick = (LinearLayout) findViewById(R.id.linLayClick);
		linLayClick.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				vibrator.vibrate(25);
				// Stops a pending auto-hide so it cannot undo the visibility this tap is about to
				// set.
				if (cdtHideBar!=null) {
					cdtHideBar.cancel();
				}
				Log.e("click", String.valueOf(pause));
				if (!show) {
					show = true;
					showHideBars();
				}
				else {
					show = false;
					showHideBars();
				}
			}
		});
		
		// onClick pause button
		ivPause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				vibrator.vibrate(25);
				pause=!pause;
				Log.e("click", String.valueOf(pause));
				// Pausing also brings the bars back if they are hidden; resuming leaves them as
				// they are.
				if (pause) {
					videoView.pause();
					ivPause.setImageResource(R.drawable.lpause);
					if(!show){
						show = true;
						showHideBars();
					}
				}
				else{
					videoView.start();
					ivPause.setImageResource(R.drawable.lplay);
				}
			}
		});
		
		// hide the control bars after appearance
		cdtHideBar = new CountDownTimer(2000, 2000) {
			public void onTick(long millisUntilFinished) {
			}
			public void onFinish() {
				if(show){
					show = false;
					showHideBars();
				}
			}
		};
	}

	// set Timers
	public void setTimers() {
		sBar.setMax(vidLength);
		// total duration as [h:]mm:ss
		String t0e = "0";
		// Example: 3725 s gives 62 minutes, over 59, so the hours part is 1 and minutes 2, padded
		// to "02"; seconds 5 become "05", giving "1:02:05". For 125 s the hours part stays "0" and
		// the label is "02:05".
		String t1e = String.valueOf(vidLength/60);
		if (vidLength/60>59) {
			t0e = String.valueOf((vidLength/60)/60);
			t1e = String.valueOf((vidLength/60)%60);
		}
		String t2e = String.valueOf(vidLength%60);
		if (t1e.length()<2) t1e="0"+t1e;
		if (t2e.length()<2) t2e="0"+t2e;
		if (t0e.equals("0")) tvEnd.setText(t1e+":"+t2e);
		else tvEnd.setText(t0e+":"+t1e+":"+t2e);
		// update the seek bar every half second; a timer from an earlier prepare is stopped first
		if (seekTimer != null) seekTimer.cancel();
		seekTimer = new CountDownTimer(500, 500) {
			public void onTick(long millisUntilFinished) {
			}
			public void onFinish() {
				// setProgress fires onProgressChanged, so tvStr follows playback as well as user
				// drags.
				sBar.setProgress(videoView.getCurrentPosition()/1000);
				seekTimer.start();
			}
		}.start();
		sBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar s, int i, boolean b) {
				// Reads the bar itself rather than the callback argument; both are the same
				// progress in seconds.
				vidPos = sBar.getProgress();
				// current position as [h:]mm:ss
				String t0 = "0";
				String t1 = String.valueOf(vidPos/60);
				if (vidPos/60>59) {
					t0= String.valueOf((vidPos/60)/60);
					t1 = String.valueOf((vidPos/60)%60);
				}
				String t2 = String.valueOf(vidPos%60);
				if (t1.length()<2) t1="0"+t1;
				if (t2.length()<2) t2="0"+t2;
				if (t0.equals("0"))tvStr.setText(t1+":"+t2);
				else tvStr.setText(t0+":"+t1+":"+t2);
			}
			public void onStartTrackingTouch(SeekBar s) {
				// do nothing
			}
			// Seeking happens only on release, not while dragging; both branches seek to vidPos in
			// milliseconds, and a release while paused also resumes playback and swaps the icon.
			public void onStopTrackingTouch(SeekBar s) {
				if (!pause) {
					videoView.seekTo(vidPos*1000);
				}
				else {
					videoView.seekTo(vidPos*1000);
					pause=false;
					ivPause.setImageResource(R.drawable.lplay);
					videoView.start();
				}
			}
		});
	}
	
	// show / hide bars
	public void showHideBars() {
		if(!show){
			if(cdtShow!=null){
				cdtShow.cancel();
			}
			// The field is replaced below; if the show animation was running it has already been
			// cancelled, so only one animation moves the bars.
			cdtHide = null;
			final RelativeLayout.LayoutParams lpTop = (RelativeLayout.LayoutParams) rlTop.getLayoutParams();
			final RelativeLayout.LayoutParams lpBot = (RelativeLayout.LayoutParams) llBot.getLayoutParams();
			// slide the bars out and fade the pause button
			cdtHide = new CountDownTimer(2000, 5) {
				// Captured from the current layout, so a hide started midway through a show
				// continues from where the bars are.
				int marginTop4Top = lpTop.topMargin;
				int marginTop4Bot = lpBot.topMargin;
				// CountDownTimer delivers at most 400 ticks over 2000 ms at 5 ms, but each step
				// stops at its limit: the top bar needs about 15 ticks of 2 px to reach -30, and
				// the fade needs 13 ticks of 20 (255 down to 15, then clamped to 0).
				public void onTick(long millisUntilFinished) {
					if (marginTop4Top>-30) {
						marginTop4Top = marginTop4Top-2;
						lpTop.topMargin = marginTop4Top;
						rlTop.setLayoutParams(lpTop);
					}
					if (marginTop4Bot < screenHeight) {
						marginTop4Bot = marginTop4Bot+5;
						lpBot.topMargin = marginTop4Bot;
						llBot.setLayoutParams(lpBot);
					}
					if (alpha>0) {
						alpha=alpha-20;
						if (alpha<0) alpha=0;
						ivPause.setAlpha(alpha);
					}
				}
				public void onFinish() {
				}
			}.start();
		}
		else if(show){
			if(cdtHide!=null){
				cdtHide.cancel();
			}
			cdtShow = null;
			final RelativeLayout.LayoutParams lpTop = (RelativeLayout.LayoutParams) rlTop.getLayoutParams();
			final RelativeLayout.LayoutParams lpBot = (RelativeLayout.LayoutParams) llBot.getLayoutParams();
			// Unlike hiding, showing always restarts from the fully hidden position, so a show
			// that interrupts a half-finished hide jumps to the hidden margins first.
			lpTop.topMargin = -30;
			lpBot.topMargin = screenHeight;
			rlTop.setLayoutParams(lpTop);
			llBot.setLayoutParams(lpBot);
			// slide the bars in and fade in the pause button
			cdtShow = new CountDownTimer(2000, 5) {
				int marginTop4Top = lpTop.topMargin;
				int marginTop4Bot = lpBot.topMargin;
				public void onTick(long millisUntilFinished) {
					if (marginTop4Top<0) {
						marginTop4Top = marginTop4Top+2;
						lpTop.topMargin = marginTop4Top;
						rlTop.setLayoutParams(lpTop);
					}
					// From screenHeight the bottom bar drops 5 px per tick and stops after 14
					// ticks at screenHeight - 70; the top bar rises from -30 to 0 in 15 ticks.
					if (marginTop4Bot > screenHeight - 70) {
						marginTop4Bot = marginTop4Bot-5;
						lpBot.topMargin = marginTop4Bot;
						llBot.setLayoutParams(lpBot);
					}
					if (alpha<255) {
						alpha=alpha+20;
						if (alpha>255) alpha=255;
						ivPause.setAlpha(alpha);
					}
				}
				public void onFinish() {
				}
			}.start();
		}
	}
	
	// on key listener
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Unlike a tap, the menu key does not cancel a pending auto-hide.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			show=!show;
			showHideBars();
		}
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		// Returning true for every key reports each key-up as handled.
		return true;
	}
	
	// battery level listener
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing level extra defaults to 0 and shows the b12 icon. The bands step down by
			// about 9 each; for example 50 falls in 47–55 and shows b6. A value above 100 matches
			// no band and leaves the icon unchanged.
			int level = intent.getIntExtra("level", 0);
			if (level > 91 && level <= 100) ivBatt.setImageResource(R.drawable.b1);
			else if (level > 82 && level <= 91) ivBatt.setImageResource(R.drawable.b2);
			else if (level > 73 && level <= 82) ivBatt.setImageResource(R.drawable.b3);
			else if (level > 64 && level <= 73) ivBatt.setImageResource(R.drawable.b4);
			else if (level > 55 && level <= 64) ivBatt.setImageResource(R.drawable.b5);
			else if (level > 46 && level <= 55) ivBatt.setImageResource(R.drawable.b6);
			else if (level > 37 && level <= 46) ivBatt.setImageResource(R.drawable.b7);
			else if (level > 28 && level <= 37) ivBatt.setImageResource(R.drawable.b8);
			else if (level > 19 && level <= 28) ivBatt.setImageResource(R.drawable.b9);
			else if (level > 11 && level <= 19) ivBatt.setImageResource(R.drawable.b10);
			else if (level > 7 && level <= 11) ivBatt.setImageResource(R.drawable.b11);
			else if (level <= 7) ivBatt.setImageResource(R.drawable.b12);
		}
	};
	
	// Save the playback position of the current video
	protected void onPause() {
		// The key includes the file path, so each file keeps its own position in milliseconds;
		// commit writes synchronously before the activity is paused.
		Log.e("PP", "onPause called");
		//Getting an instance of the shared preferences:
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		//Getting a reference to the Editor of the shared preferences instance that we will need to update its value:
		SharedPreferences.Editor ed = preferences.edit();
		//Pausing the video to get the current position:
		videoView.pause();
		//Storing the last played video position to the shared preferences instance:
		ed.putInt("LAST_POSITION_"+filename, videoView.getCurrentPosition());
		//Saving the shared preferences state:
		ed.commit();
		super.onPause();
	}
	
	//Restoring the last played video position on resume
	@Override
	public void onResume() {
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Also runs right after onCreate, so reopening a file starts from its last saved position;
		// a file never played before gets 0.
		int lastPosition = preferences.getInt("LAST_POSITION_"+filename, 0);
		//Restore the last played video position to the videoView instance:
		videoView.seekTo(lastPosition);
		super.onResume();
	}
	
	// stop the self-restarting timers and the battery listener when the player closes
	@Override
	protected void onDestroy() {
		cdtClock.cancel();
		if (seekTimer != null) seekTimer.cancel();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mBatInfoReceiver);
		super.onDestroy();
	}
	
}
