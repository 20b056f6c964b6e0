/*
 * A full-screen video player screen built on the Vitamio library. It plays the file path passed in
 * the launching intent's extras, with a top bar showing the title, clock and battery icon, and a
 * bottom bar holding the seek bar, elapsed and total time, and play/pause. Once the player is
 * prepared, setTimers fills in the total length and starts a self-restarting 500 ms timer that
 * moves the seek bar; releasing the seek bar seeks the video. Taps, the menu key and the auto-hide
 * timer flip the shared show flag and call showHideBars, which slides the bars and fades the pause
 * icon. onPause stores the position under a key built from the file path, and onResume seeks back
 * to it.
 */
package player.Allformats;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class vpa1 extends Activity
{
	TextView tvTitle, tvTime, tvStr, tvEnd;
	ImageView ivBatt, ivSoundBig, ivPause;
	SeekBar sBar;
	VideoView videoView;
	SharedPreferences preferences;
	/**
	 * vidPos and vidLength are whole seconds; alpha is the pause icon's opacity, kept between 0
	 * and 255 and shared by the hide and show animations so each resumes from where the other
	 * stopped.
	 */
	int vidPos, vidLength, alpha = 255;
	boolean loop;
	/**
	 * A CountDownTimer fires onFinish only once, so seekTimer and cdtClock restart themselves to
	 * repeat, while cdtHideBar fires a single time.
	 */
	CountDownTimer seekTimer, cdtHideBar, cdtHide, cdtShow, cdtClock;
	/**
	 * show is true while the bars are visible or sliding in; pause tracks the user's play/pause
	 * choice, not the player's real state.
	 */
	boolean pause = false, show = true;
	RelativeLayout rlTop;
	LinearLayout llBot;
	int screenHeight;
	Vibrator vibrator;
	String filename;


@Override
public void onCreate(Bundle savedInstanceState)
{
	
	super.onCreate(savedInstanceState);
	// requestWindowFeature has to run before setContentView, or the window feature request fails.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	//make fullscreen 
	 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
	setContentView(R.layout.video1);
	// The receiver stays registered for the whole activity and is removed in onDestroy.
	registerReceiver(this.mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

	//find top and bot bars, add margins to bot bar
	rlTop = (RelativeLayout) findViewById(R.id.rlTopBar);
	llBot = (LinearLayout) findViewById(R.id.linLayBotBar);
	//calculate display height
    WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE); 
    Display display = wm.getDefaultDisplay();
	screenHeight = display.getHeight();
	// Display height is in pixels; on an 800 px display the bottom bar's top margin becomes 729.
	ViewGroup.LayoutParams params = llBot.getLayoutParams();
	//cast to margin params so the bottom bar can be pushed near the bottom of the display
	((ViewGroup.MarginLayoutParams) params).setMargins(0, screenHeight - 71, 0, 0);
	llBot.setLayoutParams(params);
	
	
	preferences = PreferenceManager.getDefaultSharedPreferences(vpa1.this);
	// Preference "p2" defaults to 1, meaning play once; any other stored value turns looping on.
	if(preferences.getInt("p2", 1) == 1)
	{
		loop = false;
	}
	else
	{
		loop = true;
	}
	vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	tvTitle = (TextView) findViewById(R.id.tvTitle);
	tvTime = (TextView) findViewById(R.id.tvTime);
	tvStr = (TextView) findViewById(R.id.tvStart);
	tvEnd = (TextView) findViewById(R.id.tvEnd);
	ivPause = (ImageView) findViewById(R.id.ivPause);
	ivBatt = (ImageView) findViewById(R.id.ivBatt);
	sBar = (SeekBar) findViewById(R.id.sBar);
	
	Intent i = getIntent();
	Bundle extras = i.getExtras();
	filename = extras.getString("videofilename");
	 final boolean isVideo = extras.getBoolean("isVideo");
	
	videoView = new VideoView(this);
	LinearLayout lladdVid = (LinearLayout)findViewById(R.id.LinLayVideoHere);
	lladdVid.addView(videoView);
	videoView.setVideoPath(filename);
	// Only a leading "/mnt/sdcard/" segment is removed from the title; other paths show in full.
	tvTitle.setText(filename.replace("/mnt/sdcard/", ""));
	
	videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() 
	{
        @Override
        public void onPrepared(MediaPlayer mp) 
        {
            // getDuration is in milliseconds, so 125000 ms becomes 125 s; setTimers needs this
            // value, which is why it runs only after preparation.
            vidLength = (int) (videoView.getDuration() / 1000);
            setTimers();
            videoView.start();
            // For audio files the bars stay on screen until the user hides them.
            if(isVideo)
            {
            	cdtHideBar.start();
            }
        }
    });  
	
	videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
	{
	    @Override
	    public void onCompletion (MediaPlayer mp) 
	    {
	    	// Without looping, playback simply stops at the end, and the seek bar holds its last
	    	// position.
	    	if(loop)
	    	{
	    	videoView.seekTo(0);
	    	videoView.start();
	    	}
	    }
	});
	
	SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");  
    String date = dateFormat.format(new Date());  
    
    tvTime.setText(date);
   
    // refresh the clock every 30 seconds: the timer restarts itself when it finishes
    cdtClock = new CountDownTimer(30000, 30000)
    {
	public void onTick(long millisUntilFinished) {}

	@Override
	public void onFinish()
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		String date = dateFormat.format(new Date());
				
		tvTime.setText(date);
		start();
	}
    }.start();
    
  //controls listeners
	LinearLayout linLayClick = (LinearLayout) findViewById(R.id.linLayClick);
	linLayClick.setOnClickListener(new View.OnClickListener() 
	{
		@Override
		public void onClick(View v)
		{
			vibrator.vibrate(25);
			// Stops a pending auto-hide, so it can't undo this tap's toggle two seconds later.
			if(cdtHideBar != null)
			{
				cdtHideBar.cancel();
			}
			Log.e("click", String.valueOf(pause));
			if(!show)
			{
				show = true;
				
				showHideBars();
				
			}
			else
			{
				show = false;
				showHideBars();
			}
		}
	});
	
