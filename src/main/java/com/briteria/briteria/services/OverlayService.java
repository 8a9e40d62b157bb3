/*
 * Dims and red-tints the whole screen with a full-screen overlay window, driven by intent extras.
 * onCreate inflates the layout and adds it to the window manager. onStartCommand applies the
 * "alpha" and "redfilterValue" extras and sets NapAlarmManager's shared overlayActive flag unless
 * "dontChangeOverlayState" is present. It also posts ongoing notification 2, which opens
 * MainActivity. onDestroy clears the flag, cancels that notification and removes the view.
 */
package com.briteria.briteria.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.briteria.briteria.R;
import com.briteria.briteria.activities.MainActivity;
import com.briteria.briteria.alarm.NapAlarmManager;

public class OverlayService extends Service {

	/**
	 * Kept across start commands, so an intent without the "alpha" extra reuses the last value.
	 */
	private int alpha = 0;
	private int redFilter = 0;

	WindowManager windowManager = null;
	View overlayView = null;
	LinearLayout overlayLayout = null;
	LinearLayout redFilterLayout = null;

	@Override
	public IBinder onBind(Intent arg0){
		return null;
	}

	@Override
	public void onCreate(){
		super.onCreate();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		overlayView = View.inflate(getBaseContext(), R.layout.overlay, null);
		overlayLayout = (LinearLayout) overlayView.findViewById(R.id.llOverlay);
		redFilterLayout = (LinearLayout) overlayView.findViewById(R.id.llRedfilter);
		// Not focusable or touchable, so touches and keys pass through to the apps underneath.
		WindowManager.LayoutParams parameters = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,

				WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN |
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				PixelFormat.TRANSLUCENT);

		windowManager.addView(overlayView, parameters);

	}
	@Override
	
	public void onDestroy(){
		super.onDestroy();
		/*Clear the overlay state flag (overlayActive)*/
		NapAlarmManager.getInstance().overlayActive = false;
		/*Cancel Notification*/
		NotificationManager mNotificationMan = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// Same id 2 used by notify in onStartCommand.
		mNotificationMan.cancel(2);
		/*Remove the overlay view*/
		windowManager.removeView(overlayView);
	}

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent,int flags,int startId){
	
		// Read before the red filter because the tint strength is scaled by alpha.
		if(intent!=null && intent.hasExtra("alpha")) alpha = intent.getIntExtra("alpha",0);
		if(intent!=null && intent.hasExtra("redfilterValue")){
			redFilter = intent.getIntExtra("redfilterValue",0);
			if(redFilterLayout!=null) {
				// Tint opacity shrinks as dimming grows: alpha 150 and redFilter 200 give
				// floor((200/400)*200) = 100, hex "64", so the color is #64FF0000.
				String redfilterPart = Integer.toString((int)Math.floor(((350-alpha)/400.0f)*redFilter),16);
				// Pads single hex digits, e.g. 10 gives "a" then "0a", keeping the ARGB string
				// eight digits long.
				if(redfilterPart.length()==1){
					redfilterPart = "0" + redfilterPart;
				} 
				String tempString = "#" + redfilterPart + "FF0000"; 
				redFilterLayout.setBackgroundColor(Color.parseColor(tempString.toUpperCase()));
			}
		}
		overlayView.getBackground().setAlpha(alpha);
		// A null intent, as on a sticky restart, leaves the shared flag untouched.
		if(intent!=null && !intent.hasExtra("dontChangeOverlayState")) NapAlarmManager.getInstance().overlayActive = true;
		/*Display Notification */
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getBaseContext());
		mBuilder.setSmallIcon(R.drawable.icon_eye);
		mBuilder.setContentTitle(getBaseContext().getResources().getString(R.string.str_night_mode));
		mBuilder.setContentText(getBaseContext().getResources().getString(R.string.str_night_mode_off));
		mBuilder.setOngoing(true);
		Intent resultIntent = new Intent(getBaseContext(), MainActivity.class);
		resultIntent.putExtra("eye", 1);
		resultIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's extras.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(getBaseContext(), 0, resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		Notification mNotification = mBuilder.build();
		NotificationManager mNotificationMan = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationMan.notify(2, mNotification); 
		
		// The system may restart the service with a null intent, which is why every extra check
		// above tests for null.
		return START_STICKY;
	}
}
