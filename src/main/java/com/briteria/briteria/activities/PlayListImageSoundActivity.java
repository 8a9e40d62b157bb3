package com.briteria.briteria.activities;

import android.app.ListActivity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.Images;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.briteria.briteria.R;
import com.briteria.briteria.adapters.ImageListAdapter;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.dreamconfig.SleepFragment;
import com.briteria.briteria.dreamconfig.StatisticsFragment;
import com.briteria.briteria.extra.MediaListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 *  This class is for media files management. It displays a list of audio files, nature sounds or images,
 *  depending on the type supplied in the intent. Uses MediaListAdapter and ImageListAdapter.
 */
public class PlayListImageSoundActivity extends ListActivity {

    /**
     * This variable stores the type of the media to be queried. Depending on the type, a different list
     * is supplied to the user. It accepts three values: audio, sound and image.
     */
    String type = "";

    /**Variable to store whether the music played(if any) is lullaby.**/
    boolean lullaby = false;

    /**This variable is used for storing the media list.**/
    ArrayList mediaItems = null;

    MediaListAdapter audioAdapter;

    /**These variables temporarily store the natural sound keys and labels.**/
    ArrayList<String> natureSoundKeys = new ArrayList<String>();
    ArrayList<String> natureSoundLabels = new ArrayList<String>();

    public LinkedHashMap<String, String> mediaMap = new LinkedHashMap<String, String>();


    /** Adapters for various media types - Audio, Sound, and Image */
    MediaListAdapter soundAdapter;

    ImageListAdapter imageAdapter;

    private LinearLayout buttonLayout = null;
    /*
    Buttons Layout
     */
    Button natureSoundButton = null;
    Button musicButton = null;
    private android.content.Context context;