//play/pause button
	ivPause.setOnClickListener(new View.OnClickListener()
	{
	
		@Override
		public void onClick(View v)
		{
			vibrator.vibrate(25);
			pause = !pause;
			Log.e("click", String.valueOf(pause));
			// Pausing forces the bars into view so the controls stay reachable.
			if(pause)
			{
				videoView.pause();
				ivPause.setImageResource(R.drawable.lpause);
				if(!show)
				{
					show = true;
					showHideBars();
				}
				
			}
			else
			{
				videoView.start();
				ivPause.setImageResource(R.drawable.lplay);
			}
			
		}
		
	});
	
	// Created after the listeners above but started only in onPrepared, and only for video; it
	// hides the bars once, after 2 s.
	cdtHideBar = new CountDownTimer(2000, 2000) 
		{
		
			public void onTick(long millisUntilFinished) {}
		
			@Override
			public void onFinish() 
			{
				if(show)
				{
					show = false;
					
					showHideBars();
				}
				
			}
		};
	}
	
	/**
	 * Formats the total length into tvEnd and starts the seek-bar timer. For example, 3725 s gives
	 * 62 minutes, which is over 59, so the result is hours 1, minutes 2 and seconds 5, shown as
	 * "1:02:05"; 125 s shows as "02:05" because minutes are padded even without hours.
	 */
	public void setTimers()
	{
		// The seek bar counts in seconds, so one progress step is one second of video.
		sBar.setMax(vidLength);
		String t0e = "0", t1e = String.valueOf(vidLength/60);
    	
    	if(vidLength/60 > 59)
    	{
    		t0e = String.valueOf(vidLength/60/60);
    		t1e = String.valueOf((vidLength/60) % 60);
    	}
    	
    	String t2e = String.valueOf(vidLength % 60);
    	
    	if(t1e.length() < 2)
    	{
    		t1e = "0"+t1e;
    	}
  
    	if(t2e.length() < 2)
    	{
    		t2e = "0"+t2e;
    	}
    	
    	if(t0e.equals("0"))
    	{
    		tvEnd.setText(t1e+":"+t2e);
    	}
    	else
    	{
    		tvEnd.setText(t0e+":"+t1e+":"+t2e);
    	}
		// a timer from an earlier prepare is stopped before the new one starts
		if(seekTimer != null)
		{
			seekTimer.cancel();
		}
		seekTimer = new CountDownTimer(500, 500)
		{
        
        public void onTick(long millisUntilFinished) {}
        
		@Override
		public void onFinish()
		{			
			// The cast applies before the division, so the millisecond position is truncated to
			// int and then turned into seconds.
			sBar.setProgress((int)videoView.getCurrentPosition()/1000);
			// CountDownTimer does not repeat, so the timer restarts itself to update the bar every
			// 500 ms until the activity is destroyed.
			seekTimer.start();
		}
		
	}.start();
	
	// This listener is set again on every setTimers call, replacing the previous one.
	sBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
    {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
		{
			// Runs for the timer's updates as well as user drags, so the elapsed label follows
			// playback; it uses the same formatting as setTimers.
			vidPos = sBar.getProgress();
			String t0 = "0", t1 = String.valueOf(vidPos/60);
        	
        	if(vidPos/60 > 59)
        	{
        		t0 = String.valueOf(vidPos/60/60);
        		t1 = String.valueOf((vidPos/60) % 60);
        	}
        	
        	String t2 = String.valueOf(vidPos % 60);
        	
        	if(t1.length() < 2)
        	{
        		t1 = "0"+t1;
        	}
        	
        	if(t2.length() < 2)
        	{
        		t2 = "0"+t2;
        	}
        	
        	if(t0.equals("0"))
        	{
        		tvStr.setText(t1+":"+t2);
        	}
        	else
        	{
        		tvStr.setText(t0+":"+t1+":"+t2);
        	}
			
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) 
		{
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) 
		{
			if (!pause)
			{
				// Progress seconds are converted back to milliseconds, so seeks land on whole
				// seconds.
				videoView.seekTo(vidPos * 1000);
			}
			else
			{
				// Releasing the bar while paused also resumes playback and resets the icon.
				videoView.seekTo(vidPos * 1000);
				pause = false;
				ivPause.setImageResource(R.drawable.lplay);
				videoView.start();
			}
		}
    });
	}
	
		/**
		 * Animates the bars toward the state in show; each branch first cancels the opposite
		 * animation so two timers never fight over the same margins.
		 */
		public void showHideBars() 
	{
		if (!show)
		{
			if(cdtShow != null)
			{
				cdtShow.cancel();
			}
			cdtHide = null;
			RelativeLayout.LayoutParams lpTop = (RelativeLayout.LayoutParams) rlTop
					.getLayoutParams();
			RelativeLayout.LayoutParams lpBot = (RelativeLayout.LayoutParams) llBot
					.getLayoutParams();
			
			// Ticks every 5 ms for 2 s. Each tick moves the top bar up 2 px until -30 (15 ticks
			// from 0), moves the bottom bar down 5 px until screenHeight, and lowers alpha by 20,
			// so 255 reaches 0 in 13 ticks with the last step clamped.
			cdtHide = new CountDownTimer(2000, 5) {
				// Starting margins are captured when the timer is built, so hiding continues from
				// wherever the bars currently sit.
				int marginTop4Top = lpTop.topMargin;
				int marginTop4Bot = lpBot.topMargin;
				
				public void onTick(long millisUntilFinished) 
				{
					if (marginTop4Top > -30) 
					{
						marginTop4Top -= 2;
						
						lpTop.topMargin = marginTop4Top;
						rlTop.setLayoutParams(lpTop);
					}
					if (marginTop4Bot < screenHeight) {
						marginTop4Bot += 5;
						lpBot.topMargin = marginTop4Bot;
						llBot.setLayoutParams(lpBot);
					}
					if(alpha > 0)
					{
						alpha-=20;
						if(alpha < 0)
						{
							alpha = 0;
						}
						ivPause.setAlpha(alpha);
					} 
				}
				
				@Override
				public void onFinish() 
				{
				}
			}.start();
		} else if (show)
		{
			if(cdtHide != null)
			{
				cdtHide.cancel();
			}
			cdtShow = null;
			RelativeLayout.LayoutParams lpTop = (RelativeLayout.LayoutParams) rlTop.getLayoutParams();
			RelativeLayout.LayoutParams lpBot = (RelativeLayout.LayoutParams) llBot.getLayoutParams();
			// Showing first snaps both bars to their hidden positions, so every slide-in starts
			// from the same place.
			lpTop.topMargin = -30;
			lpBot.topMargin = screenHeight;
			rlTop.setLayoutParams(lpTop);
			llBot.setLayoutParams(lpBot);
			cdtShow = new CountDownTimer(2000, 5)
			{
				
				int marginTop4Top = lpTop.topMargin;
				int marginTop4Bot = lpBot.topMargin;
				public void onTick(long millisUntilFinished)
				{
					// The top bar goes from -30 back to 0 in 15 ticks of 2 px.
					if (marginTop4Top < 0)
					{
						marginTop4Top += 2;
						lpTop.topMargin = marginTop4Top;
						rlTop.setLayoutParams(lpTop);
					}
					// The bottom bar stops near screenHeight - 70, close to the screenHeight - 71
					// margin set in onCreate; starting at screenHeight it steps 5 px at a time,
					// ending at screenHeight - 70.
					if (marginTop4Bot > screenHeight - 70)
					{
						marginTop4Bot -= 5;
						lpBot.topMargin = marginTop4Bot;
						llBot.setLayoutParams(lpBot);
					}
					
					// Alpha climbs by 20 per tick; 13 ticks take 0 to 260, clamped to 255.
					if(alpha < 255)
					{
						alpha+=20;
						if(alpha > 255)
						{
							alpha = 255;
						}
						ivPause.setAlpha(alpha);
					}
				}
				@Override
				public void onFinish() 
				{
				} 
			}.start();
		} 
		
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Menu toggles the bars and back closes the player; returning true marks every key-up as
		// handled, including keys not checked here.
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			show = !show;
			showHideBars();
		}
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
		}
		return true;
	}
	
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Maps the level into twelve bands of roughly nine points, for example 50 gives b6; a
			// missing extra reads as 0 and gives b12, while values above 100 match no band and
			// leave the icon unchanged.
			int level = intent.getIntExtra("level", 0);
			if(level > 91 && level <= 100)
			{
				ivBatt.setImageResource(R.drawable.b1);
			}
			else if(level > 82 && level <= 91)
			{
				ivBatt.setImageResource(R.drawable.b2);
			}
			else if(level > 73 && level <= 82)
			{
				ivBatt.setImageResource(R.drawable.b3);
			}
			else if(level > 64 && level <= 73)
			{
				ivBatt.setImageResource(R.drawable.b4);
			}
			else if(level > 55 && level <= 64)
			{
				ivBatt.setImageResource(R.drawable.b5);
			}
			else if(level > 46 && level <= 55)
			{
				ivBatt.setImageResource(R.drawable.b6);
			}
			else if(level > 37 && level <= 46)
			{
				ivBatt.setImageResource(R.drawable.b7);
			}
			else if(level > 28 && level <= 37)
			{
				ivBatt.setImageResource(R.drawable.b8);
			}
			else if(level > 19 && level <= 28)
			{
				ivBatt.setImageResource(R.drawable.b9);
			}
			else if(level > 11 && level <= 19)
			{
				ivBatt.setImageResource(R.drawable.b10);
			}
			else if(level > 7 && level <= 11)
			{
				ivBatt.setImageResource(R.drawable.b11);
			}
			else if(level <= 7)
			{
				ivBatt.setImageResource(R.drawable.b12);
			}		}
	};
	
	// save the playback position for this file
	@Override
	protected void onPause() {
	Log.e("PP", "onPause called");
	preferences = PreferenceManager.getDefaultSharedPreferences(vpa1.this);
	SharedPreferences.Editor ed=preferences.edit();
	videoView.pause();
	// The millisecond position is saved under "LAST_POSITION_" plus the full path, so each file
	// keeps its own resume point; commit writes synchronously before the activity pauses.
	ed.putInt("LAST_POSITION_"+this.filename,(int) videoView.getCurrentPosition());
	ed.commit();
	super.onPause();
	}
	
	// restore the saved playback position for this file
	@Override 
	public void onResume()
	{ 
	    preferences = PreferenceManager.getDefaultSharedPreferences(vpa1.this);
	    int lastPosition=preferences.getInt("LAST_POSITION_"+this.filename,0);
		// Also runs on first launch, where an unseen file reads the default of 0.
		videoView.seekTo(lastPosition);
		super.onResume();
	}
	
	// stop the self-restarting timers and the battery listener when the player closes
	@Override
	protected void onDestroy()
	{
		// cdtClock and seekTimer restart themselves forever, so they must be cancelled here to
		// stop touching views after the activity is gone.
		cdtClock.cancel();
		if(seekTimer != null)
		{
			seekTimer.cancel();
		}
		unregisterReceiver(mBatInfoReceiver);
		super.onDestroy();
	}
}
