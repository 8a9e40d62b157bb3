/*
 * Runs as a background service that holds a partial wake lock and reads the gravity sensor, or a
 * five-sample moving average of the accelerometer when there is no gravity sensor. It reduces the
 * change between consecutive readings to one activity count per epoch, taken roughly every ten
 * seconds or at once after a position flip. onStartCommand supplies the session table, start time
 * and screen size, preloads stored counts and may start a looping lullaby. Each epoch appends its
 * count to the table, rebuilds the chart analysis through NapAlarmManager and SleepDataView, and
 * saves the session summary. With that analysis it starts the first alarm's light, nature sound,
 * vibration and ringtone tracks, launches AlarmActivity once, or releases and reschedules the
 * alarm; much state lives in NapAlarmManager singleton flags.
 */
package com.briteria.briteria.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Pair;

import com.briteria.briteria.activities.AlarmActivity;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.customviews.SleepDataView;
import com.briteria.briteria.customviews.SleepRecord;
import com.briteria.briteria.database.DatabaseHelper;
import com.briteria.briteria.dreamconfig.AlarmClocksFragment;
import com.briteria.briteria.dreamconfig.SleepFragment;
import com.briteria.briteria.dreamconfig.StatisticsFragment;
import com.briteria.briteria.extra.AlarmClock;
import com.briteria.briteria.extra.ListenerRegistry;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself as the listener for its own sensor, so onCreate must finish before any event
 * arrives, and onStartCommand must run before the first epoch for tableName, startTime and the
 * screen size to hold real values.
 */
public class ActigraphService extends Service implements SensorEventListener {

  /**
   * Partial wake lock acquired in onCreate and released in onDestroy, so the CPU keeps delivering
   * sensor events while the screen is off.
   */
  private PowerManager.WakeLock wakeLock;
  private boolean active = false;
  /**
   * Wall-clock session start in milliseconds, taken from the START_TIME extra and moved to the
   * current time when the position changes during the first 15 minutes.
   */
  long startTime = 0;
  long currentTime = 0;
  /**
   * Whole minutes between startTime and the latest epoch, in milliseconds; it is recomputed only
   * when an epoch closes.
   */
  long elapsedMillis = 0;
  /**
   * Five-reading windows for x, y and z. They are allocated only on the accelerometer path, and
   * the gravity path never touches them.
   */
  List[] axisHistory = new List[3];
  /**
   * Scratch arrays for one event: the current vector, its difference from the previous vector, the
   * previous vector and the absolute differences.
   */
  float[] axisValuesCopy = new float[]{0, 0, 0};
  float[] axisDelta = new float[]{0, 0, 0};
  float[] lastAxisValues = new float[]{0, 0, 0};
  float[] absAxisDelta = new float[]{0, 0, 0};
  /**
   * Movement magnitudes gathered since the last epoch, starting from the 101st event. They are
   * averaged and cleared when the epoch closes.
   */
  private ArrayList magnitudeSamples = new ArrayList();
  float magnitude = 0;
  float averageMagnitude = 0;
  /**
   * Count for the latest epoch; the scaled average is clipped to 32767 before the cast so it fits
   * in a short.
   */
  short activityCount = 0;
  /**
   * Milliseconds since the last epoch closed, measured on the nanoTime clock. It only advances
   * while NapAlarmManager.notifyEnabled is true.
   */
  int sampleElapsed = 0;
  /**
   * Minimum gap in milliseconds between two timed epochs, compared with sampleElapsed.
   */
  int activityThreshold = 9500;
  private final int epochSeconds = 30;
  int epochCount = 0;
  private SensorManager sensorManager;
  private Sensor sensor;
  int sampleCount = 0;
  /**
   * Holds the current x, y and z values used by every event, whichever sensor produced them.
   */
  ActigraphSample sample;
  long nowMillis = 0;
  /**
   * Monotonic time in milliseconds from System.nanoTime, not wall time. It is set again after
   * registration and at each epoch, so sampleElapsed counts from those points.
   */
  long lastSampleTime =
      TimeUnit.MILLISECONDS.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
  /**
   * Name of the current session table. Characters 3 to 12 become dateString with underscores
   * turned into dots, and everything from index 14 is parsed as tableIndex.
   */
  String tableName = "";
  String dateString = "";
  String timelineString = "";
  String statusText = "";
  /**
   * Every epoch count as a float. It is preloaded from the stored table in onStartCommand and
   * cleared when the recording restarts.
   */
  private ArrayList activityHistory = new ArrayList();
  ArrayList bucketAverages = null;
  ArrayList ringtoneSamples = null;
  ArrayList natureSamples = null;
  ArrayList vibrationSamples = null;
  ArrayList brightSamples = null;
  String extraTagA = "";
  String extraTagB = "";
  /**
   * Signs of the smoothed z value for this event and for the last change; a difference between
   * them counts as a flip.
   */
  float currentSign = 1;
  float previousSign = 1;
  boolean sleepChanged = false;
  /**
   * Flips seen within 500 ms of each other. Two of them toggle the lullaby, and the count resets
   * once flipDeadline passes.
   */
  int flipCount = 0;
  long flipDeadline = 0;
  /**
   * Lullaby player shared through a static field. onStartCommand creates it if it is null, and
   * onDestroy releases and nulls it only when it is playing.
   */
  public static MediaPlayer mediaPlayer = null;
  float xSpacing = 0;
  float xStep = 0;
  long elapsedSeconds = 0;
  int screenWidth = 0, screenHeight = 0;
  int bottomY = 0;
  float trimmedAverage = 0;
  int tableIndex = 0;
  long brightElapsed = 0;
  long natureElapsed = 0;
  long vibrationElapsed = 0;
  long ringtoneElapsed = 0;
  /**
   * cycleCount values already fired by each track in rem or cycle mode, so that each cycle starts
   * a track at most once.
   */
  ArrayList brightTriggered = new ArrayList();
  ArrayList natureTriggered = new ArrayList();
  ArrayList vibrationTriggered = new ArrayList();
  ArrayList ringtoneTriggered = new ArrayList();
  SharedPreferences preferences = null;
  /**
   * Moment the shared smart wake window opened. It is one instance field, so all four tracks time
   * their offsets from the same value.
   */
  long smartStart = 0;
  /**
   * Latest chart analysis returned by buildChartData. It may be null, and the stop, save and alarm
   * steps each check for that.
   */
  SleepRecord sleepAnalysis = null;
  SimpleDateFormat timeFormat = null;
  ArrayList sleepSamples = new ArrayList();
  /**
   * Activity intent whose extras are built up by notifyAlarmFired across one or more tracks before
   * a single startActivity.
   */
  Intent alarmIntent = null;
  /**
   * True while no trigger batch is being collected. The next notifyAlarmFired then resets all four
   * extras to "no" first.
   */
  boolean alarmIdle = true;
  /**
   * Set when a track has flagged the intent and cleared once AlarmActivity is started or the
   * service stops.
   */
  private boolean alarmPending = false;
  /**
   * Looked up with sleepAnalysis.cycleCount capped at 12, then searched for in each track's cycles
   * setting string.
   */
  private String[] stageNames = {"Zero", "First", "Second", "Third", "Fourth", "Fifth", "Sixth", "Seventh", "Eigth", "Ninth", "Tenth","Eleventh","Twelfth"};

