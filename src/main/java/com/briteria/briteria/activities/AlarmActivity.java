package com.briteria.briteria.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.briteria.briteria.R;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.dreamconfig.AlarmClocksFragment;
import com.briteria.briteria.extra.IntEventListener;
import com.briteria.briteria.extra.ListenerRegistry;
import com.briteria.briteria.services.OverlayService;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Alarm screen that plays up to four channels (brightlight, nature sound, vibration and ringtone), started
 * and stopped through onIntEvent. run() is the fade tick, reposted on rootView every
 * updateIntervalMs while any channel is still ramping.
 */
public class AlarmActivity extends Activity implements IntEventListener, Runnable {
	ImageView brightlightView = null;
	MediaPlayer mMediaPlayer = null; 
	TextView alarmNameView = null;
	TextView alarmTimeView = null;
	TextView currentTimeView = null;
	ImageButton offButton = null;
	SimpleDateFormat timeFormat = null;
	BroadcastReceiver timeTickReceiver = null;
	Vibrator vibrator = null;
	AudioManager audioManager = null;
	int soundDelay = 0;
	int originalVolume = 0;
	boolean volumeKeysPressed = false;
	boolean dismissed = false;
	private Handler handler = null;
	private Runnable brightlightRunnable = null;
	private Runnable ringtoneRunnable = null;
	private Runnable vibrationRunnable = null;
	private Runnable natureSoundRunnable = null;
	SharedPreferences prefs = null;
	int counter = 0;
	IntentFilter timeTickFilter = null;
	private View rootView = null;	
	/**
	 * -1 means the channel has no level yet.
	 */
	private int brightlightLevel = -1;
	private int natureSoundLevel = -1;
	private int vibrationLevel = -1;
	private int ringtoneLevel = -1;
	private float ringtonePlayerVolume = 0f;
	private float natureSoundPlayerVolume = 0f;
	private boolean ringtoneSourceSet = false;
	private boolean vibrationStarted = false;
	private boolean natureSoundSourceSet = false;
	private boolean brightlightLoaded = false;
	private boolean ringtoneFading = false;
	private boolean vibrationActive = false;
	private boolean natureSoundFading = false;
	private boolean brightlightActive = false;
	private boolean ringtoneTriggered = false;
	private boolean vibrationTriggered = false;
	private boolean natureSoundTriggered = false;
	private boolean brightlightTriggered = false;
	private long ringtoneStartTime = 0L;
	private long vibrationStartTime = 0L;
	private long natureSoundStartTime = 0L;
	private long brightlightStartTime = 0L;
	private boolean firstRun = true;
	int alpha = 0;
	boolean overlayWasActive = false;
	int fadeAlpha = 0;
	int brightlightAlpha = 0;
	float screenBrightness = 0f;
	long lastTimestamp = 0L;
	long startTimestamp = 0L;
	WindowManager.LayoutParams windowParams = null;
	int brightlightFrames = 0;
	/**
	 * These three begin true and mean "not yet started".
	 */
	boolean overlayStarted = true;
	boolean natureSoundStarted = true;
	boolean ringtoneStarted = true;
	boolean vibrationFinalStep = false;
	/**
	 * Fade tick period in milliseconds.
	 */
	int updateIntervalMs = 200;
	int soundFrames = 0;
	long sinceLastVibration = 0L;
	long vibrationCycleMs = 0L;
	long vibrationLastTime = 0L;
	int natureSoundFloor = 0;
	int ringtoneFloor = 0;
	long natureSoundElapsed;
	long vibrationElapsed;
	long brightlightElapsed;
	long ringtoneElapsed;
	Intent overlayIntent = null;
	
	
	private void applyOverlayAndBrightness() {
		// If the overlay was on before the alarm, restart it with the saved alpha and, when
		// enabled, the red filter value. Otherwise stop it and clear overlayActive.
		if (overlayWasActive) {
			Intent intent = new Intent(this, OverlayService.class);
			intent.putExtra("alpha", alpha);
			
			if (prefs.getBoolean("redfilterSwitch", false))
			{
				intent.putExtra("redfilterValue", prefs.getInt("redfilterValue", 0));
			}

			startService(intent);
		} else {
			stopService(new Intent(this, OverlayService.class));
			NapAlarmManager.getInstance().overlayActive = false;
		}
		
		windowParams.screenBrightness = screenBrightness / 255.0f; // system setting is 0..255, the window wants 0..1
		
		// A zero brightness is raised to 0.005 so the window never requests exactly 0.
		if (windowParams.screenBrightness == 0) windowParams.screenBrightness = 0.005f;
		
		getWindow().setAttributes(windowParams);
	}

