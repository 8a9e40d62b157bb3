/*
 * Drives a dream entry form: title and content text, six rating seek bars, a dream date, a nap
 * picker and lists of dreamsign and lucidity-goal activities. onViewCreated looks up the views,
 * hands this fragment to small listener classes that write back into its package-private fields,
 * and restores date, nap and advanced-settings state from the "sleep" preferences. Data lists and
 * the current activity selection live in the NapAlarmManager singleton, which those listeners
 * share. onResume rebuilds the activity views and attaches the text watcher that onPause removes.
 * onActivityResult either loads a journal dream for editing or sets the date from a picked
 * timestamp.
 */
package com.briteria.briteria.dreamconfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.SwitchCompat;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.briteria.briteria.R;
import com.briteria.briteria.alarm.NapAlarmManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public final class DreamConfigFragment extends android.support.v4.app.Fragment {

    /**
     * Set in onAttach from the host activity. It is told "refreshNapHistoryAdapter" after every
     * activity result.
     */
    OnActionListener listener;
    /**
     * True only after a journal dream has been loaded through request code 0; resetForm sets it
     * back to false. The save button text follows it.
     */
    boolean isEditing = false;
    /**
     * Id of the dream returned by the journal, or 0 when the result carries no "dreamId" extra.
     */
    long dreamId = 0;
    View rootView = null;
    FloatingActionButton journalButton = null;
    public SharedPreferences prefs = null;
    Button dateButton = null;
    public Spinner napSpinner = null;
    TextView hintText = null;
    DateFormat dateFormat = null;
    /**
     * Epoch milliseconds of the dream night. The date button shows the day after it, dreamDate
     * plus one day, and the preference "dreamDate" holds 0 while the date is relative to now.
     */
    public long dreamDate = 0;
    /**
     * Turns dreamDate into the day key that refreshNapSpinner compares with each extraRecords
     * nightDate.
     */
    SimpleDateFormat dateKeyFormat = null;
    LinearLayout advancedSettingsLayout = null;
    LinearLayout advancedSwitchLayout = null;
    SwitchCompat advancedSwitch = null;
    TextView advancedSwitchLabel = null;
    SeekBar recallSeek = null;
    SeekBar pleasantnessSeek = null;
    SeekBar durationSeek = null;
    SeekBar vividnessSeek = null;
    SeekBar luciditySeek = null;
    SeekBar controlSeek = null;
    TextView recallLabel = null;
    TextView pleasantnessLabel = null;
    TextView durationLabel = null;
    TextView vividnessLabel = null;
    TextView lucidityLabel = null;
    TextView controlLabel = null;
    /**
     * Mirrors of the six seek bars' progress, written by each bar's listener and zeroed by
     * resetForm.
     */
    int recallValue = 0;
    int pleasantnessValue = 0;
    int durationValue = 0;
    int vividnessValue = 0;
    int lucidityValue = 0;
    int controlValue = 0;
    EditText titleEdit = null;
    EditText contentEdit = null;
    Button selectActivitiesButton = null;
    private TabLayout tabLayout;
    private TabLayout.Tab journalTab;
    Button saveButton = null;
    Button resetButton = null;
    ScrollView scrollView = null;
    /**
     * Created in onViewCreated but attached to the two text fields only between onResume and
     * onPause.
     */
    TextWatcher formWatcher = null;

    public DreamConfigFragment() {
        // Required empty public constructor
    }

    public static DreamConfigFragment newInstance(String param1, String param2) {
        DreamConfigFragment fragment = new DreamConfigFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /* Clears selected activities and ratings; clearText also empties title, content and activity views */
    void resetForm(boolean clearText) {
        // Emptying eventList lets entries that already raised a dialog be offered again, because
        // showMatchingActivities skips any entry in eventList while ignoreHit is false.
        NapAlarmManager.getInstance().eventList.clear();
        // selectedActivityIds holds the selected activity ids; isFormEmpty treats the form as empty only while
        // this is "".
        NapAlarmManager.getInstance().selectedActivityIds = "";
        isEditing = false;
        saveButton.setText(getResources().getString(R.string.str_save));
        // When clearText is false, as when the advanced switch is turned off, the text and the
        // activity views stay.
        if (clearText) {
            titleEdit.setText("");
            contentEdit.setText("");
            ((LinearLayout) rootView.findViewById(R.id.LinearLayoutLucidityGoals)).removeAllViews();
            ((LinearLayout) rootView.findViewById(R.id.LinearLayoutDreamsigns)).removeAllViews();
            NapAlarmManager.getInstance().selectedActivityIds = "";
        }
        recallValue = 0;
        pleasantnessValue = 0;
        durationValue = 0;
        vividnessValue = 0;
        lucidityValue = 0;
        controlValue = 0;
        // setProgress fires the seek listeners only when the value changes. The labels below are
        // therefore set by hand, so they read zero even when a bar was already at 0.
        recallSeek.setProgress(0);
        pleasantnessSeek.setProgress(0);
        durationSeek.setProgress(0);
        vividnessSeek.setProgress(0);
        luciditySeek.setProgress(0);
        controlSeek.setProgress(0);
        recallLabel.setText("0%");
        pleasantnessLabel.setText("0%");
        // "0m" matches the minutes format DurationSeekListener uses for values under 60.
        durationLabel.setText("0m");
        vividnessLabel.setText("0%");
        lucidityLabel.setText("0%");
        controlLabel.setText("0%");
        // The journal button is shown only if it was hidden. The runnable is then posted 175 ms
        // later on a Handler bound to the calling thread's looper.
        if (!journalButton.isShown()) {
            journalButton.show();
            new Handler().postDelayed(new DimOverlayRunnable(this), 175);
        }
    }

    /**
     * GONE also frees the panel's layout space. This method does not touch the switch or the
     * preference; callers keep those in step themselves.
     */
    void setAdvancedSettingsVisible(boolean state) {
        if (state) {
            advancedSettingsLayout.setVisibility(View.VISIBLE);
            advancedSwitchLabel.setText(R.string.switch_state_on);
        } else {
            advancedSettingsLayout.setVisibility(View.GONE);
            advancedSwitchLabel.setText(R.string.switch_state_off);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. All view lookups wait for onViewCreated.
        rootView = inflater.inflate(R.layout.fragment_dream_configuration, container, false);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The listener is notified before the result code is checked, so cancelled results trigger
        // the refresh too.
        if (listener != null) {
            listener.onAction("refreshNapHistoryAdapter");
        }

        // Any result other than RESULT_OK returns here, before data is read.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 0:
                dreamId = data.getLongExtra("dreamId", 0);
                // If no dream has the returned dreamId, the first dream is loaded; an empty dreams
                // list makes get(0) throw.
                int selectedIndex = 0;
                // Stops at the first dream whose dreamId equals the returned id.
                for (int x = 0; x < NapAlarmManager.getInstance().dreams.size(); x++) {
                    if (NapAlarmManager.getInstance().dreams.get(x).dreamId == dreamId) {
                        selectedIndex = x;
                        break;
                    }
                }
                dreamDate = NapAlarmManager.getInstance().dreams.get(selectedIndex).dreamDate;
                // adjustDreamDate may move dreamDate to now or to now minus a day. It runs before
                // refreshNapSpinner because the spinner's entries come from dreamDate's day.
                adjustDreamDate();
                refreshNapSpinner();
                // refreshNapSpinner selects the last nap. Resetting the selection to "not set"
                // first keeps that default from leaking into a dream with no matching nap record.
                napSpinner.setSelection(0);
                // No break here, so the last nap record whose id equals the dream's napId
                // sets the selection; with no match it stays at 0.
                for (int x = 0; x < NapAlarmManager.getInstance().napRecords.size(); x++) {
                    if (NapAlarmManager.getInstance().napRecords.get(x).id == NapAlarmManager.getInstance().dreams.get(selectedIndex).napId) {
                        // The record's sleepNumber is used directly as the spinner index. Index n
                        // lists nap n because index 0 holds "not set".
                        napSpinner.setSelection(NapAlarmManager.getInstance().napRecords.get(x).sleepNumber);
                    }
                }
                titleEdit.setText(NapAlarmManager.getInstance().dreams.get(selectedIndex).title);
                contentEdit.setText(NapAlarmManager.getInstance().dreams.get(selectedIndex).content);
                // Each setProgress runs that bar's listener when the value changes, which also
                // updates the matching value field and label.
                controlSeek.setProgress(NapAlarmManager.getInstance().dreams.get(selectedIndex).control);
                luciditySeek.setProgress(NapAlarmManager.getInstance().dreams.get(selectedIndex).lucidity);
                vividnessSeek.setProgress(NapAlarmManager.getInstance().dreams.get(selectedIndex).vividness);
                durationSeek.setProgress(NapAlarmManager.getInstance().dreams.get(selectedIndex).subjectiveDuration);
                pleasantnessSeek.setProgress(NapAlarmManager.getInstance().dreams.get(selectedIndex).pleasantness);
                recallSeek.setProgress(NapAlarmManager.getInstance().dreams.get(selectedIndex).recall);
                // The dream's own ids become the selection, and the ignoreHit call below adds a
                // view for each of them.
                NapAlarmManager.getInstance().selectedActivityIds = NapAlarmManager.getInstance().dreams.get(selectedIndex).activityIdsText;
                isEditing = true;
                saveButton.setText(getResources().getString(R.string.str_edit));
                showMatchingActivities("", true);
                break;
            case 1:
                // The picked timestamp minus one day becomes dreamDate, so the button, which shows
                // dreamDate plus one day, displays the picked day. For example, a timestamp on the
                // 12th gives a dreamDate on the 11th and a button reading the 12th.
                dreamDate = data.getLongExtra("timestamp", 0) - 24 * 60 * 60 * 1000;
                adjustDreamDate();
                refreshNapSpinner();
            // Case 1 falls through to here, which only breaks.
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that is not an OnActionListener fails here at attach time rather than later
            // at the first callback.
            listener = (OnActionListener) context;
        } catch (ClassCastException exception) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * With ignoreHit false, entries whose tag appears in s and that were not asked about before
     * get a yes/no dialog. With ignoreHit true, s is ignored and only entries listed in selectedActivityIds are
     * added to the layouts.
     */
    public void showMatchingActivities(CharSequence s, boolean ignoreHit) {
        /* Get list of matching activities and show them on the top */
        for(int x = 0; x < NapAlarmManager.getInstance().entries.size(); x++) {

            // Entries of type 0 never qualify. With ignoreHit false, entries already in eventList
            // and entries with an empty tag are skipped; with ignoreHit true, every other entry
            // passes and the selection is checked later.
            if(NapAlarmManager.getInstance().entries.get(x).type != 0 && (NapAlarmManager.getInstance().eventList.indexOf(NapAlarmManager.getInstance().entries.get(x)) == -1 || ignoreHit) && !(NapAlarmManager.getInstance().entries.get(x).tag.matches("") && !ignoreHit)) {

                /* Iterate tags and check whether s contains one of them */
                /* If it contains, then use that item to append a dialog */

                ArrayList<String> itemTags = new ArrayList<>(Arrays.asList(NapAlarmManager.getInstance().entries.get(x).tag.replace(", ", ",").split("( )|(,)")));
                // Tags split on ", ", "," or a single space; for example, "fall, flying water"
                // gives "fall", "flying" and "water".
                for(int y = 0; y < itemTags.size(); y++) {
                    if (s.toString().toLowerCase().contains(itemTags.get(y).toLowerCase()) || ignoreHit) {

                        // msg stays empty for any type other than 1 or 2.
                        String msg = "";
                        switch(NapAlarmManager.getInstance().entries.get(x).type) {
                            case 1:
                                msg = getResources().getString(R.string.str_question_dreamsign_encountered);
                                break;
                            case 2:
                                msg = getResources().getString(R.string.str_question_lucidity_goal_achieved);
                                break;
                        }

                        LayoutInflater inflater = LayoutInflater.from(getContext());
                        // Two separate views are inflated from two layouts: one is shown inside
                        // the dialog, and the other is what the Yes button passes on to be added
                        // to the form.
                        View dialogView = inflater.inflate(R.layout.dialog_activity, null);
                        ((TextView)dialogView.findViewById(R.id.tvActivityTitle)).setText(NapAlarmManager.getInstance().entries.get(x).title);
                        ((TextView)dialogView.findViewById(R.id.tvActivityDescription)).setText(NapAlarmManager.getInstance().entries.get(x).subtitle);
                        ((ImageView)dialogView.findViewById(R.id.ivActivityIcon)).setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), getResources().getIdentifier("drawable/" + NapAlarmManager.getInstance().entries.get(x).iconName, null, getContext().getPackageName())));

                        View addedView = inflater.inflate(R.layout.dialog_activity_added, null);
                        ((TextView)addedView.findViewById(R.id.tvActivityTitle)).setText(NapAlarmManager.getInstance().entries.get(x).title);
                        ((TextView)addedView.findViewById(R.id.tvActivityDescription)).setText(NapAlarmManager.getInstance().entries.get(x).subtitle);
                        ((ImageView)addedView.findViewById(R.id.ivActivityIcon)).setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), getResources().getIdentifier("drawable/" + NapAlarmManager.getInstance().entries.get(x).iconName, null, getContext().getPackageName())));

                        if(!ignoreHit) {
                            // The entry joins eventList before the dialog is shown, so further
                            // typing does not ask about it again, whatever the answer.
                            NapAlarmManager.getInstance().eventList.add(NapAlarmManager.getInstance().entries.get(x));
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            // No only dismisses the dialog. Yes runs AddSelectedViewListener with
                            // the entry index and the prepared view.
                            builder.setTitle(msg).setNegativeButton(getResources().getString(R.string.str_no), null).setPositiveButton(getResources().getString(R.string.str_yes), new AddSelectedViewListener(this, x, addedView));
                            builder.setView(dialogView);
                            builder.create().show();
                        } else {
                            // selectedActivityIds is a comma list of ids, for example "3,7" keeps entries 3 and
                            // 7; an empty selectedActivityIds keeps none.
                            boolean isActive = Arrays.asList(NapAlarmManager.getInstance().selectedActivityIds.split(",")).indexOf(String.valueOf(NapAlarmManager.getInstance().entries.get(x).id)) != -1;
                            // The target layout is made visible before the view is added.
                            if(isActive) {
                                switch(NapAlarmManager.getInstance().entries.get(x).type) {
                                    case 1:
                                        rootView.findViewById(R.id.LinearLayoutDreamsigns).setVisibility(View.VISIBLE);
                                        ((LinearLayout) rootView.findViewById(R.id.LinearLayoutDreamsigns)).addView(addedView);
                                        break;
                                    case 2:
                                        rootView.findViewById(R.id.LinearLayoutLucidityGoals).setVisibility(View.VISIBLE);
                                        ((LinearLayout) rootView.findViewById(R.id.LinearLayoutLucidityGoals)).addView(addedView);
                                        break;
                                }
                            }
                        }
                        // Stops at the first matching tag, so each entry gives at most one dialog
                        // or one view per call.
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        journalButton = (FloatingActionButton)view.findViewById(R.id.btOpenJournal);
        journalButton.setOnClickListener(new OpenJournalListener(this));
        recallSeek = (SeekBar)view.findViewById(R.id.sbRecall);
        pleasantnessSeek = (SeekBar)view.findViewById(R.id.sbPleasantness);
        durationSeek = (SeekBar)view.findViewById(R.id.sbDuration);
        vividnessSeek = (SeekBar)view.findViewById(R.id.sbVividness);
        luciditySeek = (SeekBar)view.findViewById(R.id.sbLucidity);
        controlSeek = (SeekBar)view.findViewById(R.id.sbControl);
        recallLabel = (TextView)view.findViewById(R.id.tvRecall);
        pleasantnessLabel = (TextView)view.findViewById(R.id.tvPleasantness);
        durationLabel = (TextView)view.findViewById(R.id.tvDuration);
        vividnessLabel = (TextView)view.findViewById(R.id.tvVividness);
        lucidityLabel = (TextView)view.findViewById(R.id.tvLucidity);
        controlLabel = (TextView)view.findViewById(R.id.tvControl);
        titleEdit = (EditText)view.findViewById(R.id.etTitle);
        contentEdit = (EditText)view.findViewById(R.id.etContent);
        selectActivitiesButton = (Button)view.findViewById(R.id.btSelectActivities);
        // The tab layout is looked up in the host activity's view tree, not in this fragment's
        // view. getTabAt returns null when there are fewer than six tabs.
        tabLayout = (TabLayout)getActivity().findViewById(R.id.sliding_tabs);
        journalTab = tabLayout.getTabAt(5);
        saveButton = (Button)view.findViewById(R.id.btSave);
        resetButton = (Button)view.findViewById(R.id.btReset);
        scrollView = (ScrollView)view.findViewById(R.id.svDreamConfiguration);

        // Captured for SaveClickListener, which receives it together with the fragment.
        final Context context = getContext();

        titleEdit.setOnFocusChangeListener(new EditFocusListener(this));

        formWatcher = new SearchTextWatcher(DreamConfigFragment.this);

        contentEdit.setOnFocusChangeListener(new SecondEditFocusListener(this));

        ScrollVisibilityListener scrollObserver = new ScrollVisibilityListener(this);
        // The scroll observer is reached only through the touch listener that wraps it.
        scrollView.setOnTouchListener(new ScrollObserverTouchListener(this, scrollObserver));

        selectActivitiesButton.setOnClickListener(new SelectActivitiesClickListener(this));

        resetButton.setOnClickListener(new ConfirmClickListener(this));

        recallSeek.setOnSeekBarChangeListener(new PercentSeekBarListener(this));
        pleasantnessSeek.setOnSeekBarChangeListener(new PleasantnessSeekListener(this));
        durationSeek.setOnSeekBarChangeListener(new DurationSeekListener(this));
        vividnessSeek.setOnSeekBarChangeListener(new VividnessSeekListener(this));
        luciditySeek.setOnSeekBarChangeListener(new LucidityProgressSeekListener(this));
        controlSeek.setOnSeekBarChangeListener(new ControlSeekListener(this));

        advancedSettingsLayout = (LinearLayout)view.findViewById(R.id.LinearLayoutAdvancedDreamSettings);
        advancedSwitchLayout = (LinearLayout)view.findViewById(R.id.LinearLayoutAdvancedDreamSettingsSwitch);
        advancedSwitch = (SwitchCompat)view.findViewById(R.id.swAdvancedDreamSettings);
        advancedSwitchLabel = (TextView)view.findViewById(R.id.tvAdvancedDreamsSettingsSwitch);

        advancedSwitchLayout.setOnClickListener(new AdvancedSettingsClickListener(this));

        // Must be set before the date, nap and advanced-settings restore below and before
        // refreshNapSpinner, all of which read or write these preferences.
        prefs = view.getContext().getSharedPreferences("sleep", Context.MODE_PRIVATE);

        // Short date format taken from the user's system date settings. The date button and
        // adjustDreamDate compare days with it.
        dateFormat = android.text.format.DateFormat.getDateFormat(getContext());

        napSpinner = (Spinner)view.findViewById(R.id.spNap);
        // The later refreshNapSpinner call sets a new adapter and selects its last entry.
        napSpinner.setSelection(prefs.getInt("dreamNap", 0));

        dateButton = (Button)view.findViewById(R.id.btDate);
        Calendar cal = Calendar.getInstance();
        int hours = cal.get(Calendar.HOUR_OF_DAY);
        // A saved value of 0 means no fixed date. From noon on, the dream night is today; before
        // noon, it is the previous day. For example, at 09:00 dreamDate is now minus 24 hours and
        // the button reads "last night".
        if(prefs.getLong("dreamDate", 0) == 0) {
            if (hours >= 12) {
                dreamDate = System.currentTimeMillis();
                dateButton.setText(getResources().getString(R.string.str_today));
            } else {
                dreamDate = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
                dateButton.setText(getResources().getString(R.string.str_last_night));
            }
        } else {
            dreamDate = prefs.getLong("dreamDate", 0);
            // A fixed date is shown as the following day, as adjustDreamDate does.
            dateButton.setText(dateFormat.format(dreamDate + 24 * 60 * 60 * 1000));
        }
        /* Show advanced dream settings according to the saved preference */
        if(prefs.getInt("advancedDreamSettings", 0) == 1) {
            setAdvancedSettingsVisible(true);
            advancedSwitch.setChecked(true);
        } else {
            setAdvancedSettingsVisible(false);
            advancedSwitch.setChecked(false);
        }

        // Taken from the system configuration, not from this fragment's resources.
        final Locale locale = Resources.getSystem().getConfiguration().locale;
        // Must give the same day, month and year pattern that extraRecords night dates use, or
        // refreshNapSpinner finds no nap.
        dateKeyFormat = new SimpleDateFormat("dd_MM_yyyy", locale);

        // Needs prefs, napSpinner, dreamDate and dateKeyFormat, all set above.
        refreshNapSpinner();

        dateButton.setOnClickListener(new DateButtonListener(this));

        napSpinner.setOnItemSelectedListener(new NapSelectedListener(this));

        saveButton.setOnClickListener(new SaveClickListener(this, context));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The journal button is hidden while the form holds any title, content or selected
        // activity.
        if(!isFormEmpty()) {
            journalButton.hide();
        }
        /* Reset lucidity goals and dreamsigns */
        ((LinearLayout) rootView.findViewById(R.id.LinearLayoutLucidityGoals)).removeAllViews();
        ((LinearLayout) rootView.findViewById(R.id.LinearLayoutDreamsigns)).removeAllViews();
        // With ignoreHit true the text has no effect; the views come from selectedActivityIds.
        showMatchingActivities(titleEdit.getText().toString() + " " + contentEdit.getText().toString(), true);
        // Added here and removed in onPause(), so the fields never carry two copies of the watcher.
        titleEdit.addTextChangedListener(formWatcher);
        contentEdit.addTextChangedListener(formWatcher);
    }

    @Override
    public void onPause() {
        super.onPause();
        titleEdit.removeTextChangedListener(formWatcher);
        contentEdit.removeTextChangedListener(formWatcher);
    }

    public void adjustDreamDate() {
        // Days are compared as formatted strings, not as timestamps. If dreamDate plus one day is
        // today, the night is "last night"; if it is tomorrow, dreamDate is today.
        if(dateFormat.format(dreamDate + 24 * 60 * 60 * 1000).equals(dateFormat.format(System.currentTimeMillis()))) {
            dateButton.setText(getResources().getString(R.string.str_last_night));
            // Saving 0 makes the next onViewCreated choose today or last night again from the time
            // of day. dreamDate is normalised to the current clock.
            prefs.edit().putLong("dreamDate", 0).apply();
            dreamDate = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
        } else if(dateFormat.format(dreamDate + 24 * 60 * 60 * 1000).equals(dateFormat.format(System.currentTimeMillis() + 24 * 60 * 60 * 1000))) {
            dateButton.setText(getResources().getString(R.string.str_today));
            prefs.edit().putLong("dreamDate", 0).apply();
            dreamDate = System.currentTimeMillis();
        } else {
            // Any other day is shown as the following date and kept in the preferences, so it
            // survives a restart.
            dateButton.setText(dateFormat.format(dreamDate + 24 * 60 * 60 * 1000));
            prefs.edit().putLong("dreamDate", dreamDate).apply();
        }
    }

    /**
     * Index 0 is "not set", then 1 to the napCount of the first extraRecords record for dreamDate's
     * day. napCount 3 gives not set, 1, 2, 3, selects index 3 and saves 3. With no record only
     * "not set" is left, at index 0.
     */
    public void refreshNapSpinner() {
        ArrayList<String> napEntries = new ArrayList<>();
        napEntries.add(getResources().getString(R.string.str_not_set));
        nap:
        for(int x = 0; x < NapAlarmManager.getInstance().extraRecords.size(); x++) {
            // Only the first record for the day is used, because the labelled break leaves the
            // outer loop.
            if(NapAlarmManager.getInstance().extraRecords.get(x).nightDate.equals(dateKeyFormat.format(dreamDate))) {
                // y runs from 0 to napCount but 0 is skipped, so napCount 0 or less adds no
                // entries.
                for(int y = 0; y <= NapAlarmManager.getInstance().extraRecords.get(x).napCount; y++) {
                    if(y != 0) {
                        napEntries.add(String.valueOf(y));
                    }
                }
                break nap;
            }
        }
        String[] napEntryArray = napEntries.toArray(new String[napEntries.size()]);
        ArrayAdapter<CharSequence> napAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, napEntryArray);
        napSpinner.setAdapter(napAdapter);
        // Selects the last entry, or "not set" when that is the only one, and saves that index as
        // "dreamNap".
        napSpinner.setSelection(napEntryArray.length - 1);
        prefs.edit().putInt("dreamNap", napEntryArray.length - 1).apply();
    }

    public boolean isFormEmpty() {
        // matches("") is true only for an empty string, so whitespace-only text counts as content.
        return titleEdit.getText().toString().matches("") && contentEdit.getText().toString().matches("") && NapAlarmManager.getInstance().selectedActivityIds.matches("");
    }
}
