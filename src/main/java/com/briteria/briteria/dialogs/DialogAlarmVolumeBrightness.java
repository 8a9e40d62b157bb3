/*
 * Runs one dialog in two modes, chosen by whether the intent has a "brightness" extra: a
 * brightness level previewed on the dialog window, or an alarm volume previewed on the music
 * stream with an optional looping sample. currentValue is shared with the listeners: the seek
 * listener updates it, Set returns it, and the play toggle applies it as the volume. The music
 * volume is saved on creation and restored by Cancel, by Set in volume mode, by stopping playback,
 * and by onDestroy.
 */
package com.briteria.briteria.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.briteria.briteria.R;

public class DialogAlarmVolumeBrightness extends Activity {
    SeekBar valueSeekBar=null;
    TextView valueText=null;
    ImageButton playButton=null;
    /**
     * The player is created in both modes, which lets Cancel and onDestroy release it without a
     * null check.
     */
    MediaPlayer mediaPlayer=null;
    boolean isPlaying=false;
    /**
     * This is the music-stream volume found on opening, counted in device volume steps rather than
     * percent.
     */
    int originalVolume=0;
    /**
     * This is a percent value: the brightness as given, or a volume from 10 to 100 once the slider
     * moves.
     */
    int currentValue;
    AudioManager audioManager=null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setFinishOnTouchOutside(false);
        mediaPlayer = new MediaPlayer();
        setContentView(R.layout.dialog_alarm_volume);
        
        audioManager=(AudioManager) getSystemService(Context.AUDIO_SERVICE);
        valueSeekBar=(SeekBar)findViewById(R.id.sbVolume);
        valueText=(TextView)findViewById(R.id.tvVolume);
        playButton=(ImageButton)findViewById(R.id.ibPlay);
        
        Intent intent=getIntent();
        originalVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        
        if (intent.hasExtra("brightness")) {
        	currentValue=getIntent().getExtras().getInt("brightness");
        	setTitle(R.string.str_dialog_alarm_brightness);
        	findViewById(R.id.ibPlay).setVisibility(View.GONE);
        	playButton.setVisibility(View.GONE);
        	valueSeekBar.setProgress(currentValue);
        	valueText.setText(String.format("%d%%", currentValue));
        } else {
        	// The volume slider is shifted by 10, so progress 0 to 90 maps to 10 to 100 percent; a
        	// volume of 50 sits at progress 40, and the slider cannot go below 10 percent.
        	valueSeekBar.setMax(90);
        	currentValue=getIntent().getExtras().getInt("volume");
        	setTitle(R.string.str_dialog_alarm_volume);
        	valueSeekBar.setProgress(currentValue-10);

        	valueText.setText(String.format("%d%%", currentValue));
        	
        	// The percent is scaled to device steps with integer division: 50 percent of a 15-step
        	// maximum gives 750/100 = 7.
        	audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (currentValue*audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))/100, 0);
        	
        	playButton.setOnClickListener(new VolumePlayToggleListener(this));
        }
        
		WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        windowParams.y = -10;
        windowParams.width = metrics.widthPixels-40;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(windowParams);	
        getWindow().setGravity(Gravity.CENTER);

        findViewById(R.id.btCancel).setOnClickListener(new VolumeCancelListener(this));
        
        // The listener is attached after the initial setProgress calls, so seeding the bar does
        // not fire it.
        valueSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        
        findViewById(R.id.btSet).setOnClickListener(new VolumeSetListener(this));
    }

    @Override
    protected void onDestroy() {
        // Leaving with the back key stops the preview and restores the music volume, as Cancel does.
        // After Cancel or Set the player is already released, and a second release does nothing.
        mediaPlayer.release();
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
        super.onDestroy();
    }
}