	/**
	 * Each argument drives one channel. A value of 0 or more starts it, and 0 asks for a derived
	 * level. A value of -2 stops it at once, and -1 leaves it as it is.
	 */
	@Override
	public final void onIntEvent(int brightlightLevel, int natureSoundLevel, int vibrationLevel, int ringtoneLevel) {
		if (!brightlightTriggered && brightlightLevel >= 0) {
			this.brightlightLevel = brightlightLevel;
			
			if (!brightlightTriggered) {
				NapAlarmManager.getInstance().overlayActive=false;
			}
			
			brightlightStartTime = System.currentTimeMillis();
			brightlightTriggered = true;
			
			// A passed level of 0 is replaced by one derived from brightlightFadeInTime and capped at 100:
			// 10 s gives 500000 / 10000 = 50, and 5 s or less gives 100. Math.max(1, ...) keeps a
			// zero duration from dividing by zero.
			if (brightlightLevel==0) this.brightlightLevel = Math.min(100, 500000 / Math.max(1, NapAlarmManager.getInstance().alarms.get(0).brightlightFadeInTime * 1000));
		
			// With a brightlightFadeInTime, the light fades in through run(). Without one, the image is
			// shown at once.
			if (NapAlarmManager.getInstance().alarms.get(0).brightlightFadeInTime!=0) {
				brightlightActive = true;
								
				// Starts the tick loop that drives the fade.
				run();
			} else {
				if(!brightlightLoaded) {
					RequestCreator r = Picasso.with(this).load("file:"+NapAlarmManager.getInstance().alarms.get(0).brightlightSound.split(":::", 2)[1]);

					r.noFade();
					
					r.fit().into(brightlightView, null);
							
					brightlightLoaded = true;
					
					new Handler().postDelayed(new BrightnessRunnable2(this), 200);
				}
			}
			
			//setup delay for disabling of brightlight
			brightlightRunnable = new Runnable() {

				@Override
				public void run() {
					brightlightActive = false;
					brightlightTriggered = false;

	        		// for rem or cycle alarms, reset the stored time and flag
	    			if (NapAlarmManager.getInstance().alarms.get(0).brightlightBasis.equals("rem") || NapAlarmManager.getInstance().alarms.get(0).brightlightBasis.equals("cycle")) {
	    				NapAlarmManager.getInstance().brightlightStartTime=0L;
	    			    
	    				NapAlarmManager.getInstance().brightlightTrackActive = false;
	    			}
	    			
					brightlightView.setImageDrawable(null);

					brightlightLoaded = false;
					
					applyOverlayAndBrightness();
				        					
				}};
				
			// Brightlight turns off after brightlightDuration seconds; 0 means 9999 seconds.
			handler.postDelayed(brightlightRunnable, (NapAlarmManager.getInstance().alarms.get(0).brightlightDuration==0?9999:NapAlarmManager.getInstance().alarms.get(0).brightlightDuration)*1000);
			
        } else if (brightlightLevel == -2) {
    		// for rem or cycle alarms, reset the stored time and flag
			if (NapAlarmManager.getInstance().alarms.get(0).brightlightBasis.equals("rem") || NapAlarmManager.getInstance().alarms.get(0).brightlightBasis.equals("cycle")) {
				NapAlarmManager.getInstance().brightlightStartTime=0L;
			    
				NapAlarmManager.getInstance().brightlightTrackActive = false;
			}

			brightlightActive = false;
			brightlightTriggered = false;
			
			brightlightView.setImageDrawable(null);

			brightlightLoaded = false;

			applyOverlayAndBrightness();
        }
		
		if (!natureSoundTriggered && natureSoundLevel >= 0) {
			this.natureSoundLevel = natureSoundLevel;
			
			natureSoundStartTime = System.currentTimeMillis();
			natureSoundTriggered = true;
						
			// Unlike the other channels, the passed level is always replaced here by one derived
			// from natureSoundFadeInTime.
			this.natureSoundLevel = Math.min(100, 500000 / Math.max(1, NapAlarmManager.getInstance().alarms.get(0).natureSoundFadeInTime * 1000));
			
			// Nature sound and ringtone share mMediaPlayer, so starting the nature sound first sends a stop for
			// the ringtone channel.
			if (ringtoneFading) {
				ringtoneFading = false;
				
				ListenerRegistry.notifyIntEvent(-1, -1, -1, -2);
			}
			
			try {
				if (!natureSoundSourceSet) {
					//set the music volume (to our alarm volume)
					
					if (!volumeKeysPressed) {
						
						// Sets the music stream to natureSoundVolume percent of its maximum,
						// truncated: 50 with a maximum of 15 gives 7. This is skipped once the
						// user has pressed a volume key.
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)((NapAlarmManager.getInstance().alarms.get(0).natureSoundVolume * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) / 100.0f), 0);
					}	
					
					// The player has to be stopped and reset before it accepts a new data source.
					mMediaPlayer.stop();
					mMediaPlayer.reset();
					
					mMediaPlayer.setLooping(true);
				
					//open the sound file
				    AssetFileDescriptor descriptor = getAssets().openFd(NapAlarmManager.getInstance().alarms.get(0).natureSoundName.split(":::", 2)[1] + ".mp3");
				    // The asset name is the text after the first ":::" of natureSoundName, with ".mp3"
				    // appended.
				    mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());   
				    descriptor.close();
					
				    natureSoundSourceSet = true;
				    
					mMediaPlayer.prepare();
					
				}
			}
			catch (IOException ex) {
				ex.printStackTrace();
			}


			//with a fade-in duration set, compute the starting volume once and fade in
			if (NapAlarmManager.getInstance().alarms.get(0).natureSoundFadeInTime != 0) {
				natureSoundFading = true;
				
				// Starting volume for the fade, lower for a higher natureSoundVolume: 50 gives
				// (100^0.6 - 1) / 99 * 100, about 15, and 100 gives 0.
				natureSoundFloor = (int)((Math.pow(100, (NapAlarmManager.getInstance().alarms.get(0).natureSoundVolume / 100.0f - 1.1) * -1) - 1) / 99 * 100);
								
				run();
			} else {
				//as the volume level approaches zero, the difference between each perceived volume level will be greater than when the volume is high 
				//therefore, we must exponentially scale back the other way
				//additionally, set the volume for both left and right speakers
				natureSoundPlayerVolume = 1 - (float)(Math.log(100 - Math.min(99, Math.max(4, this.natureSoundLevel))) / Math.log(100));
				
			    // natureSoundPlayerVolume maps the 0-100 level onto the player's 0-1 range, with the level
			    // held at 4 or more: level 90 gives 1 - log(10)/log(100) = 0.5, and level 50 gives
			    // about 0.15.
			    mMediaPlayer.setVolume(natureSoundPlayerVolume, natureSoundPlayerVolume);
			    
			    mMediaPlayer.start();
			}

			natureSoundRunnable = new Runnable() {

				@Override
				public void run() {
					natureSoundFading = false;
					natureSoundTriggered = false;
					
					mMediaPlayer.stop();
										
					//for rem or cycle alarms, reset the stored time and flag
				    if (NapAlarmManager.getInstance().alarms.get(0).natureSoundBasis.equals("rem") || NapAlarmManager.getInstance().alarms.get(0).natureSoundBasis.equals("cycle")) {					           	
		    			NapAlarmManager.getInstance().natureSoundStartTime=0L;
		    		    
		    			NapAlarmManager.getInstance().natureSoundTrackActive = false;
		    		}
				    
				    natureSoundSourceSet = false;
				    
				}};
				
			// Nature sound stops automatically after natureSoundDuration seconds; 0 means 9999 seconds.
			handler.postDelayed(natureSoundRunnable, (NapAlarmManager.getInstance().alarms.get(0).natureSoundDuration==0?9999:NapAlarmManager.getInstance().alarms.get(0).natureSoundDuration)*1000);
			
		} else if (natureSoundLevel == -2) {
			natureSoundFading = false;
			natureSoundTriggered = false;
			
			mMediaPlayer.stop();
			
			//for rem or cycle alarms, reset the stored time and flag
		    if (NapAlarmManager.getInstance().alarms.get(0).natureSoundBasis.equals("rem") || NapAlarmManager.getInstance().alarms.get(0).natureSoundBasis.equals("cycle")) {
    			NapAlarmManager.getInstance().natureSoundStartTime=0L;
    		    
    			NapAlarmManager.getInstance().natureSoundTrackActive = false;
    		}
		    
			natureSoundSourceSet = false;
		}
    	 			
		if (!vibrationTriggered && vibrationLevel >= 0) {
			this.vibrationLevel = vibrationLevel;
			
			vibrationStartTime = System.currentTimeMillis();
			vibrationTriggered = true;
			
			//without a given level, derive it from the fade-in duration
			if (vibrationLevel == 0) this.vibrationLevel = Math.min(100, 500000 / Math.max(1, NapAlarmManager.getInstance().alarms.get(0).vibrationFadeInTime * 1000));
			
			if (!vibrationStarted && !dismissed) {
									
				vibrationStarted = true;
			}
			
			if (NapAlarmManager.getInstance().alarms.get(0).vibrationFadeInTime != 0) {
				vibrationActive = true;
				
				run();
			} else {
				// Without a ramp, the pattern vibrates for vibrationOnSeconds seconds, pauses for vibrationOffSeconds
				// seconds and repeats from index 0 until cancelled.
				long[] pattern = { 0, NapAlarmManager.getInstance().alarms.get(0).vibrationOnSeconds * 1000, NapAlarmManager.getInstance().alarms.get(0).vibrationOffSeconds * 1000 };
												
				vibrator.vibrate(pattern, 0);
			}
						
			//setup delay for disabling of vibration
			vibrationRunnable = new Runnable() {

				@Override
				public void run() {
					vibrator.cancel();
					
					vibrationActive = false;
					vibrationTriggered = false;
					
					//for rem or cycle alarms, reset the stored time and flag
				    if (NapAlarmManager.getInstance().alarms.get(0).vibrationBasis.equals("rem") || NapAlarmManager.getInstance().alarms.get(0).vibrationBasis.equals("cycle")) {
		    			NapAlarmManager.getInstance().vibrationStartTime=0L;
		    		    
		    			NapAlarmManager.getInstance().vibrationTrackActive = false;
		    		}
				    
					vibrationStarted = false;
					
				}};
				
			handler.postDelayed(vibrationRunnable, (NapAlarmManager.getInstance().alarms.get(0).vibrationDuration==0?9999:NapAlarmManager.getInstance().alarms.get(0).vibrationDuration)*1000);
			
		} else if (vibrationLevel == -2) {
			vibrator.cancel();
			
			vibrationActive = false;
			vibrationTriggered = false;
			
			//for rem or cycle alarms, reset the stored time and flag
		    if (NapAlarmManager.getInstance().alarms.get(0).vibrationBasis.equals("rem") || NapAlarmManager.getInstance().alarms.get(0).vibrationBasis.equals("cycle")) {
    			NapAlarmManager.getInstance().vibrationStartTime=0L;
    		    
    			NapAlarmManager.getInstance().vibrationTrackActive = false;
    		}
		    
			vibrationStarted = false;
		}
		
		if (!ringtoneTriggered && ringtoneLevel >= 0) {
			this.ringtoneLevel = ringtoneLevel;
						
			ringtoneStartTime = System.currentTimeMillis();
			ringtoneTriggered = true;

			if (ringtoneLevel == 0) this.ringtoneLevel = Math.min(100, 500000 / Math.max(1, NapAlarmManager.getInstance().alarms.get(0).ringtoneFadeInTime * 1000));
				
			// Likewise, starting the ringtone sends a stop for the nature sound channel, which uses the same
			// player.
			if (natureSoundFading) {
				natureSoundFading = false;

				ListenerRegistry.notifyIntEvent(-1, -2, -1, -1);
			}
			
			try {
				if (!ringtoneSourceSet) {
					//set the music volume (to our alarm volume)
					
					if (!volumeKeysPressed) {
						//set the volume based on our alarm options
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)((NapAlarmManager.getInstance().alarms.get(0).ringtoneVolume / 100.0f) * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), 0);
					}	
					
					mMediaPlayer.stop();
					mMediaPlayer.reset();
					mMediaPlayer.setLooping(true);
					
					//grab the file path of the media file 
					String path = NapAlarmManager.getInstance().alarms.get(0).ringtoneSound.split(":::", 2)[1];
					
					//open the sound file
					mMediaPlayer.setDataSource(path);   
					
					ringtoneSourceSet = true;
					
					mMediaPlayer.prepare();
				}
			} 
			catch (IOException ex) 
			{
				ex.printStackTrace();
				
				// The tune cannot be opened (removed or unreadable), so the player is reset and
				// this channel does not start it.
				mMediaPlayer.reset();
				ringtoneSourceSet = false;
			}

			//with a fade-in duration set, compute the starting volume once and fade in
			if (NapAlarmManager.getInstance().alarms.get(0).ringtoneFadeInTime != 0) {
				ringtoneFading = true;
				
				ringtoneFloor = (int)((Math.pow(100, (NapAlarmManager.getInstance().alarms.get(0).ringtoneVolume / 100.0f - 1.1) * -1) - 1) / 99 * 100);
				
				run();
			} else {
				//as the volume level approaches zero, the difference between each perceived volume level will be greater than when the volume is high 
				//therefore, we must exponentially scale back the other way
				//additionally, set the volume for both left and right speakers
				ringtonePlayerVolume = 1 - (float)(Math.log(100 - Math.min(99, Math.max(4, this.ringtoneLevel))) / Math.log(100));
				
			    mMediaPlayer.setVolume(ringtonePlayerVolume, ringtonePlayerVolume);
			    
			    if (ringtoneSourceSet) mMediaPlayer.start();
			}

			//setup delay for disabling of music
			ringtoneRunnable = new Runnable() {

				@Override
				public void run() {
					ringtoneFading = false;
					ringtoneTriggered = false;
					
					mMediaPlayer.stop();
					
					//for rem or cycle alarms, reset the stored time and flag
				    if (NapAlarmManager.getInstance().alarms.get(0).ringtoneBasis.equals("rem") || NapAlarmManager.getInstance().alarms.get(0).ringtoneBasis.equals("cycle")) {
		    			NapAlarmManager.getInstance().ringtoneStartTime=0L;
		    		    
		    			NapAlarmManager.getInstance().ringtoneTrackActive = false;
		    		}
				    
				    ringtoneSourceSet = false;
				}};
				
			handler.postDelayed(ringtoneRunnable, (NapAlarmManager.getInstance().alarms.get(0).ringtoneDuration==0?9999:NapAlarmManager.getInstance().alarms.get(0).ringtoneDuration)*1000);
			
		} else if (ringtoneLevel == -2) {
			ringtoneFading = false;
			ringtoneTriggered = false;
			
			mMediaPlayer.stop();
			
			//for rem or cycle alarms, reset the stored time and flag
		    if (NapAlarmManager.getInstance().alarms.get(0).ringtoneBasis.equals("rem") || NapAlarmManager.getInstance().alarms.get(0).ringtoneBasis.equals("cycle")) {
    			NapAlarmManager.getInstance().ringtoneStartTime=0L;
    		    
    			NapAlarmManager.getInstance().ringtoneTrackActive = false;
    		}
		    
			ringtoneSourceSet = false;
		}
		
		if (firstRun) {
			firstRun = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = getSharedPreferences("sleep", Context.MODE_PRIVATE);

		handler = new Handler();

		//make the window show above the lock screen and disable keyguard restrictions
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | 
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                , WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | 
                  WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | 
                  WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
	              WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
	              WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

		NapAlarmManager.getInstance().setRunning(true);
		
		timeTickFilter = new IntentFilter(Intent.ACTION_TIME_TICK);

		//keep the window attributes for later brightness changes
		windowParams = getWindow().getAttributes();
	
		//remember whether the overlay was active before the alarm
		overlayWasActive = getIntent().getBooleanExtra("wasOverlayActive", false);
		
		alpha = NapAlarmManager.getInstance().overlayAlpha;
		
		//store the current brightness
		try {
			screenBrightness = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
		}
		catch (Settings.SettingNotFoundException ex) {
			ex.printStackTrace();
		}
		
		//listen for alarm events
		ListenerRegistry.addIntListener(this);
		
		setContentView(R.layout.activity_alarm);

		rootView = findViewById(android.R.id.content);

		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);

		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

		// Kept so onDestroy can put the music volume back, unless the user changed it with the
		// volume keys.
		originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		//get locale and determine time format (based on user preferences)
		Locale currentLocale = Resources.getSystem().getConfiguration().locale;

		if (DateFormat.is24HourFormat(getApplication())) {
			timeFormat = new SimpleDateFormat("HH:mm", currentLocale);
		} else {
			timeFormat = new SimpleDateFormat("hh:mm aa", currentLocale);
		}

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface tfRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

		offButton = (ImageButton)findViewById(R.id.ibOff);
		
		alarmNameView = (TextView)findViewById(R.id.tvAlarmName);
		alarmNameView.setTypeface(tf);
		
		alarmTimeView = (TextView)findViewById(R.id.tvAlarmTime);
		alarmTimeView.setTypeface(tfRegular);

		currentTimeView = (TextView)findViewById(R.id.tvCurrentTime);
		currentTimeView.setTypeface(tfRegular);

		brightlightView = (ImageView)findViewById(R.id.ivBrightlight);
		
		mMediaPlayer=new MediaPlayer();

		// Lowercases the AM/PM marker used by the 12-hour format.
		currentTimeView.setText(timeFormat.format(System.currentTimeMillis()).replace("AM", "am").replace("PM", "pm"));

		//create a broadcast receiver to update the time every minute
		timeTickReceiver = new TimeTickReceiver(this);

		offButton.setOnClickListener(new OneShotDismissListener(this));

		//use the default name if none was set
		alarmNameView.setText(((NapAlarmManager.getInstance().alarms.get(0).name.equals(""))?getApplicationContext().getResources().getString(R.string.new_alarm_time):NapAlarmManager.getInstance().alarms.get(0).name));
		
		alarmTimeView.setText(timeFormat.format(NapAlarmManager.getInstance().alarms.get(0).time).replace("AM", "am").replace("PM", "pm"));

		// Each channel runs only when its extra is "yes". The "ringtone" extra starts the fourth
		// (ringtone) argument, and "naturesound" starts the second (nature sound). Without notifyEnabled, a
		// delay above 30 starts the channel after (delay - 30) * 10000 ms, so 36 gives 60000 ms.
		if (getIntent().getStringExtra("ringtone").equals("yes")) {
			if (!NapAlarmManager.getInstance().notifyEnabled)
			{
				if (NapAlarmManager.getInstance().alarms.get(0).ringtoneOffset>30)
				{
					new Handler().postDelayed(new Runnable() { @Override
						public void run() {
							ListenerRegistry.notifyIntEvent(-1, -1, -1, 0);
						}
		            }, (NapAlarmManager.getInstance().alarms.get(0).ringtoneOffset-30)*10000);
				}
				else
				{
					ListenerRegistry.notifyIntEvent(-1, -1, -1, 0);
				}
			}
			else
			{
				ListenerRegistry.notifyIntEvent(-1, -1, -1, 0);
			}
		}

		if (getIntent().getStringExtra("brightlight").equals("yes")) {
			if (!NapAlarmManager.getInstance().notifyEnabled)
			{
				if (NapAlarmManager.getInstance().alarms.get(0).brightlightOffset>30)
				{
					new Handler().postDelayed(new Runnable() { @Override
						public void run() {
							ListenerRegistry.notifyIntEvent(0, -1, -1, -1);
						}
		            }, (NapAlarmManager.getInstance().alarms.get(0).brightlightOffset-30)*10000);
				}
				else
				{
					ListenerRegistry.notifyIntEvent(0, -1, -1, -1);
				}
			}
			else
			{
				ListenerRegistry.notifyIntEvent(0, -1, -1, -1);
			}
		}

		if (getIntent().getStringExtra("naturesound").equals("yes")) {
			if (!NapAlarmManager.getInstance().notifyEnabled)
			{
				if (NapAlarmManager.getInstance().alarms.get(0).natureSoundOffset>30)
				{
					new Handler().postDelayed(new Runnable() { @Override
						public void run() {
							ListenerRegistry.notifyIntEvent(-1, 0, -1, -1);
						}
		            }, (NapAlarmManager.getInstance().alarms.get(0).natureSoundOffset-30)*10000);
				}
				else
				{
					ListenerRegistry.notifyIntEvent(-1, 0, -1, -1);
				}
			}
			else
			{
				 // With notifyEnabled, the nature sound channel is skipped only when the ringtone is on
				 // (ringtoneOn 1) and its offset ringtoneOffset equals the nature-sound offset natureSoundOffset.
				 if (NapAlarmManager.getInstance().alarms.get(0).ringtoneOn!=1 || NapAlarmManager.getInstance().alarms.get(0).ringtoneOffset!=NapAlarmManager.getInstance().alarms.get(0).natureSoundOffset)
				 {
					ListenerRegistry.notifyIntEvent(-1, 0, -1, -1);
				 }
			}
		}

		if (getIntent().getStringExtra("vibration").equals("yes")) {
			if (!NapAlarmManager.getInstance().notifyEnabled)
			{
				if (NapAlarmManager.getInstance().alarms.get(0).vibrationOffset>30)
				{
					new Handler().postDelayed(new Runnable() { @Override
						public void run() {
							ListenerRegistry.notifyIntEvent(-1, -1, 0, -1);
						}
		            }, (NapAlarmManager.getInstance().alarms.get(0).vibrationOffset-30)*10000);
				}
				else
				{
					ListenerRegistry.notifyIntEvent(-1, -1, 0, -1);
				}
			}
			else
			{
				ListenerRegistry.notifyIntEvent(-1, -1, 0, -1);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pending auto-stop runnables are removed so none of them runs after the player is
		// released below.
		handler.removeCallbacks(brightlightRunnable);
		handler.removeCallbacks(natureSoundRunnable);
		handler.removeCallbacks(ringtoneRunnable);
		handler.removeCallbacks(vibrationRunnable);

		if (NapAlarmManager.getInstance().notifyEnabled)
		{
			NapAlarmManager.getInstance().triggersDisabled = true;
		}
		
        NapAlarmManager.getInstance().ringtoneTrackActive = false;
        NapAlarmManager.getInstance().vibrationTrackActive = false;	    
        NapAlarmManager.getInstance().brightlightTrackActive = false;
        NapAlarmManager.getInstance().natureSoundTrackActive = false;
        
		// Puts the overlay and window brightness back to their state before the alarm.
		applyOverlayAndBrightness();
		
		//stop callbacks to this from Runnable.postDelayed()
		rootView.removeCallbacks(this);

		//stop events
		ListenerRegistry.removeIntListener(this);

		//stop the vibration and release the mediaplayer
		mMediaPlayer.stop();
		// The fade tick was removed above, so no later tick touches the released player.
		mMediaPlayer.release();

		vibrator.cancel();
		
		NapAlarmManager.getInstance().scheduleAlarms(this);
		
		NapAlarmManager.getInstance().setRunning(false);
		
		//reset the music volume
		if (!volumeKeysPressed) audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);

		//refresh the alarms tab
		AlarmClocksFragment.refreshAlarms();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP))
		{
		    // From here on, neither onIntEvent nor onDestroy sets the music stream volume.
		    volumeKeysPressed = true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshes the clock, since minute ticks are not received while the activity is stopped.
		currentTimeView.setText(timeFormat.format(new Date()).replace("AM", "am").replace("PM", "pm"));
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Registered in onStart and unregistered in onStop, so the pair stays balanced.
		registerReceiver(timeTickReceiver, timeTickFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();

		unregisterReceiver(timeTickReceiver);
	}

	@Override
	public void run() {
		if (vibrationActive) {
			vibrationElapsed = System.currentTimeMillis() - vibrationStartTime;
						
			sinceLastVibration = System.currentTimeMillis() - vibrationLastTime;
			
			if (vibrationLevel < 100) {
				if (sinceLastVibration > vibrationCycleMs) {
					// Vibration strength grows with elapsed time over vibrationFadeInTime seconds. A new pulse
					// is sent only after the previous pulse and its pause have passed. vibrationOnSeconds 2 at
					// level 50 gives pulseMs = 1000 ms and vibrationOffSeconds 3 gives pauseMs = 3000 ms, so the next
					// pulse comes after 4000 ms.
					vibrationLevel = (int)Math.min(100, ((float)(vibrationElapsed * 100)) / Math.max(1, NapAlarmManager.getInstance().alarms.get(0).vibrationFadeInTime * 1000));
					
					vibrator.cancel();
					
					int pulseMs = Math.round((NapAlarmManager.getInstance().alarms.get(0).vibrationOnSeconds * 1000) * (vibrationLevel / 100.0f));
					
					int pauseMs = NapAlarmManager.getInstance().alarms.get(0).vibrationOffSeconds * 1000;
			     
					long[] pattern = { 0, pulseMs, pauseMs }; 
				
					// -1 plays the pattern once; a later tick sends the next, longer pulse.
					vibrator.vibrate(pattern, -1);
					
					vibrationCycleMs = pauseMs + pulseMs;
					
					vibrationLastTime = System.currentTimeMillis();
				}				
			} else {
				// At level 100 the ramp ends by switching to the full repeating pattern;
				// vibrationFinalStep makes this happen only once.
				if (!vibrationFinalStep) {
					vibrationFinalStep = true;
					
					vibrator.cancel();
	
					long[] pattern = { 0, NapAlarmManager.getInstance().alarms.get(0).vibrationOnSeconds * vibrationLevel / 100 * 1000, NapAlarmManager.getInstance().alarms.get(0).vibrationOffSeconds * 1000 };
					
					vibrator.vibrate(pattern, 0);
									
					vibrationActive = false;
				}
			}
		}
		
		if (brightlightActive) {
			soundFrames++;
			
			brightlightElapsed = System.currentTimeMillis() - brightlightStartTime;
			
			// Alpha runs from 255 down to 0 along an exponential curve over brightlightFadeInTime seconds,
			// changing slowly at first. With brightlightFadeInTime 60 and 30 s elapsed, progress is 0.5
			// and (e^0.5 - 1)/(e - 1) is about 0.378, so alpha is 255 - 96 = 159. At full progress
			// alpha reaches 0 and the channel stops below.
			brightlightAlpha = 255 - (int)((Math.exp((float)Math.min(100, (brightlightElapsed * 100L) / Math.max(1.0f, NapAlarmManager.getInstance().alarms.get(0).brightlightFadeInTime * 1000)) / 100.0f) - 1) / (Math.E - 1.0) * 255);
			
			brightlightFrames++;
									
			//animate the brightlight (if it's loaded)
			if (brightlightAlpha > 0) {
				//enable portable light if enabled
				if (overlayStarted) {
					// overlayStarted begins true, so the overlay service is started once here.
					// Later ticks reuse overlayIntent with a new alpha.
					overlayStarted = false;

					overlayIntent = new Intent(this, OverlayService.class);
					overlayIntent.putExtra("alpha", brightlightAlpha);
					overlayIntent.putExtra("redfilterValue", 0);

					startService(overlayIntent);
				}
				
				// Overlay updates and the image load happen only while the manager's overlayActive is set.
				// onIntEvent clears it when the brightlight channel starts.
				if (NapAlarmManager.getInstance().overlayActive) {

					overlayIntent.putExtra("alpha", brightlightAlpha);

					startService(overlayIntent);

					if (!brightlightLoaded) {
						//set the screen brightness based on the option specified by the user
						windowParams.screenBrightness = NapAlarmManager.getInstance().alarms.get(0).brightlightBrightness / 100.0f;
						
						if (windowParams.screenBrightness == 0.0F) windowParams.screenBrightness = 0.005f;
						
						getWindow().setAttributes(windowParams);

						RequestCreator r = Picasso.with(this).load("file:"+NapAlarmManager.getInstance().alarms.get(0).brightlightSound.split(":::", 2)[1]);

						r.noFade();

						r.fit().into(brightlightView, null);

						brightlightLoaded = true;
					}
				}
			} else {
				brightlightActive = false;
			}
		}
		
		//compute the sound volume (if we are fading in the sound)
		if (ringtoneFading) {
			ringtoneElapsed = System.currentTimeMillis() - ringtoneStartTime;
			
			// The level climbs linearly from ringtoneFloor to 100 over ringtoneFadeInTime seconds, in long
			// arithmetic. With floor 15, ringtoneFadeInTime 30 and 15 s elapsed: 15000 * 85 / 30000 = 42,
			// plus 15 gives 57.
			ringtoneLevel = (int)Math.min(100, (ringtoneElapsed * (100 - ringtoneFloor)) / Math.max(1, NapAlarmManager.getInstance().alarms.get(0).ringtoneFadeInTime * 1000) + ringtoneFloor);

			//as the volume level approaches zero, the difference between each perceived volume level will be greater than when the volume is high 
			//therefore, we must exponentially scale back the other way
			//additionally, set the volume for both left and right speakers
			ringtonePlayerVolume = 1 - (float)(Math.log(100 - Math.min(99, Math.max(ringtoneFloor, ringtoneLevel))) / Math.log(100));
			
		    mMediaPlayer.setVolume(ringtonePlayerVolume, ringtonePlayerVolume);
		    
		    // The fade ends once the level reaches 100. The tick stops reposting when no channel
		    // is left active.
		    if (ringtoneLevel == 100) ringtoneFading = false;
		    
		    // ringtoneStarted begins true, so start() is called on the first fade tick only, and
		    // only when the tune could be opened.
		    if (ringtoneStarted && ringtoneSourceSet) {
		    	mMediaPlayer.start();
		    	ringtoneStarted = false;
		    }
		}

		if (natureSoundFading) {
			natureSoundElapsed = System.currentTimeMillis() - natureSoundStartTime;
			
			// Same linear climb, from natureSoundFloor to 100 over natureSoundFadeInTime seconds.
			natureSoundLevel = (int)Math.min(100, (natureSoundElapsed * (100 - natureSoundFloor)) / Math.max(1, NapAlarmManager.getInstance().alarms.get(0).natureSoundFadeInTime * 1000) + natureSoundFloor);

			//as the volume level approaches zero, the difference between each perceived volume level will be greater than when the volume is high 
			//therefore, we must exponentially scale back the other way
			//additionally, set the volume for both left and right speakers
			natureSoundPlayerVolume = 1 - (float)(Math.log(100 - Math.min(99, Math.max(natureSoundFloor, natureSoundLevel))) / Math.log(100));
			
		    mMediaPlayer.setVolume(natureSoundPlayerVolume, natureSoundPlayerVolume);
		    
		    if (natureSoundLevel == 100) natureSoundFading = false;
		    
		    if (natureSoundStarted) {
		    	mMediaPlayer.start();
		    	natureSoundStarted = false;
		    }

		}

	
		// run() is also called directly from onIntEvent when a fade begins.
		if (natureSoundFading || vibrationActive || brightlightActive || ringtoneFading) 
			rootView.postDelayed(this, updateIntervalMs);
		else
			rootView.removeCallbacks(this);
	}
}
