/*
 * Handles navigation drawer selections: the first six entries select the matching tab, the others
 * open dialogs or activities. Export asks for confirmation and hands the work to
 * ExportConfirmListener. Import first applies the score, dailyLimit and statistics-window check,
 * offering the purchase dialog when it fails and an import confirmation through
 * ImportConfirmListener when it passes. The intro slides entry opens IntroPager, and the activate
 * entry starts the purchase flow.
 */
package com.briteria.briteria.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;

import com.briteria.briteria.R;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.dreamconfig.SleepFragment;
import com.briteria.briteria.dreamconfig.StatisticsFragment;
import com.briteria.briteria.extra.intropager.IntroPager;

final class MenuItemSelectListener implements NavigationView.OnNavigationItemSelectedListener {
    final MainActivity activity;

    MenuItemSelectListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        menuItem.setChecked(!menuItem.isChecked());
        // The drawer is closed for every entry, including ones that only open a dialog.
        activity.drawerLayout.closeDrawers();

        switch (menuItem.getItemId()) {
            case R.id.tabSleep:
                // Tab positions 0 to 5 follow the drawer order sleep, alarms, history, journal,
                // stats, activities; select() fires the layout's tab-selected callbacks.
                activity.tabLayout.getTabAt(0).select();
                break;
            case R.id.tab_alarms:
                activity.tabLayout.getTabAt(1).select();
                break;
            case R.id.tab_history:
                activity.tabLayout.getTabAt(2).select();
                break;
            case R.id.tab_journal:
                activity.tabLayout.getTabAt(3).select();
                break;
            case R.id.tab_stats:
                activity.tabLayout.getTabAt(4).select();
                break;
            case R.id.tab_activities:
                activity.tabLayout.getTabAt(5).select();
                break;
            case R.id.action_export:
                // Export runs only after the yes button; the no button just dismisses the dialog.
                AlertDialog.Builder exportAlertDialog = new AlertDialog.Builder(activity)
                        .setTitle(activity.getResources().getString(R.string.str_confirmation_required))
                        .setMessage(String.format("%s \n%s", activity.getResources().getString(R.string.str_are_you_sure), activity.getResources().getString(R.string.str_export_confirmation)))

                        .setNegativeButton(android.R.string.no, null)
                        .setPositiveButton(android.R.string.yes, new ExportConfirmListener(this));

                exportAlertDialog.create().show();
                break;
            case R.id.action_introslides:
                Intent intent = new Intent(activity, IntroPager.class);
                activity.startActivity(intent);
                break;
            case R.id.action_import:
                // Negation of the check in ImportGuardListener: when the product differs, the user
                // sees the unlock offer instead of the import.
                if (NapAlarmManager.getInstance().score * SleepFragment.dailyLimit != StatisticsFragment.getStatisticsWindow()) {
                    AlertDialog.Builder adBuilder = new AlertDialog.Builder(activity)
                            .setTitle(activity.getResources().getString(R.string.str_unlock))
                            .setMessage(activity.getResources().getString(R.string.purchase))
                            .setPositiveButton(activity.getResources().getString(R.string.str_see_offer), new UnlockOfferListener(this))
                            .setNegativeButton(activity.getResources().getString(R.string.str_not_now), null);
                    adBuilder.create().show();
                } else {
                    // Passing the check still needs a yes in this confirmation dialog before
                    // ImportConfirmListener imports.
                    AlertDialog.Builder importAlertDialog = new AlertDialog.Builder(activity)
                            .setTitle(activity.getResources().getString(R.string.str_confirmation_required))
                            .setMessage(String.format("%s \n%s", activity.getResources().getString(R.string.str_are_you_sure), activity.getResources().getString(R.string.str_import_confirmation)))
                            .setNegativeButton(android.R.string.no, null)
                            .setPositiveButton(android.R.string.yes, new ImportConfirmListener(this));
                    importAlertDialog.create().show();
                }
                break;
            case R.id.action_activate:
                activity.launchPurchase();

                break;
            default:
        }

        // false tells NavigationView not to show the item as selected.
        return false;
    }

}