    /**
     * To perform a query on the external media content provider to retrieve the media files present in the device.
     *
     * @return Map
     */
    private LinkedHashMap<String, String> queryMediaMap() {
        // Keys are display names and values are file paths; LinkedHashMap keeps query order. A
        // repeated name keeps its first position but takes the last path.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

        Uri url;
        String[] queryArray;

        // In lullaby mode audio is always queried, whatever type says.
        if (type.equals("audio") || lullaby) {
            url = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            queryArray = new String[]{Media.TITLE, Media.ARTIST, Media.DATA};
        } else {
            url = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            queryArray = new String[]{Images.Media.TITLE, Images.Media.DATA};
        }

        // No selection or sort order is given, so every external entry comes back in provider
        // order. Without a provider or the storage permission there is no cursor and no entry.
        Cursor cur = this.getContentResolver().query(url, queryArray, null, null, null);
        if (cur == null) {
            return map;
        }
        int count = cur.getCount();
        System.out.println("total no of elements is: " + count);

        while (cur.moveToNext()) {
            if (type.equals("audio") || lullaby) { //for audio files
                String artistName = cur.getString(cur.getColumnIndexOrThrow(Media.ARTIST));
                String songName = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                String songPath = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));

                // E.g. artist "A" and title "B" give the key "A - B".
                String song = artistName + " - " + songName;
                map.put(song, songPath);
            } else { //for image files
                String imgName = cur.getString(cur.getColumnIndexOrThrow(Images.Media.TITLE));
                String imgPath = cur.getString(cur.getColumnIndexOrThrow(Images.Media.DATA));

                map.put(imgName, imgPath);
            }

        }

        cur.close();

        return map;
    }

    /**
     * Sets the list adapter that matches the current media type (music, sound or images) as the one displayed to the user.
     */
    final void updateListAdapter() {
        // Any other type leaves the current adapter unchanged.
        switch (type) {
            case "image":
                setListAdapter(imageAdapter);
                break;
            case "sound":
                setListAdapter(soundAdapter);
                break;
            case "audio":
                setListAdapter(audioAdapter);
                break;
        }
    }

    /**
     * This method is the starting point for this class. It initializes the search text listener, as well as the different listeners assigned
     * to the music and nature sounds displayed.
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
        // This must run before setContentView, otherwise the framework throws; type is read before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);


        /***************************************************************************************
         * Code for search text field.
         **************************************************************************************/
        EditText etSearchText = (EditText) findViewById(R.id.etSearchMusic);
        ListView listView = (ListView) findViewById(android.R.id.list);
        context = this;

        buttonLayout = (LinearLayout) findViewById(R.id.llButtons);
            /*
        Buttons
         */
        natureSoundButton = (Button) findViewById(R.id.btNatureSound);
        musicButton = (Button) findViewById(R.id.btMusic);
        buttonLayout.setVisibility(View.GONE);

        // Only the presence of the "lullaby" extra counts, not its value; lullaby mode also shows
        // the music and sound buttons.
        if (getIntent().hasExtra("lullaby")) {
            lullaby = true;
            buttonLayout.setVisibility(View.VISIBLE);
        }

        /*/For images********************************************************************************************************/

        ArrayList imageKeys = new ArrayList();

        // imageKeys and filePaths are paired by index, so both lists must keep the same order and
        // length, 17 entries each.
        imageKeys.add(getBaseContext().getResources().getString(R.string.str_image_beach));
        imageKeys.add(getBaseContext().getResources().getString(R.string.str_image_canyon));
        imageKeys.add(getBaseContext().getResources().getString(R.string.str_image_leaves));
        imageKeys.add(getBaseContext().getResources().getString(R.string.str_image_neighborhood));
        imageKeys.add(getBaseContext().getResources().getString(R.string.str_image_newyork));
        imageKeys.add(getBaseContext().getResources().getString(R.string.str_image_palm));
        imageKeys.add(getBaseContext().getResources().getString(R.string.str_image_earth));
        imageKeys.add(getBaseContext().getResources().getString(R.string.str_image_sky));
        imageKeys.add(getBaseContext().getResources().getString(R.string.str_image_sunrise));
        imageKeys.add(getBaseContext().getResources().getString(R.string.str_image_tree));
        imageKeys.add(getBaseContext().getResources().getString(R.string.str_image_island));
        imageKeys.add(getBaseContext().getResources().getString(R.string.str_image_winter));
        imageKeys.add(getBaseContext().getResources().getString(R.string.str_image_red));
        imageKeys.add(getBaseContext().getResources().getString(R.string.str_image_yellow));
        imageKeys.add(getBaseContext().getResources().getString(R.string.str_image_green));
        imageKeys.add(getBaseContext().getResources().getString(R.string.str_image_blue));
        imageKeys.add(getBaseContext().getResources().getString(R.string.str_image_white));
        // Asset paths follow the same order as the labels above.
        ArrayList filePaths = new ArrayList();
        filePaths.add("///android_asset/beach.jpg");
        filePaths.add("///android_asset/canyon.jpg");
        filePaths.add("///android_asset/leaves.jpg");
        filePaths.add("///android_asset/neighborhood.jpg");
        filePaths.add("///android_asset/newyork.jpg");
        filePaths.add("///android_asset/palm.jpg");
        filePaths.add("///android_asset/earth.jpg");
        filePaths.add("///android_asset/sky.jpg");
        filePaths.add("///android_asset/sunrise.jpg");
        filePaths.add("///android_asset/tree.jpg");
        filePaths.add("///android_asset/island.jpg");
        filePaths.add("///android_asset/winter.jpg");
        filePaths.add("///android_asset/red.jpg");
        filePaths.add("///android_asset/yellow.jpg");
        filePaths.add("///android_asset/green.jpg");
        filePaths.add("///android_asset/blue.jpg");
        filePaths.add("///android_asset/white.jpg");


        // Labels and keys are paired by index; an entry added to one list must be added at the
        // same position in the other.
        natureSoundLabels.add(getBaseContext().getResources().getString(R.string.str_nature_sound_airconditioning)); //add airconitioning to the pool so that user can choose
        natureSoundLabels.add(getBaseContext().getResources().getString(R.string.str_nature_sound_plane));
        natureSoundLabels.add(getBaseContext().getResources().getString(R.string.str_nature_sound_angels));
        natureSoundLabels.add(getBaseContext().getResources().getString(R.string.str_nature_sound_birds));
        natureSoundLabels.add(getBaseContext().getResources().getString(R.string.str_nature_sound_city));
        natureSoundLabels.add(getBaseContext().getResources().getString(R.string.str_nature_sound_crickets));
        natureSoundLabels.add(getBaseContext().getResources().getString(R.string.str_nature_sound_fire));
        natureSoundLabels.add(getBaseContext().getResources().getString(R.string.str_nature_sound_fishtank));
        natureSoundLabels.add(getBaseContext().getResources().getString(R.string.str_nature_sound_rainstorm));
        natureSoundLabels.add(getBaseContext().getResources().getString(R.string.str_nature_sound_relaxation));
        natureSoundLabels.add(getBaseContext().getResources().getString(R.string.str_nature_sound_restaurant));
        natureSoundLabels.add(getBaseContext().getResources().getString(R.string.str_nature_sound_rooster));
        natureSoundLabels.add(getBaseContext().getResources().getString(R.string.str_nature_sound_seashore));
        natureSoundLabels.add(getBaseContext().getResources().getString(R.string.str_nature_sound_train));
        natureSoundLabels.add(getBaseContext().getResources().getString(R.string.str_nature_sound_creek));
        natureSoundLabels.add(getBaseContext().getResources().getString(R.string.str_nature_sound_whales));
        natureSoundLabels.add(getBaseContext().getResources().getString(R.string.str_nature_sound_wind));

        // The same condition guards the matching keys below, which keeps both lists aligned; in
        // lullaby mode the alarm clock entry is left out of both.
        if ((NapAlarmManager.getInstance().score) * (SleepFragment.dailyLimit) == StatisticsFragment.getStatisticsWindow()) { //add additional sounds apart from natural env sounds.
            natureSoundLabels.add(getBaseContext().getResources().getString(R.string.str_nature_sound_dreaming));
            if (!lullaby) {
                natureSoundLabels.add(getBaseContext().getResources().getString(R.string.str_nature_sound_alarmclock));
            }
        }

        natureSoundKeys.add("airconditioning"); //add airconitioning to the pool so that user can choose
        natureSoundKeys.add("plane");
        natureSoundKeys.add("angels");
        natureSoundKeys.add("birds");
        natureSoundKeys.add("city");
        natureSoundKeys.add("crickets");
        natureSoundKeys.add("fire");
        natureSoundKeys.add("fishtank");
        natureSoundKeys.add("rainstorm");
        natureSoundKeys.add("relaxation");
        natureSoundKeys.add("restaurant");
        natureSoundKeys.add("rooster");
        natureSoundKeys.add("seashore");
        natureSoundKeys.add("train");
        natureSoundKeys.add("creek");
        natureSoundKeys.add("whales");
        natureSoundKeys.add("wind");

        // Must stay identical to the condition used for the labels above.
        if ((NapAlarmManager.getInstance().score) * (SleepFragment.dailyLimit) == StatisticsFragment.getStatisticsWindow()) { //add additional sounds apart from natural env sounds.
            natureSoundKeys.add("dreaming");
            if (!lullaby) {
                natureSoundKeys.add("alarmclock");
            }
        }

        mediaMap = queryMediaMap();

        // Music entries are the map keys, in query order.
        audioAdapter = new MediaListAdapter(this, new ArrayList(mediaMap.keySet()), (byte) 0);

        // Sounds are listed by their labels; the key at the same index is the stored name.
        soundAdapter = new MediaListAdapter(this, natureSoundLabels);

        // Built-in images are always listed; device images, if any, follow them.
        if (type.equals("image")) {
                ArrayList arrayCombined = new ArrayList();

                for (int i = 0; i < imageKeys.size(); i++) {
                    // Each entry is label + ":::" + path, e.g. label "L" with
                    // "///android_asset/beach.jpg" gives "L:::///android_asset/beach.jpg".
                    arrayCombined.add((String) imageKeys.get(i) + ":::" + (String) filePaths.get(i));
                }

                // Device images follow the built-in ones, in query order.
                Iterator it = mediaMap.entrySet().iterator();

                while (it.hasNext()) {
                    Map.Entry pairs = (Map.Entry) it.next();
                    arrayCombined.add((String) pairs.getKey() + ":::" + (String) pairs.getValue());
                }

                mediaItems = arrayCombined;
                imageAdapter = new ImageListAdapter(context, arrayCombined);
        }

        // The adapter is chosen only after all three have been prepared.
        updateListAdapter();

        listView.setTextFilterEnabled(true);

        final ListView listViewSearch = getListView();

        /**
         * Listener to perform playlist query from the string as the user enters text into the editText field.*
         */
        etSearchText.addTextChangedListener(new SearchTextWatcher(this));
        listViewSearch.setOnItemClickListener(new PlaylistItemClickListener(this));
        // The music button starts at half opacity.
        musicButton.setAlpha((float) 0.5);
        natureSoundButton.setOnClickListener(new SoundTabClickListener(this));
        musicButton.setOnClickListener(new AudioTabClickListener(this));
    }
}
