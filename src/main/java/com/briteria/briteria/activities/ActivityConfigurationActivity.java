/*
 * Screen for creating or editing one entry in the shared entries list held by NapAlarmManager.
 * When the intent extra "new" is 1 the form starts from the type and icon remembered in the
 * "sleep" preferences; otherwise it is filled from the entry at the "activityIndex" extra and the
 * save button is relabelled. The icon is stored by drawable resource name, so the preview, the
 * picker callback and the preferences all work through iconName. The spinner position decides
 * which optional rows are shown, and the seek bar, spinner, save and reset listeners are each
 * built with this activity so they can reach its package-visible fields.
 */
package com.briteria.briteria.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.briteria.briteria.R;
import com.briteria.briteria.adapters.IconPickerAdapter;
import com.briteria.briteria.adapters.IconSelectListener;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.extra.OffsetDecoration;

public class ActivityConfigurationActivity extends Activity implements IconSelectListener{
    EditText titleInput = null;
    Spinner typeSpinner = null;
    EditText descriptionInput = null;
    EditText keywordsInput = null;
    /**
     * Name of a drawable resource, not an id; it is turned into a drawable with getIdentifier and
     * saved under the "icon" preference key.
     */
    String iconName = "";

    RecyclerView iconList = null;
    SeekBar prioritySeekBar = null;
    TextView priorityValue = null;
    Button saveButton = null;
    Button resetButton = null;

    IconPickerAdapter iconAdapter = null;
    ImageView iconView = null;
    SharedPreferences prefs = null;

    LinearLayout priorityLayout = null;
    LinearLayout keywordsLayout = null;
    TextView priorityTitle = null;
    /**
     * Position of the edited entry in NapAlarmManager's entries; stays 0 for a new entry.
     */
    int activityIndex = 0;

    //обработка нажатия на иконку списка
    @Override
    public final void onIconSelected(Drawable drawableId, String name){
        // Called from the icon grid adapter; prefs is set in onCreate before that adapter is
        // created. Saving the name here makes the next new entry open with the last picked icon.
        iconView.setImageDrawable(drawableId);
        //записать в настройки
        iconName = name;
        prefs.edit().putString("icon", iconName).apply();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.briteria.briteria.R.layout.activity_activity_configuration);
        // The same "sleep" preferences supply "activityType" and "icon" when a new entry is
        // opened.
        prefs = getBaseContext().getSharedPreferences("sleep", Context.MODE_PRIVATE);
        //инициализация
        titleInput = (EditText)findViewById(R.id.etTitle);
        typeSpinner = (Spinner)findViewById(R.id.spType);
        descriptionInput = (EditText)findViewById(R.id.etDescription);
        keywordsInput = (EditText)findViewById(R.id.etKeywords);
        prioritySeekBar = (SeekBar)findViewById(R.id.sbPriority);
        priorityValue = (TextView)findViewById(R.id.tvPriority);
        priorityTitle = (TextView)findViewById(R.id.tvPriorityTitle);
        priorityLayout = (LinearLayout)findViewById(R.id.LinearLayoutPriority);
        keywordsLayout = (LinearLayout)findViewById(R.id.LinearLayoutKeywords);
        iconList = (RecyclerView)findViewById(R.id.rvActivityIcons);
        iconView = (ImageView)findViewById(R.id.ivIcon);
        saveButton = (Button)findViewById(R.id.btSave);
        resetButton = (Button)findViewById(R.id.btReset);

        // The order of these three strings fixes spinner positions 0, 1 and 2, which are compared
        // with the entry type field and used by the switch below.
        String [] activityTypes = new String[]
                {getResources().getString(R.string.str_daytime_activity),
                        getResources().getString(R.string.str_dreamsign),
                getResources().getString(R.string.str_lucid_goal)};

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, activityTypes);
        typeSpinner.setAdapter(spinnerAdapter);
        //флаг new == 1 означает, что активность - новая
        if (getIntent().getIntExtra("new", 0) == 1){

            // Reuses the last saved type position, 0 if none was stored.
            typeSpinner.setSelection(prefs.getInt("activityType", 0));
            //тут получаю имя иконки из настроечек
            iconName = prefs.getString("icon", "ic_directions_run_white_36dp");

        } else {
            // A missing extra falls back to index 0.
            activityIndex = getIntent().getIntExtra("activityIndex", 0);
            typeSpinner.setSelection(NapAlarmManager.getInstance().entries.get(activityIndex).type);
            titleInput.setText(NapAlarmManager.getInstance().entries.get(activityIndex).title);
            descriptionInput.setText(NapAlarmManager.getInstance().entries.get(activityIndex).subtitle);
            keywordsInput.setText(NapAlarmManager.getInstance().entries.get(activityIndex).tag);
            // Only type 2 shows the priority row, so the stored score is loaded into the seek bar
            // for that type alone.
            if (NapAlarmManager.getInstance().entries.get(activityIndex).type == 2)
                prioritySeekBar.setProgress(NapAlarmManager.getInstance().entries.get(activityIndex).score);
            // The entry keeps its icon name in its iconName field. The description input is
            // filled from subtitle.
            iconName = NapAlarmManager.getInstance().entries.get(activityIndex).iconName;

            saveButton.setText(getResources().getString(R.string.str_edit));
        }

        // The name must match a drawable in this package; getIdentifier returns 0 when it does
        // not.
        iconView.setImageDrawable(
                ContextCompat.getDrawable(
                getBaseContext(),
                getResources().getIdentifier("drawable/" + iconName, null, getPackageName())
        ));
        // Sets row visibility from the starting selection: for example an edited entry of type 1
        // shows keywords and hides priority, type 0 hides both, type 2 shows both.
        switch (typeSpinner.getSelectedItemPosition()){

            case 0: {
                keywordsLayout.setVisibility(View.GONE);
                priorityLayout.setVisibility(View.GONE);

            } break;

            case 1: {
                keywordsLayout.setVisibility(View.VISIBLE);
                priorityLayout.setVisibility(View.GONE);

            } break;

            case 2:{
                keywordsLayout.setVisibility(View.VISIBLE);
                priorityLayout.setVisibility(View.VISIBLE);

            } break;
        }

        //обработчики
        prioritySeekBar.setOnSeekBarChangeListener(new PriorityChangeListener(this));
        typeSpinner.setOnItemSelectedListener(new ActivityTypeSelectedListener(this));

        //адаптер для списка с иконками
        iconAdapter = new IconPickerAdapter(getBaseContext(), this);
        iconList.setAdapter(iconAdapter);
        // With horizontal orientation the span count of 3 gives three rows that scroll sideways.
        iconList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.HORIZONTAL, false));
        //делаем отступ

        OffsetDecoration offset = new OffsetDecoration(this);
        // Adds spacing around each icon cell in the grid.
        iconList.addItemDecoration(offset);
        // Save and reset handlers also receive this activity, reading the form fields and
        // activityIndex set above.
        saveButton.setOnClickListener(new ActivitySaveListener(this));
        resetButton.setOnClickListener(new EmptyClickListener(this));
    }

}