  /**
   * Returns null, so clients cannot bind; the service is only started and stopped.
   */
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Preferences read in onStartCommand for currentTableName.
    preferences = getSharedPreferences("sleep", Context.MODE_PRIVATE);
    alarmIntent = new Intent(this, AlarmActivity.class);
    PowerManager manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
    // The wake lock is acquired here with no timeout and held until onDestroy releases it.
    wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Actigraphing");
    wakeLock.acquire();
    sample = new ActigraphSample(this);
    // Loads the trial start date read by the alarm gate in onSensorChanged.
    AlarmClock.init(this);
    sensorManager = (SensorManager) getApplicationContext().getSystemService(SENSOR_SERVICE);
    // Prefers the gravity sensor, whose output is used unsmoothed. Only the accelerometer fallback
    // needs the three history lists, which is why they are created only in that branch.
    if (sensorManager.getSensorList(Sensor.TYPE_GRAVITY).size() > 0) {
      sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
    } else if (sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() > 0) {
      axisHistory[0] = new ArrayList();
      axisHistory[1] = new ArrayList();
      axisHistory[2] = new ArrayList();
      sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }
    // SENSOR_DELAY_GAME gives a fairly fast event rate. The 100-event warm-up and the five-reading
    // average depend on that rate.
    sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    // Resets the epoch clock to the moment of registration, so the first epoch needs a full
    // activityThreshold gap from here.
    lastSampleTime = TimeUnit.MILLISECONDS.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
  }
  /**
   * Keeps a sliding window of at most five readings, dropping the oldest before appending. For
   * example [1,2,3,4,5] plus 6 becomes [2,3,4,5,6]. The same list is changed and returned.
   */
  private static List pushSample(List source, float value) {
    if (source.size() == 5) {
      source.remove(0);
    }
    source.add(value);
    return source;
  }
  /**
   * Arithmetic mean of the Float values. It is only called right after pushSample, so the list is
   * never empty here.
   */
  private static float average(List list) {
    float sum = 0;
    for (Iterator it = list.iterator(); it.hasNext(); ) {
      sum += (Float) it.next();
    }
    return sum / list.size();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Enables the gated steps: sampleElapsed updates, movement inserts and session updates.
    // onDestroy turns it off again.
    NapAlarmManager.getInstance().notifyEnabled = true;
    if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
    Locale current = Resources.getSystem().getConfiguration().locale;
    timeFormat = new SimpleDateFormat("HH:mm dd.MM.yyyy", current);
    // A lullaby plays only when a title is set. A non-"none" lullabyPath is used as a file path;
    // otherwise the bundled asset named title plus ".mp3" is used. The player is stopped and reset
    // first, so a restart does not stack sources.
    if (!SleepFragment.lullabyTitle.equals("none")) {
      try {
        mediaPlayer.stop();
        mediaPlayer.reset();
        if (!SleepFragment.lullabyPath.equals("none")) {
          mediaPlayer.setDataSource(SleepFragment.lullabyPath);
        } else {
          AssetFileDescriptor afd = getAssets().openFd(SleepFragment.lullabyTitle + ".mp3");
          mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
          afd.close();
        }
        // prepare is synchronous and must finish before setLooping and start. An IOException from
        // the source or from prepare skips playback but lets the service keep recording.
        mediaPlayer.prepare();
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    // Loads the counts already stored for the current table and copies them into activityHistory,
    // so the chart continues rather than starting empty when the service is recreated.
    sleepSamples =
        NapAlarmManager.getInstance().queryRecords(this,
            preferences.getString("currentTableName", ""));

    for (int i = 0; i < sleepSamples.size(); i++) {
      activityHistory.add((float) ((ArrayList<Short>) sleepSamples).get(i));
    }
    // parseTableName receives the same table name read above.
    tableName = preferences.getString("currentTableName", "");
    NapAlarmManager.getInstance().parseTableName(tableName);

    // The extras are read only when an intent is present. START_REDELIVER_INTENT below makes the
    // system resend the last intent after it kills and restarts the service, so these values
    // survive a restart.
    if (intent != null) {
      startTime = intent.getExtras().getLong("START_TIME");
      screenWidth = intent.getExtras().getInt("WIDTH");
      screenHeight = intent.getExtras().getInt("HEIGHT");
      // Takes a ten-character slice (indices 3 to 12) and replaces underscores with dots for
      // display in sleep events.
      dateString = tableName.substring(3, 13);
      dateString = dateString.replace("_", ".");
      // Everything after index 13 must be a plain integer, or parseInt throws.
      tableIndex = Integer.parseInt(tableName.substring(14));
    }

    return START_REDELIVER_INTENT;
  }

  /**
   * Starts or continues one wake track by name. The first call stamps the track's start time in
   * NapAlarmManager. While elapsed time is under the track's duration (in seconds, times 1000) it
   * marks the track active, flags the alarm intent unless the manager is already running, sends
   * fade progress, and in exact or smart mode marks the track handled so the dispatch in
   * onSensorChanged skips it afterward. Once the duration has passed, a call does nothing.
   */
  private void checkWakeTrigger(String trackType) {
    switch (trackType) {
      case "brightlight":
        // A start time of 0 means the track has not begun. Only the first call sets it, so later
        // calls measure from that moment.
        if (NapAlarmManager.getInstance().brightlightStartTime == 0) {
          NapAlarmManager.getInstance().brightlightStartTime = System.currentTimeMillis();
        }
        brightElapsed = System.currentTimeMillis() - NapAlarmManager.getInstance().brightlightStartTime;
        if (brightElapsed < NapAlarmManager.getInstance().alarms.get(0).brightlightDuration * 1000) {
          // The active flag feeds the release check in onSensorChanged, which waits until no track
          // is active.
          if (!NapAlarmManager.getInstance().brightlightTrackActive) {
            NapAlarmManager.getInstance().brightlightTrackActive = true;
          }
          // notifyAlarmFired is only called while the manager's running field is false.
          if (!NapAlarmManager.getInstance().running) {
            notifyAlarmFired(trackType);
          }
          // Progress is elapsed time as a percentage of the ramp, capped at 100. For example,
          // 15000 ms elapsed with brightlightFadeInTime 30 gives 50. max(1, ...) keeps a zero ramp from
          // dividing by zero. The other three slots carry -1.
          ListenerRegistry.notifyIntEvent(
              (int) (Math.min(100, brightElapsed * 100 /
                  Math.max(1, NapAlarmManager.getInstance().alarms.get(0).brightlightFadeInTime * 1000))),
              -1, -1, -1);
          // In rem and cycle modes the track is not marked handled here, so it can start again for
          // a later cycle through the brightTriggered list.
          if (NapAlarmManager.getInstance().alarms.get(0).brightlightBasis.equals("exact")
              || NapAlarmManager.getInstance().alarms.get(0).brightlightBasis.equals("smart")) {
            if (!NapAlarmManager.getInstance().brightlightTrackHandled) {
              NapAlarmManager.getInstance().brightlightTrackHandled = true;
            }
          }
        }
        break;
      // Starting nature sound while the ringtone is active marks the ringtone handled, so the two
      // sound tracks do not both start; the ringtone case does the reverse.
      case "naturesound":
        if (NapAlarmManager.getInstance().natureSoundStartTime == 0) {
          NapAlarmManager.getInstance().natureSoundStartTime = System.currentTimeMillis();
        }
        natureElapsed = System.currentTimeMillis() - NapAlarmManager.getInstance().natureSoundStartTime;
        if (natureElapsed < NapAlarmManager.getInstance().alarms.get(0).natureSoundDuration * 1000) {
          if (NapAlarmManager.getInstance().ringtoneTrackActive) {
            NapAlarmManager.getInstance().ringtoneTrackHandled = true;
          }
          if (!NapAlarmManager.getInstance().natureSoundTrackActive) {
            NapAlarmManager.getInstance().natureSoundTrackActive = true;
          }
          if (!NapAlarmManager.getInstance().running) {
            notifyAlarmFired(trackType);
          }
          // Same capped percentage as the light track, sent in the second slot with the others at
          // -1.
          ListenerRegistry.notifyIntEvent(
              -1, (int) (Math.min(100, natureElapsed * 100 /
                  Math.max(1, NapAlarmManager.getInstance().alarms.get(0).natureSoundFadeInTime * 1000))),
              -1, -1);
          if (NapAlarmManager.getInstance().alarms.get(0).natureSoundBasis.equals("exact")
              || NapAlarmManager.getInstance().alarms.get(0).natureSoundBasis.equals("smart")) {
            if (!NapAlarmManager.getInstance().natureSoundTrackHandled) {
              NapAlarmManager.getInstance().natureSoundTrackHandled = true;
            }
          }
        }
        break;
      // Vibration follows the light track's rules and does not interact with the sound tracks.
      case "vibration":
        if (NapAlarmManager.getInstance().vibrationStartTime == 0) {
          NapAlarmManager.getInstance().vibrationStartTime = System.currentTimeMillis();
        }
        vibrationElapsed = System.currentTimeMillis() - NapAlarmManager.getInstance().vibrationStartTime;
        if (vibrationElapsed < NapAlarmManager.getInstance().alarms.get(0).vibrationDuration * 1000) {
          if (!NapAlarmManager.getInstance().vibrationTrackActive) {
            NapAlarmManager.getInstance().vibrationTrackActive = true;
          }
          if (!NapAlarmManager.getInstance().running) {
            notifyAlarmFired(trackType);
          }
          // Vibration progress goes in the third slot.
          ListenerRegistry.notifyIntEvent(-1, -1,
              (int) (Math.min(100, vibrationElapsed * 100 /
                  Math.max(1, NapAlarmManager.getInstance().alarms.get(0).vibrationFadeInTime * 1000))),
              -1);
          if (NapAlarmManager.getInstance().alarms.get(0).vibrationBasis.equals("exact")
              || NapAlarmManager.getInstance().alarms.get(0).vibrationBasis.equals("smart")) {
            if (!NapAlarmManager.getInstance().vibrationTrackHandled) {
              NapAlarmManager.getInstance().vibrationTrackHandled = true;
            }
          }
        }
        break;
      case "ringtone":
        if (NapAlarmManager.getInstance().ringtoneStartTime == 0) {
          NapAlarmManager.getInstance().ringtoneStartTime = System.currentTimeMillis();
        }
        ringtoneElapsed = System.currentTimeMillis() - NapAlarmManager.getInstance().ringtoneStartTime;
        if (ringtoneElapsed < NapAlarmManager.getInstance().alarms.get(0).ringtoneDuration * 1000) {
          // The reverse of the nature sound rule: an active nature sound is marked handled once
          // the ringtone starts.
          if (NapAlarmManager.getInstance().natureSoundTrackActive) {
            NapAlarmManager.getInstance().natureSoundTrackHandled = true;
          }
          if (!NapAlarmManager.getInstance().ringtoneTrackActive) {
            NapAlarmManager.getInstance().ringtoneTrackActive = true;
          }
          if (!NapAlarmManager.getInstance().running) {
            notifyAlarmFired(trackType);
          }
          // Ringtone progress goes in the fourth slot.
          ListenerRegistry.notifyIntEvent(-1, -1, -1,
              (int) (Math.min(100, ringtoneElapsed * 100 /
                  Math.max(1, NapAlarmManager.getInstance().alarms.get(0).ringtoneFadeInTime * 1000))));
          if (NapAlarmManager.getInstance().alarms.get(0).ringtoneBasis.equals("exact")
              || NapAlarmManager.getInstance().alarms.get(0).ringtoneBasis.equals("smart")) {
            if (!NapAlarmManager.getInstance().ringtoneTrackHandled) {
              NapAlarmManager.getInstance().ringtoneTrackHandled = true;
            }
          }
        }
        break;
    }
  }
  private void notifyAlarmFired(String type) {
    // When no alarm is currently active, initialize all trigger extras to "no" so that
    // only the type being fired is flagged as "yes". Subsequent calls for additional
    // trigger types in the same batch simply add to the existing intent.
    if (alarmIdle) {
      alarmIntent.putExtra("ringtone", "no");
      alarmIntent.putExtra("naturesound", "no");
      alarmIntent.putExtra("brightlight", "no");
      alarmIntent.putExtra("vibration", "no");
      alarmIntent.putExtra("wasOverlayActive", NapAlarmManager.getInstance().overlayActive);
    }
    switch (type) {
      case "brightlight":
        alarmIntent.putExtra("brightlight", "yes");
        // A light track with a fade time also starts OverlayService with alpha 0, so the overlay
        // begins from that value. A zero fade time skips the overlay.
        if (NapAlarmManager.getInstance().alarms.get(0).brightlightFadeInTime != 0) {
          Intent overlayIntent = new Intent(this, OverlayService.class);
          overlayIntent.putExtra("alpha", 0);
          startService(overlayIntent);
        }
        break;
      case "naturesound":
        alarmIntent.putExtra("naturesound", "yes");
        break;
      case "vibration":
        alarmIntent.putExtra("vibration", "yes");
        break;
      case "ringtone":
        alarmIntent.putExtra("ringtone", "yes");
        break;
    }
    // These two flags close the collection step. alarmPending is what lets the launch block in
    // onSensorChanged start AlarmActivity.
    alarmIdle = false;
    alarmPending = true;
  }

  /**
   * Called for every sensor event. It smooths the reading, watches for face-up or face-down flips,
   * accumulates motion, and closes an epoch when the timing rule or a flip allows. All analysis,
   * saving and alarm decisions happen only inside an epoch.
   */
  @Override
  public void onSensorChanged(SensorEvent event) {
    // Gravity readings are used directly. Accelerometer readings go through the five-reading
    // moving average, which damps single spikes.
    if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
      sample.accelX = event.values[0];
      sample.accelY = event.values[1];
      sample.accelZ = event.values[2];
    } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

      axisHistory[0] = pushSample(axisHistory[0], event.values[0]);
      axisHistory[1] = pushSample(axisHistory[1], event.values[1]);
      axisHistory[2] = pushSample(axisHistory[2], event.values[2]);

      sample.accelX = average(axisHistory[0]);
      sample.accelY = average(axisHistory[1]);
      sample.accelZ = average(axisHistory[2]);
    }
    // Math.signum returns -1, 0 or 1, so z passing through exactly 0 also counts as a change from
    // 1 or -1.
    currentSign = Math.signum(sample.accelZ);
    if (currentSign != previousSign) {
      previousSign = currentSign;
      flipCount++;
      // Each flip gives 500 ms for the next one. Two flips inside that gap, such as turning the
      // phone over and back, toggle the lullaby.
      flipDeadline = System.currentTimeMillis() + 500;
      // flipCount was just incremented, so every flip sets sleepChanged and forces an epoch below.
      if (flipCount > 0) {
        sleepChanged = true;
      }
      // The count resets after the toggle, so a third quick flip starts a new pair instead of
      // toggling again. Player errors are printed and ignored.
      if (flipCount >= 2) {
        flipCount = 0;
        try {
          if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
          } else {
            mediaPlayer.start();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    // A lone flip older than 500 ms is forgotten, so two slow flips never toggle playback.
    if (flipCount > 0 && System.currentTimeMillis() > flipDeadline) {
      flipCount = 0;
    }

    nowMillis = TimeUnit.MILLISECONDS.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
    // Without notifyEnabled, sampleElapsed stays at its last value, so only a flip can close an
    // epoch.
    if (NapAlarmManager.getInstance().notifyEnabled) {
      sampleElapsed = (int) (nowMillis - lastSampleTime);
    }
    axisValuesCopy[0] = sample.accelX;
    axisValuesCopy[1] = sample.accelY;
    axisValuesCopy[2] = sample.accelZ;
    axisDelta[0] = axisValuesCopy[0] - lastAxisValues[0];
    axisDelta[1] = axisValuesCopy[1] - lastAxisValues[1];
    axisDelta[2] = axisValuesCopy[2] - lastAxisValues[2];
    // A copy is stored because axisValuesCopy is overwritten on the next event. Sharing the array
    // would make every later difference zero.
    lastAxisValues = axisValuesCopy.clone();
    absAxisDelta[0] = Math.abs(axisDelta[0]);
    absAxisDelta[1] = Math.abs(axisDelta[1]);
    absAxisDelta[2] = Math.abs(axisDelta[2]);
    // Length of the change vector between two events. For example, differences of 0.3, 0.4 and 0
    // give 0.5.
    magnitude = (float) Math.sqrt(Math.pow(absAxisDelta[0], 2) + Math.pow(absAxisDelta[1], 2)
        + Math.pow(absAxisDelta[2], 2));
    // The first 100 events are left out. Because lastAxisValues starts at zero, the first
    // difference is the full reading, and the averaging window is not yet full.
    sampleCount++;
    if (sampleCount > 100) {
      magnitudeSamples.add(magnitude);
    }
    // && binds tighter than ||. A timed epoch needs at least 9500 ms since the last one and a wall
    // clock in the first second of a ten-second boundary, such as 20000 to 21000 ms. A flip closes
    // an epoch at once regardless.
    if (sampleElapsed >= activityThreshold && System.currentTimeMillis() % 10000L <= 1000
        || sleepChanged) {
      if (sleepChanged) {
        // restart the recording if the position changed within the first 15 minutes
        if (elapsedMillis < 900000) {
          // 900000 ms is 15 minutes. The value compared here is elapsedMillis from the previous
          // epoch, because it is recomputed only further down.
          startTime = System.currentTimeMillis();
          currentTime = System.currentTimeMillis();
          NapAlarmManager.getInstance().startTime = startTime;
          DatabaseHelper.getInstance(getApplicationContext()).updateStartTime(currentTime);
          DatabaseHelper.getInstance(getApplicationContext())
              .getWritableDatabase()
              .delete(tableName, null, null);
          // The stored rows for the table are deleted and the in-memory history is cleared
          // together, so the chart and the table restart from the same empty state.
          activityHistory.clear();
          // "clear" is sent where the timeline string normally goes, so listeners can reset their
          // display.
          ListenerRegistry.notifySleepEvent(startTime, currentTime, elapsedMillis,
              activityCount, dateString, "clear");
        }
        // The flip flag is consumed here whether or not the recording restarted, so one flip
        // forces one epoch.
        sleepChanged = false;
      }
      epochCount++;
      currentTime = System.currentTimeMillis();
      // Milliseconds: the difference of both times floored to whole
      // minutes. For example, start 40000 and now 190000 floor to 0 and 180000, giving 180000.
      elapsedMillis = (currentTime - (currentTime % 60000)) - (startTime - (startTime % 60000));
      // Moves the session finish time forward on every epoch, so a stopped session keeps its last
      // epoch time.
      DatabaseHelper.getInstance(getApplicationContext()).updateFinishTime(currentTime);
      // Restarts the timed gap from this epoch.
      lastSampleTime = TimeUnit.MILLISECONDS.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
      // Averages the magnitudes since the last epoch. If none were collected, such as a flip in
      // the first 100 events, 0/0 gives NaN, and Math.round of NaN gives 0, so that epoch counts
      // 0.
      averageMagnitude = 0;
      for (int x = 0; x < magnitudeSamples.size(); x++) {
        averageMagnitude += (float) magnitudeSamples.get(x);
      }
      averageMagnitude = averageMagnitude / magnitudeSamples.size();
      magnitudeSamples.clear();
      // The average is multiplied by 1,000,000 and capped. For example 0.004 gives 4000, while
      // 0.05 would give 50000 and is clipped to 32767.
      int clippedActivity = Math.min(Math.round(averageMagnitude * (1000 * 10L * 100L)), 32767);
      activityCount = (short) clippedActivity;

      // The count joins the history even when the insert below fails or is disabled. A failed
      // insert is printed and recording goes on.
      activityHistory.add((float) activityCount);
      if (NapAlarmManager.getInstance().notifyEnabled) {
        try {
          DatabaseHelper.getInstance(getApplicationContext())
              .insertMovement(activityCount, tableName);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }

      GregorianCalendar.getInstance().setTime(new Date(startTime));

      // Whole seconds of wall time since startTime, used both for bucketing and for the lullaby
      // cut-off below.
      elapsedSeconds = (currentTime - startTime) / 1000;
      // The whole history is re-bucketed every epoch from elapsedSeconds and activityHistory.
      bucketAverages = NapAlarmManager.getInstance()
          .averageIntervalsPerBucket(elapsedSeconds, activityHistory);

      // computeTrimmedAverage works on the bucket averages just computed.
      trimmedAverage = NapAlarmManager.computeTrimmedAverage(bucketAverages);

      // The returned pair's first and second values become xSpacing and xStep for buildChartData.
      Pair dimensions = SleepDataView.computeScale(bucketAverages, elapsedSeconds, screenWidth);
      xSpacing = (float) dimensions.first;
      xStep = (float) dimensions.second;
      bottomY = Math.round(screenHeight - 90);

      // buildChartData returns the record that all later steps read: label, cuts, durations, cycle
      // count, wake windows and quality. Each later step checks it for null.
      sleepAnalysis = SleepDataView.buildChartData(bucketAverages, xSpacing,
          xStep, trimmedAverage, screenHeight, getApplicationContext(), startTime, currentTime);

      try {
        if (sleepAnalysis != null) {
          if (mediaPlayer.isPlaying()) {
            // A playing lullaby stops once the label is anything but "Awake", or once
            // elapsedSeconds exceeds 2000. Player errors are printed and ignored.
            if (!sleepAnalysis.label.equals("Awake") || elapsedSeconds > (1000 * 2)) {
              mediaPlayer.stop();
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (sleepAnalysis != null) {
        if (sleepAnalysis.cuts.size() > 0) {
          timelineString = "";
          // Cuts are serialised as "cut,cut time;" pairs up to the first -1. If there are no
          // cuts, the previous epoch's string is kept.
          for (int i = 0; i < sleepAnalysis.cuts.size(); i++) {
            // cuts and cutTimes are read at the same index, so they must stay the same length up
            // to the -1 marker.
            if ((Integer) sleepAnalysis.cuts.get(i) == -1) {
              break;
            }
            timelineString = timelineString + sleepAnalysis.cuts.get(i) + "," + sleepAnalysis.cutTimes.get(i) + ";";
          }
        }

        // The session summary is saved only while notifyEnabled, using the timeline string built
        // above or the previous one.
        if (NapAlarmManager.getInstance().notifyEnabled) {
          DatabaseHelper.getInstance(getApplicationContext())
              .updateSleepSession(tableName, timelineString, sleepAnalysis.currentCycleOnsets,
                  sleepAnalysis.asleepDuration, sleepAnalysis.remSleepDuration, sleepAnalysis.lightSleepDuration,
                  sleepAnalysis.deepSleepDuration);
        }
      }

      // Alarm handling runs only with an analysis, at least one alarm, and the first alarm
      // switched on (powerOn 1). Only alarms.get(0) is ever considered.
      if (sleepAnalysis != null && !NapAlarmManager.getInstance().alarms.isEmpty()
          && NapAlarmManager.getInstance().alarms.get(0).powerOn == 1) {
        // The start branch runs while triggers are not disabled and the alarm time is under 24
        // hours ahead and less than 6 minutes past. For example, an alarm 5 minutes ago qualifies,
        // and one 7 minutes ago falls to the release branch.
        if (!NapAlarmManager.getInstance().triggersDisabled &&
            NapAlarmManager.getInstance().alarms.get(0).time - System.currentTimeMillis() < 1000 * 60 * 60 * 24
            && NapAlarmManager.getInstance().alarms.get(0).time - System.currentTimeMillis() >
            -1000 * 60 * 6) {
          // A handled light track is skipped entirely, so exact and smart modes fire through
          // checkWakeTrigger until its duration ends, then stop.
          if (NapAlarmManager.getInstance().alarms.get(0).brightlightOn == 1
              && !NapAlarmManager.getInstance().brightlightTrackHandled) {
            switch (NapAlarmManager.getInstance().alarms.get(0).brightlightBasis) {
              case "exact":
                // Offset fields use 30 as "at the alarm time", and each unit is 10 s. For example,
                // brightlightOffset 36 fires 60 s after the alarm time and brightlightOffset 24 fires 60 s before it.
                if (System.currentTimeMillis() > NapAlarmManager.getInstance().alarms.get(0).time +
                    (NapAlarmManager.getInstance().alarms.get(0).brightlightOffset - 30) * 10000) {
                  checkWakeTrigger("brightlight");
                }
                break;
              case "smart":
                // Smart mode only looks at sleep within `brightlightTolerance` minutes before the alarm time.
                if (System.currentTimeMillis() >
                    NapAlarmManager.getInstance().alarms.get(0).time -
                        NapAlarmManager.getInstance().alarms.get(0).brightlightTolerance * 60 * 1000) {
                  if (System.currentTimeMillis() > sleepAnalysis.wakeWindowStart &&
                      System.currentTimeMillis() < sleepAnalysis.wakeWindowEnd) {
                    // The quality threshold is 1 plus 0.03 for each point of sensitivity below
                    // 100. Sensitivity 100 gives 1.0 and 50 gives 2.5. Outside the analysis wake
                    // window the same rule uses a base of 2, so quality must be higher there.
                    if (sleepAnalysis.quality > 1 + (100 -
                        NapAlarmManager.getInstance().alarms.get(0).brightlightSensitivity) * .03f ||
                        NapAlarmManager.getInstance().isSmartWakeStarted()) {
                      // isSmartWakeStarted() is shared by all four tracks. The
                      // first track that opens it sets smartStart, and the other tracks then time
                      // their offsets from that same moment and skip the scale check.
                      if (!NapAlarmManager.getInstance().isSmartWakeStarted()) {
                        smartStart = System.currentTimeMillis();
                        NapAlarmManager.getInstance().markSmartWakeStarted();
                      }
                      if (System.currentTimeMillis() >=
                          smartStart + (NapAlarmManager.getInstance().alarms.get(0).brightlightOffset - 30) * 10000) {
                        checkWakeTrigger("brightlight");
                      }
                    }
                  } else {
                    if (sleepAnalysis.quality >
                        2 + (100 - NapAlarmManager.getInstance().alarms.get(0).brightlightSensitivity) * .03f ||
                        NapAlarmManager.getInstance().isSmartWakeStarted()) {
                      if (!NapAlarmManager.getInstance().isSmartWakeStarted()) {
                        smartStart = System.currentTimeMillis();
                        NapAlarmManager.getInstance().markSmartWakeStarted();
                      }
                      if (System.currentTimeMillis() >= smartStart +
                          (NapAlarmManager.getInstance().alarms.get(0).brightlightOffset - 30) * 10000) {
                        checkWakeTrigger("brightlight");
                      }
                    }
                  }
                }
                // Fallback for smart mode: if no track opened the smart window before the alarm
                // time, the track fires anyway and marks it started. Unlike the branches above,
                // this does not set smartStart.
                if (!NapAlarmManager.getInstance().isSmartWakeStarted() && System.currentTimeMillis() >
                    NapAlarmManager.getInstance().alarms.get(0).time) {
                  checkWakeTrigger("brightlight");
                  NapAlarmManager.getInstance().markSmartWakeStarted();
                }
                break;

              case "rem":
                // In rem and cycle modes each sleepAnalysis.cycleCount fires at most once per track. The
                // window opens `brightlightTolerance` hours before the alarm time, or at the alarm time if
                // nothing has fired yet.
                if ((!brightTriggered.contains(sleepAnalysis.cycleCount) &&
                    (System.currentTimeMillis() > NapAlarmManager.getInstance().alarms.get(0).time -
                        (NapAlarmManager.getInstance().alarms.get(0).brightlightTolerance * 60 * 60 * 1000) ||
                        (System.currentTimeMillis() > NapAlarmManager.getInstance().alarms.get(0).time &&
                            brightTriggered.size() == 0)))) {
                  // Read as (stage matches && now > duration + offset) || (past alarm time &&
                  // nothing fired yet). The stage matches when the settings string contains the
                  // stage name for sleepAnalysis.cycleCount (capped at "Twelfth"), or when it contains
                  // "Last" and the alarm is less than an hour away.
                  if ((NapAlarmManager.getInstance().alarms.get(0).brightlightCycles
                      .contains(stageNames[Math.min(12, sleepAnalysis.cycleCount)]) ||
                      (NapAlarmManager.getInstance().alarms.get(0).brightlightCycles.contains("Last") &&
                          System.currentTimeMillis() >
                              (NapAlarmManager.getInstance().alarms.get(0).time - 1000 * 60 * 60))) &&
                      System.currentTimeMillis() > sleepAnalysis.optimalWakeStart + (NapAlarmManager.getInstance().alarms.get(0).brightlightOffset - 30) * 10000
                      || System.currentTimeMillis() > NapAlarmManager.getInstance().alarms.get(0).time &&
                      brightTriggered.size() == 0) {
                    // The cycle is recorded before the trigger fires, so later epochs in the same
                    // cycle fail the contains check.
                    brightTriggered.add(sleepAnalysis.cycleCount);
                    checkWakeTrigger("brightlight");
                  }
                }
                break;

              case "cycle":
                if ((!brightTriggered.contains(sleepAnalysis.cycleCount) &&
                    (System.currentTimeMillis() > NapAlarmManager.getInstance().alarms.get(0).time -
                        (NapAlarmManager.getInstance().alarms.get(0).brightlightTolerance * 60 * 60 * 1000) ||
                        (System.currentTimeMillis() > NapAlarmManager.getInstance().alarms.get(0).time &&
                            brightTriggered.size() == 0)))) {
                  // Same rule as rem mode, except the offset is measured from sleepAnalysis.predictedWake
                  // instead of sleepAnalysis.optimalWakeStart.
                  if ((NapAlarmManager.getInstance().alarms.get(0).brightlightCycles
                      .contains(stageNames[Math.min(12, sleepAnalysis.cycleCount)]) ||
                      (NapAlarmManager.getInstance().alarms.get(0).brightlightCycles.contains("Last") &&
                          System.currentTimeMillis() >
                              (NapAlarmManager.getInstance().alarms.get(0).time - 1000 * 60 * 60))) &&
                      System.currentTimeMillis() > sleepAnalysis.predictedWake + (NapAlarmManager.getInstance().alarms.get(0).brightlightOffset - 30) * 10000
                      || System.currentTimeMillis() > NapAlarmManager.getInstance().alarms.get(0).time &&
                      brightTriggered.size() == 0) {
                    brightTriggered.add(sleepAnalysis.cycleCount);
                    checkWakeTrigger("brightlight");
                  }
                }
                break;
            }
          }

          // The nature sound track uses its own mode field (natureSoundBasis) and its own offset (natureSoundOffset)
          // and window (natureSoundTolerance) fields, but follows the same rules as the light track.
          if (NapAlarmManager.getInstance().alarms.get(0).natureSoundOn == 1 &&
              !NapAlarmManager.getInstance().natureSoundTrackHandled) {
            switch (NapAlarmManager.getInstance().alarms.get(0).natureSoundBasis) {
              case "exact":
                if (System.currentTimeMillis() > NapAlarmManager.getInstance().alarms.get(0).time +
                    (NapAlarmManager.getInstance().alarms.get(0).natureSoundOffset - 30) * 10000) {
                  checkWakeTrigger("naturesound");
                }
                break;
              case "smart":
                if (System.currentTimeMillis() > NapAlarmManager.getInstance().alarms.get(0).time -
                    NapAlarmManager.getInstance().alarms.get(0).natureSoundTolerance * 60 * 1000) {
                  if (System.currentTimeMillis() > sleepAnalysis.wakeWindowStart &&
                      System.currentTimeMillis() < sleepAnalysis.wakeWindowEnd) {
                    if (sleepAnalysis.quality > 1 + (100 -
                        NapAlarmManager.getInstance().alarms.get(0).natureSoundSensitivity) * .03f ||
                        NapAlarmManager.getInstance().isSmartWakeStarted()) {
                      if (!NapAlarmManager.getInstance().isSmartWakeStarted()) {
                        smartStart = System.currentTimeMillis();
                        NapAlarmManager.getInstance().markSmartWakeStarted();
                      }
                      if (System.currentTimeMillis() >= smartStart +
                          (NapAlarmManager.getInstance().alarms.get(0).natureSoundOffset - 30) * 10000) {
                        checkWakeTrigger("naturesound");
                      }
                    }
                  } else {
                    if (sleepAnalysis.quality >
                        2 + (100 - NapAlarmManager.getInstance().alarms.get(0).natureSoundSensitivity) * .03f ||
                        NapAlarmManager.getInstance().isSmartWakeStarted()) {
                      if (!NapAlarmManager.getInstance().isSmartWakeStarted()) {
                        smartStart = System.currentTimeMillis();
                        NapAlarmManager.getInstance().markSmartWakeStarted();
                      }
                      if (System.currentTimeMillis() >=
                          smartStart + (NapAlarmManager.getInstance().alarms.get(0).natureSoundOffset - 30) * 10000) {
                        checkWakeTrigger("naturesound");
                      }
                    }
                  }
                }
                if (!NapAlarmManager.getInstance().isSmartWakeStarted() && System.currentTimeMillis() >
                    NapAlarmManager.getInstance().alarms.get(0).time) {
                  checkWakeTrigger("naturesound");
                  NapAlarmManager.getInstance().markSmartWakeStarted();
                }
                break;
              case "rem":
                // natureTriggered keeps nature sound cycles separate from the light track's list,
                // so each track fires once per cycle on its own.
                if ((!natureTriggered.contains(sleepAnalysis.cycleCount) &&
                    (System.currentTimeMillis() > NapAlarmManager.getInstance().alarms.get(0).time -
                        (NapAlarmManager.getInstance().alarms.get(0).natureSoundTolerance * 60 * 60 * 1000) ||
                        (System.currentTimeMillis() > NapAlarmManager.getInstance().alarms.get(0).time &&
                            natureTriggered.size() == 0)))) {
                  if ((NapAlarmManager.getInstance().alarms.get(0).natureSoundCycles
                      .contains(stageNames[Math.min(12, sleepAnalysis.cycleCount)]) ||
                      (NapAlarmManager.getInstance().alarms.get(0).natureSoundCycles.contains("Last") &&
                          System.currentTimeMillis() >
                              (NapAlarmManager.getInstance().alarms.get(0).time - 1000 * 60 * 60))) &&
                      System.currentTimeMillis() > sleepAnalysis.optimalWakeStart + (NapAlarmManager.getInstance().alarms.get(0).natureSoundOffset - 30) * 10000
                      || System.currentTimeMillis() > NapAlarmManager.getInstance().alarms.get(0).time &&
                      natureTriggered.size() == 0) {
                    natureTriggered.add(sleepAnalysis.cycleCount);
                    checkWakeTrigger("naturesound");
                  }
                }
                break;
              case "cycle":
                if ((!natureTriggered.contains(sleepAnalysis.cycleCount) && (System.currentTimeMillis() >
                    NapAlarmManager.getInstance().alarms.get(0).time -
                        (NapAlarmManager.getInstance().alarms.get(0).natureSoundTolerance * 60 * 60 * 1000) ||
                    (System.currentTimeMillis() > NapAlarmManager.getInstance().alarms.get(0).time &&
                        natureTriggered.size() == 0)))) {

                  if ((NapAlarmManager.getInstance().alarms.get(0).natureSoundCycles
                      .contains(stageNames[Math.min(12, sleepAnalysis.cycleCount)]) ||
                      (NapAlarmManager.getInstance().alarms.get(0).natureSoundCycles.contains("Last") &&
                          System.currentTimeMillis() >
                              (NapAlarmManager.getInstance().alarms.get(0).time - 1000 * 60 * 60))) &&
                      System.currentTimeMillis() > sleepAnalysis.predictedWake + (NapAlarmManager.getInstance().alarms.get(0).natureSoundOffset - 30) * 10000
                      || System.currentTimeMillis() > NapAlarmManager.getInstance().alarms.get(0).time &&
                      natureTriggered.size() == 0) {
                    natureTriggered.add(sleepAnalysis.cycleCount);
                    checkWakeTrigger("naturesound");
                  }
                }
                break;
            }
          }

          // The vibration track is driven by vibrationBasis for its mode, vibrationOffset for its offset
          // and vibrationTolerance for its window.
          if (NapAlarmManager.getInstance().alarms.get(0).vibrationOn == 1 &&
              !NapAlarmManager.getInstance().vibrationTrackHandled) {
            switch (NapAlarmManager.getInstance().alarms.get(0).vibrationBasis) {
              case "exact":
                if (System.currentTimeMillis() > NapAlarmManager.getInstance().alarms.get(0).time +
                    (NapAlarmManager.getInstance().alarms.get(0).vibrationOffset - 30) * 10000) {
                  checkWakeTrigger("vibration");
                }
                break;
              case "smart":
                if (System.currentTimeMillis() > NapAlarmManager.getInstance().alarms.get(0).time -
                    NapAlarmManager.getInstance().alarms.get(0).vibrationTolerance * 60 * 1000) {
                  if (System.currentTimeMillis() > sleepAnalysis.wakeWindowStart &&
                      System.currentTimeMillis() < sleepAnalysis.wakeWindowEnd) {
                    if (sleepAnalysis.quality > 1 + (100 -
                        NapAlarmManager.getInstance().alarms.get(0).vibrationSensitivity) * .03f ||
                        NapAlarmManager.getInstance().isSmartWakeStarted()) {
                      if (!NapAlarmManager.getInstance().isSmartWakeStarted()) {
                        smartStart = System.currentTimeMillis();
                        NapAlarmManager.getInstance().markSmartWakeStarted();
                      }
                      if (System.currentTimeMillis() >= smartStart +
                          (NapAlarmManager.getInstance().alarms.get(0).vibrationOffset - 30) * 10000) {
                        checkWakeTrigger("vibration");
                      }
                    }
                  } else {
                    if (sleepAnalysis.quality >
                        2 + (100 - NapAlarmManager.getInstance().alarms.get(0).vibrationSensitivity) * .03f ||
                        NapAlarmManager.getInstance().isSmartWakeStarted()) {
                      if (!NapAlarmManager.getInstance().isSmartWakeStarted()) {
                        smartStart = System.currentTimeMillis();
                        NapAlarmManager.getInstance().markSmartWakeStarted();
                      }
                      if (System.currentTimeMillis() >= smartStart +
                          (NapAlarmManager.getInstance().alarms.get(0).vibrationOffset - 30) * 10000) {
                        checkWakeTrigger("vibration");
                      }
                    }
                  }
                }
                if (!NapAlarmManager.getInstance().isSmartWakeStarted() && System.currentTimeMillis() >
                    NapAlarmManager.getInstance().alarms.get(0).time) {
                  checkWakeTrigger("vibration");
                  NapAlarmManager.getInstance().markSmartWakeStarted();
                }
                break;
              case "rem":
                // vibrationTriggered holds the cycles this track has already fired in.
                if ((!vibrationTriggered.contains(sleepAnalysis.cycleCount) && (System.currentTimeMillis() >
                    NapAlarmManager.getInstance().alarms.get(0).time -
                        (NapAlarmManager.getInstance().alarms.get(0).vibrationTolerance * 60 * 60 * 1000) ||
                    (System.currentTimeMillis() > NapAlarmManager.getInstance().alarms.get(0).time &&
                        vibrationTriggered.size() == 0)))) {

                  if ((NapAlarmManager.getInstance().alarms.get(0).vibrationCycles
                      .contains(stageNames[Math.min(12, sleepAnalysis.cycleCount)]) ||
                      (NapAlarmManager.getInstance().alarms.get(0).vibrationCycles.contains("Last") &&
                          System.currentTimeMillis() >
                              (NapAlarmManager.getInstance().alarms.get(0).time - 1000 * 60 * 60))) &&
                      System.currentTimeMillis() > sleepAnalysis.optimalWakeStart + (NapAlarmManager.getInstance().alarms.get(0).vibrationOffset - 30) * 10000
                      || System.currentTimeMillis() > NapAlarmManager.getInstance().alarms.get(0).time &&
                      vibrationTriggered.size() == 0) {
                    vibrationTriggered.add(sleepAnalysis.cycleCount);
                    checkWakeTrigger("vibration");
                  }
                }
                break;
              case "cycle":
                // Same rule as the cycle modes above, offset from predictedWake, written with
                // getters.
                if ((!vibrationTriggered.contains(sleepAnalysis.cycleCount) && (System.currentTimeMillis() >
                    (NapAlarmManager.getInstance().getAlarms().get(0)).getTime() -
                        NapAlarmManager.getInstance().getAlarms().get(0).getVibrationTolerance() * 60 * 60 * 1000 ||
                    (System.currentTimeMillis() > NapAlarmManager.getInstance().getAlarms().get(0).getTime() &&
                        vibrationTriggered.size() == 0)))) {
                  if ((NapAlarmManager.getInstance().getAlarms().get(0).getVibrationCycles()
                      .contains(stageNames[Math.min(12, sleepAnalysis.getCycleCount())]) ||
                      (NapAlarmManager.getInstance().getAlarms().get(0).getVibrationCycles().contains("Last") &&
                          System.currentTimeMillis() >
                              (NapAlarmManager.getInstance().getAlarms().get(0).getTime() - 1000 * 60 * 60))) &&
                      System.currentTimeMillis() > sleepAnalysis.getPredictedWake() +
                          (NapAlarmManager.getInstance().getAlarms().get(0).getVibrationOffset() - 30) * 10000
                      || System.currentTimeMillis() >
                      NapAlarmManager.getInstance().getAlarms().get(0).getTime() && vibrationTriggered.size() == 0) {
                    vibrationTriggered.add(sleepAnalysis.getCycleCount());
                    checkWakeTrigger("vibration");
                  }
                }
                break;
            }
          }
          // The ringtone track follows the same four modes, using its Basis, Offset, Tolerance,
          // Sensitivity and Cycles settings and ringtoneTriggered for cycle memory.
          if (NapAlarmManager.getInstance().getAlarms().get(0).ringtoneOn == 1 &&
              !NapAlarmManager.getInstance().ringtoneTrackHandled) {
            switch (NapAlarmManager.getInstance().getAlarms().get(0).getRingtoneBasis()) {
              case "exact":
                if (System.currentTimeMillis() > NapAlarmManager.getInstance().getAlarms().get(0).getTime() +
                    (NapAlarmManager.getInstance().getAlarms().get(0).getRingtoneOffset() - 30) * 10000) {
                  checkWakeTrigger("ringtone");
                }
                break;
              case "smart":
                if (System.currentTimeMillis() > NapAlarmManager.getInstance().getAlarms().get(0).getTime() -
                    NapAlarmManager.getInstance().getAlarms().get(0).getRingtoneTolerance() * 60 * 1000) {
                  if (System.currentTimeMillis() > sleepAnalysis.getWakeWindowStart() &&
                      System.currentTimeMillis() < sleepAnalysis.getWakeWindowEnd()) {
                    if (sleepAnalysis.getQuality() > 1 + (100 -
                        NapAlarmManager.getInstance().getAlarms().get(0).ringtoneSensitivity) * .03f ||
                        NapAlarmManager.getInstance().isSmartWakeStarted()) {
                      if (!NapAlarmManager.getInstance().isSmartWakeStarted()) {
                        smartStart = System.currentTimeMillis();
                        NapAlarmManager.getInstance().markSmartWakeStarted();
                      }
                      if (System.currentTimeMillis() >= smartStart +
                          (NapAlarmManager.getInstance().getAlarms().get(0).getRingtoneOffset() - 30) * 10000) {
                        checkWakeTrigger("ringtone");
                      }
                    }
                  } else {
                    if (sleepAnalysis.getQuality() > 2 + (100 -
                        NapAlarmManager.getInstance().getAlarms().get(0).ringtoneSensitivity) * .03f ||
                        NapAlarmManager.getInstance().isSmartWakeStarted()) {
                      if (!NapAlarmManager.getInstance().isSmartWakeStarted()) {
                        smartStart = System.currentTimeMillis();
                        NapAlarmManager.getInstance().markSmartWakeStarted();
                      }
                      if (System.currentTimeMillis() >= smartStart +
                          (NapAlarmManager.getInstance().getAlarms().get(0).getRingtoneOffset() - 30) * 10000) {
                        checkWakeTrigger("ringtone");
                      }
                    }
                  }
                }
                if (!NapAlarmManager.getInstance().isSmartWakeStarted() && System.currentTimeMillis() >
                    NapAlarmManager.getInstance().getAlarms().get(0).getTime()) {
                  checkWakeTrigger("ringtone");
                  NapAlarmManager.getInstance().markSmartWakeStarted();
                }
                break;
              case "rem":
                if ((!ringtoneTriggered.contains(sleepAnalysis.getCycleCount()) && (System.currentTimeMillis() >
                    NapAlarmManager.getInstance().getAlarms().get(0).getTime() -
                        NapAlarmManager.getInstance().getAlarms().get(0).getRingtoneTolerance() * 60 * 60 * 1000 ||
                    (System.currentTimeMillis() >
                        NapAlarmManager.getInstance().getAlarms().get(0).getTime() && ringtoneTriggered.size() == 0)))) {
                  if ((NapAlarmManager.getInstance().getAlarms().get(0).getRingtoneCycles()
                      .contains(stageNames[Math.min(12, sleepAnalysis.getCycleCount())]) ||
                      (NapAlarmManager.getInstance().getAlarms().get(0).getRingtoneCycles().contains("Last") &&
                          System.currentTimeMillis() >
                              (NapAlarmManager.getInstance().getAlarms().get(0).getTime() - 1000 * 60 * 60))) &&
                      System.currentTimeMillis() > sleepAnalysis.getOptimalWakeStart() +
                          (NapAlarmManager.getInstance().getAlarms().get(0).getRingtoneOffset() - 30) * 10000
                      || System.currentTimeMillis() >
                      NapAlarmManager.getInstance().getAlarms().get(0).getTime() && ringtoneTriggered.size() == 0) {
                    ringtoneTriggered.add(sleepAnalysis.getCycleCount());
                    checkWakeTrigger("ringtone");
                  }
                }
                break;
              case "cycle":
                // The grouping differs from the other tracks, but the result matches: the second
                // alternative needs an empty ringtoneTriggered, which cannot contain the cycle.
                if ((!ringtoneTriggered.contains(sleepAnalysis.getCycleCount()) && System.currentTimeMillis() >
                    NapAlarmManager.getInstance().getAlarms().get(0).getTime() - (
                        NapAlarmManager.getInstance().getAlarms().get(0).getRingtoneTolerance() * 60 * 60 * 1000) ||
                    (System.currentTimeMillis() > NapAlarmManager.getInstance().getAlarms().get(0).getTime() &&
                        ringtoneTriggered.size() == 0))) {
                  if ((NapAlarmManager.getInstance().getAlarms().get(0).getRingtoneCycles()
                      .contains(stageNames[Math.min(12, sleepAnalysis.getCycleCount())]) ||
                      (NapAlarmManager.getInstance().getAlarms().get(0).getRingtoneCycles().contains("Last") &&
                          System.currentTimeMillis() >
                              (NapAlarmManager.getInstance().getAlarms().get(0).getTime() - 1000 * 60 * 60))) &&
                      System.currentTimeMillis() > sleepAnalysis.getPredictedWake() +
                          (NapAlarmManager.getInstance().getAlarms().get(0).getRingtoneOffset() - 30) * 10000
                      || System.currentTimeMillis() >
                      NapAlarmManager.getInstance().getAlarms().get(0).getTime() && ringtoneTriggered.size() == 0) {
                    ringtoneTriggered.add(sleepAnalysis.getCycleCount());
                    checkWakeTrigger("ringtone");
                  }
                }
                break;
            }
          }
        } else {
          // When the alarm time is still ahead, sinceAlarm is negative and the release check below
          // cannot pass.
          long sinceAlarm = System.currentTimeMillis() -
              NapAlarmManager.getInstance().getAlarms().get(0).getTime();
          // Each exact-mode track ends (offset minus 30) times 10 plus its duration seconds after
          // the alarm time; other modes count as 0. For example, offset 36 and duration 60 end 120
          // s after the alarm.
          int ringtoneEnd = NapAlarmManager.getInstance().getAlarms().get(0).getRingtoneBasis()
              .equals("exact") ? (NapAlarmManager.getInstance().getAlarms().get(0).getRingtoneOffset() - 30)
              * 10 + NapAlarmManager.getInstance().getAlarms().get(0).ringtoneDuration : 0;
          int vibrationEnd = NapAlarmManager.getInstance().getAlarms().get(0).getVibrationBasis().equals("exact") ?
              (NapAlarmManager.getInstance().getAlarms().get(0).getVibrationOffset() - 30) * 10 +
                  NapAlarmManager.getInstance().getAlarms().get(0).vibrationDuration : 0;
          // Only the latest end matters, since the release waits for every track.
          int ringtoneOrVibrationEnd = Math.max(ringtoneEnd, vibrationEnd);
          int natureSoundEnd = NapAlarmManager.getInstance().getAlarms().get(0).natureSoundBasis.equals("exact") ?
              (NapAlarmManager.getInstance().getAlarms().get(0).natureSoundOffset - 30) * 10 +
                  NapAlarmManager.getInstance().getAlarms().get(0).natureSoundDuration : 0;
          int brightlightEnd = NapAlarmManager.getInstance().getAlarms().get(0).brightlightBasis.equals("exact") ?
              (NapAlarmManager.getInstance().getAlarms().get(0).brightlightOffset - 30) * 10 +
                  NapAlarmManager.getInstance().getAlarms().get(0).brightlightDuration : 0;
          // Release needs the latest end plus one extra minute to have passed, the manager to be
          // active, and no track still flagged active. With a latest end of 120 s, that means more
          // than 180000 ms after the alarm time.
          if (sinceAlarm > Math.max(ringtoneOrVibrationEnd, Math.max(natureSoundEnd, brightlightEnd)) * 1000 + 1000 * 60
              && NapAlarmManager.getInstance().isActive()
              && !NapAlarmManager.getInstance().brightlightTrackActive &&
              !NapAlarmManager.getInstance().natureSoundTrackActive &&
              !NapAlarmManager.getInstance().vibrationTrackActive &&
              !NapAlarmManager.getInstance().ringtoneTrackActive) {
            // Clears the running state so a later alarm can notify again.
            NapAlarmManager.getInstance().setRunning(false);
            // A "one shot" alarm is switched off in memory and in the database, and the alarm list
            // is refreshed. Repeating alarms stay on.
            if (NapAlarmManager.getInstance().getAlarms().get(0).repeatSetting.equals("one shot")) {
              NapAlarmManager.getInstance().getAlarms().get(0).powerOn = 0;
              DatabaseHelper.getInstance(getApplicationContext()).updateWakingState(
                  NapAlarmManager.getInstance().getAlarms().get(0).id, 0);
              AlarmClocksFragment.refreshAlarms();
            }
            // Rescheduling runs after every release, whichever repeat setting the alarm has.
            NapAlarmManager.getInstance().scheduleAlarms(getApplicationContext());
          }
        }
        // The launch waits until the manager is not active and some track has flagged the intent,
        // so several tracks started in one epoch share one AlarmActivity launch.
        if (!NapAlarmManager.getInstance().isActive() && alarmPending) {
          // The launch also needs either score times dailyLimit to equal the statistics window, or
          // less than 14 days (1209600000 ms) since AlarmClock.startDate. Otherwise alarmPending
          // stays set and the check repeats on the next epoch.
          if (NapAlarmManager.getInstance().score * SleepFragment.dailyLimit
              == StatisticsFragment.getStatisticsWindow() ||
              (System.currentTimeMillis() - AlarmClock.startDate.getTime() <= 1000L * 60 * 60 * 24 * 14)) {
            // NEW_TASK is required because the activity is started from a service rather than from
            // another activity.
            alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (mediaPlayer.isPlaying()) {
              mediaPlayer.stop();
            }
            startActivity(alarmIntent);
            // The batch is closed: the next trigger resets all four extras, and the running flag
            // stops repeated notifications until the release branch clears it.
            alarmIdle = true;
            NapAlarmManager.getInstance().setRunning(true);
            alarmPending = false;
          }
        }
      }
      // Sent at the end of every epoch, whether or not alarms were checked, with the current
      // timeline string.
      ListenerRegistry.notifySleepEvent(startTime, currentTime,
          elapsedMillis, activityCount, dateString, timelineString);
    }
  }

  /**
   * Accuracy changes are ignored; every reading is used as delivered.
   */
  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Balances the acquire in onCreate.
    wakeLock.release();
    alarmPending = false;
    // Turns off the gated database writes and sampleElapsed updates for any later events.
    NapAlarmManager.getInstance().notifyEnabled = false;
    // the session is over: an alarm dismissed during it no longer blocks ringing
    NapAlarmManager.getInstance().triggersDisabled = false;
    // Stops sensor delivery, so no epoch can run after the player is released below.
    sensorManager.unregisterListener(this);
    try {
      // Only a playing player is stopped, released and nulled. A paused one stays in the static
      // field for the next onStartCommand. Errors are printed and ignored.
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
