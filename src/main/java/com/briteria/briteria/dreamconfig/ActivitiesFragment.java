package com.briteria.briteria.dreamconfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.briteria.briteria.R;
import com.briteria.briteria.extra.NapCountTask;
import com.briteria.briteria.activities.ActivityConfigurationActivity;
import com.briteria.briteria.adapters.ActivitiesAdapter;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.entity.ItemRecord;

import java.util.ArrayList;

/**
 * Fragment listing the configured activities.
 * Use the {@link ActivitiesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public final class ActivitiesFragment extends android.support.v4.app.Fragment
{
    /**
     * The inflated view is not attached to container here, because false is passed; the caller adds it.
     */
    @Override
    public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate (R.layout.fragment_activities, container, false);
    }
    /*********************************************************************************************/
    @Override
    public final void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult (requestCode, resultCode, data);
        // Only RESULT_OK with request code 0 reloads the list. Code 0 is the one used when the
        // edit screen is started from the context menu, and every other result or code is ignored.
        switch (resultCode)
        {
            case Activity.RESULT_OK:
                switch (requestCode)
                {
                    case 0:
                    {
                        // Entries are reloaded before the adapter gets them, so the list shows
                        // what the edit screen saved; the counts are then recomputed.
                        NapAlarmManager.getInstance ().loadEntries (getContext ());
                        new NapCountTask ().execute (getContext ());
                        ((ActivitiesAdapter) ActivitiesFragment.activitiesView.getAdapter ()).setItems (getContext (),
                                NapAlarmManager.getInstance ().entries);
                        ActivitiesFragment.activitiesView.getAdapter ().notifyDataSetChanged ();
                        // This fires whenever the entry count is a multiple of 10, for example 10,
                        // 20 or 30, and also at 0 entries.
                        if (NapAlarmManager.getInstance ().entries.size () % 10 == 0)
                        {
                            Toast.makeText (getContext (),
                                    getResources ().getString (R.string.str_rate_five_stars),
                                    Toast.LENGTH_LONG).show ();
                        }
                    }
                    break;
                }
                break;
        }
    }
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ActivitiesFragment.
     */
    public static ActivitiesFragment newInstance (String param1, String param2)
    {
        // The "param1" and "param2" keys must match the ones read back in onCreate(Bundle).
        ActivitiesFragment fragment = new ActivitiesFragment ();
        Bundle args = new Bundle ();
        args.putString ("param1", param1);
        args.putString ("param2", param2);
        fragment.setArguments (args);
        return fragment;
    }

    public ActivitiesFragment () {/* Required empty public constructor */}

    /**
     * These are static, so the last call wins for every instance; the edit menu item later reads
     * selectedActivityIndex. contextMenuAnchor must already be set, which happens when the list
     * view is built.
     */
    public static void showContextMenuAt (int activityIndex, int position)
    {
        selectedPosition = position;
        selectedActivityIndex = activityIndex;
        contextMenuAnchor.showContextMenu ();
    }

    /**
     * addButton is static and must already be set; the runnable runs 175 ms after the button is
     * shown.
     */
    public static void showAddButtonDelayed ()
    {
        addButton.show ();
        (new Handler ()).postDelayed (new DimButtonRunnable (), 175L);
    }

    /**
     * The host context must implement StringCallback2; otherwise this rethrows with a message
     * naming the required listener.
     */
    @Override public final void onAttach (Context context)
    {
        super.onAttach (context);
        try
        {
            listener = (StringCallback2) context;
        }
        catch (ClassCastException exception)
        {
            // The hosting activity has not implemented our callback interface
            throw new ClassCastException (context.toString () + " must implement" +
                    " OnActivitiesFragmentInteractionListener");
        }
    }
    /*********************************************************************************************/
    private String firstArgument;
    private String secondArgument;
    // Callback for when this fragment wants to interact with the hosting activity.
    StringCallback2 listener;
    /*********************************************************************************************/
    private ActivitiesAdapter activitiesAdapter = null;
    /**
     * These static views point at the most recently built fragment view, and the static methods
     * above use them.
     */
    public static RecyclerView activitiesView = null;
    public static FloatingActionButton addButton = null;
    private SharedPreferences sleepPrefs = null;
    @Override
    public final void onViewCreated (View view, Bundle savedInstanceState)
    {
        super.onViewCreated (view, savedInstanceState);
        // Entries are loaded before the adapter exists; onResume() loads them again and fills the list.
        NapAlarmManager.getInstance ().loadEntries (getActivity ());
        sleepPrefs = getContext ().getSharedPreferences ("sleep", Context
                .MODE_PRIVATE);
        addButton = (FloatingActionButton) view.findViewById (R.id.btAddActivity);
        addButton.setOnClickListener (new ConfigureButtonListener (this));
        // generate a list view, the data is loaded when the fragment resumes
        activitiesAdapter = new ActivitiesAdapter ();
        activitiesView = (RecyclerView) view.findViewById (R.id.rvActivities);
        activitiesView.setAdapter (activitiesAdapter);
        activitiesView.setOnCreateContextMenuListener (this);
        activitiesView.setLayoutManager (new LinearLayoutManager (view.getContext ()));
        activitiesView.setOnCreateContextMenuListener (this);
        // showContextMenuAt opens the menu on this view, which has this fragment as its context
        // menu listener.
        contextMenuAnchor = activitiesView;
        StatisticsScrollListener statisticsScrollListener = new StatisticsScrollListener (this);
        StatisticsScrollAttachListener statisticsScrollAttachListener =
                new StatisticsScrollAttachListener (this, statisticsScrollListener);
        activitiesView.addOnItemTouchListener (statisticsScrollAttachListener);
    }

    /**
     * These are shared by all instances, because showContextMenuAt is static.
     */
    static int selectedPosition = 0;
    static int selectedActivityIndex = 0;
    static View contextMenuAnchor = null;
    public static String keyFragment = "G9w0BAQEFAAO";
    // Inflate the context menu of the activities list.
    @Override
    public final void onCreateContextMenu (
            ContextMenu menu,
            View v,
            ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu (menu, v, menuInfo);
        MenuInflater inflater = getActivity ().getMenuInflater ();
        inflater.inflate (R.menu.context_menu_activities, menu);
    }

    @Override
    public final boolean onContextItemSelected (MenuItem item)
    {
        // Edit starts the configuration screen with request code 0, so the result handler reloads
        // the list. Delete asks first, and ClearDataDialogListener runs only on yes. super.onContextItemSelected(item)
        // decides the return value in every case.
        switch (item.getItemId ())
        {
            case R.id.menu_edit_activity:
            {
                Intent intent = new Intent (getActivity (), ActivityConfigurationActivity.class);
                intent.putExtra ("new", 0);
                intent.putExtra ("activityIndex", selectedActivityIndex);
                startActivityForResult (intent, 0);
            }
            break;
            case R.id.menu_delete_one_activity:
            {
                new AlertDialog.Builder (getContext ())
                        .setTitle (getResources ().getString (R.string.str_confirmation_required))
                        .setMessage (getResources ().getString (R.string.str_are_you_sure))
                        .setNegativeButton (android.R.string.no, null)
                        .setPositiveButton (android.R.string.yes, new ClearDataDialogListener (this))
                        .create ().show ();
            }
            break;
        }
        return super.onContextItemSelected (item);
    }
    /*********************************************************************************************/
    @Override
    public final void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        // Without arguments, firstArgument and secondArgument stay null.
        if (getArguments () != null)
        {
            firstArgument = getArguments ().getString ("param1");
            secondArgument = getArguments ().getString ("param2");
        }
    }

    // Reload the entries and refresh the list.
    @Override
    public final void onResume ()
    {
        super.onResume ();
        NapAlarmManager.getInstance ().loadEntries (getContext ());
        ((ActivitiesAdapter) activitiesView.getAdapter ()).setItems (getContext (),
                NapAlarmManager.getInstance ().entries);
        activitiesView.getAdapter ().notifyDataSetChanged ();
        // The anchor is reassigned so it follows the current activitiesView.
        contextMenuAnchor = activitiesView;
    }
    // Drop the reference to the hosting activity's callback.
    @Override
    public final void onDetach ()
    {
        super.onDetach ();
        listener = null;
    }

    /**
     * The "dream" filter keeps types 1 and 2, and "day" keeps type 0. Any other value yields an
     * empty list, and a null filter makes the string switch throw NullPointerException.
     */
    public final void filterActivities ()
    {
        // getDrawable with a theme exists from Lollipop; older versions look the drawable up by
        // name instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            addButton.setImageDrawable (getResources ().getDrawable (R.drawable.check, getContext ().getTheme ()));
        else
            addButton.setImageDrawable (android.support.v4.content.ContextCompat.getDrawable (getContext (),
                    getContext ().getResources ().getIdentifier ("drawable/check", null, getContext ()
                            .getPackageName ())));
        ArrayList<ItemRecord> filteredEntries = new ArrayList<>();
        switch (NapAlarmManager.getInstance ().activityFilter)
        {
            case "dream":
                for (int i = 0; i < NapAlarmManager.getInstance ().entries.size (); i++)
                    if (NapAlarmManager.getInstance ().entries.get (i).type == 1 ||
                            NapAlarmManager.getInstance ().entries.get (i).type == 2)
                        filteredEntries.add (NapAlarmManager.getInstance ().entries.get (i));
                break;
            case "day":
                for (int i = 0; i < NapAlarmManager.getInstance ().entries.size (); i++)
                    if (NapAlarmManager.getInstance ().entries.get (i).type == 0)
                        filteredEntries.add (NapAlarmManager.getInstance ().entries.get (i));
                break;
        }
        // An empty result is still handed to the adapter, so the old rows are cleared and not left
        // on screen.
        if (filteredEntries.size () == 0)
        {
            Toast toast = Toast.makeText (getContext (),
                    getResources ().getString (R.string.str_no_activities),
                    Toast.LENGTH_LONG);
            toast.show ();
        }
        ((ActivitiesAdapter) activitiesView.getAdapter ()).setItems (getContext (), filteredEntries);
        activitiesView.getAdapter ().notifyDataSetChanged ();
    }
}
