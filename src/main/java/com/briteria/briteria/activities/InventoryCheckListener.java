/*
 * Handles the result of a billing inventory query for MainActivity. If the query succeeded and the
 * inventory holds one of three product IDs, each owned product's developer payload is compared
 * with MainActivity.md5Hex of the Google account name. On a match, it sets a series of values on
 * the shared NapAlarmManager and reports the purchase as complete to the activity. If none of the
 * three products is owned, it swaps the drawer to the pre-activation menu. Whatever the outcome,
 * validationEnabled is set to true at the end.
 */
package com.briteria.briteria.activities;

import com.briteria.briteria.R;
import com.briteria.briteria.alarm.NapAlarmManager;
import com.briteria.briteria.entity.AlarmSettings;
import com.briteria.briteria.entity.DreamComparator;
import com.briteria.briteria.entity.ItemRecord;
import com.briteria.briteria.entity.NapRecord;
import com.briteria.briteria.entity.SoundTrack;
import com.briteria.briteria.extra.AccountHelper;
import com.briteria.briteria.extra.billing.BillingInventory;
import com.briteria.briteria.extra.billing.BillingResult;
import com.briteria.briteria.extra.billing.ProductChecker;

/**
 * Inventory check listener class
 */
final class InventoryCheckListener implements ProductChecker {
    final MainActivity activity;

    InventoryCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onQueryInventoryFinished(BillingResult result, BillingInventory inventory) {
        // A failed query changes neither the unlock state nor the menu, and only the final
        // validationEnabled assignment runs.
        if (!result.isFailure()) {
            // This outer test only chooses between the owned branch and the pre-activation branch.
            // Each product is rechecked below, so owning one whose payload does not match still
            // skips the pre-activation menu but unlocks nothing.
            if (inventory.hasPurchase("briteria.singlepayment") || inventory.hasPurchase("briteria.subscription") || inventory.hasPurchase("briteria.subscription.reduced")) {
                if (inventory.hasPurchase("briteria.singlepayment")) {
                    // The payload must equal the hash computed from the current account name, so a
                    // purchase recorded under a different account does not pass.
                    if (inventory.getPurchase("briteria.singlepayment").developerPayload.equals(com.briteria.briteria.activities.MainActivity.md5Hex(AccountHelper.getGoogleAccountName(activity)))) {
                        // The same block of NapAlarmManager assignments is repeated for each
                        // product. Its values come from static fields of the entity classes and
                        // from the two argument-free setters, so an edit here has to be made in
                        // all three copies to keep them alike.
                        NapAlarmManager.getInstance().setPendingOffset(DreamComparator.scaleP - NapRecord.lengtha);
                        NapAlarmManager.getInstance().setInputOffset(AlarmSettings.seedFactor / SoundTrack.limitE);
                        NapAlarmManager.getInstance().primaryOffset = ItemRecord.minWeight * DreamComparator.scaleM - 1;
                        NapAlarmManager.getInstance().secondaryOffset = ItemRecord.defaultWeight - NapRecord.seeda + 2;
                        NapAlarmManager.getInstance().setFactorOffset();
                        NapAlarmManager.getInstance().extraOffset = NapAlarmManager.getInstance().startYear + NapAlarmManager.getInstance().startCode;
                        NapAlarmManager.getInstance().score = SoundTrack.limitF + DreamComparator.scaleN;
                        NapAlarmManager.getInstance().setFactorPenalty();
                        NapAlarmManager.getInstance().bonusOffset = 57;
                        NapAlarmManager.getInstance().updateScore(AlarmSettings.offsetFactor * NapRecord.versiona);
                        activity.unlockDismissed = true;
                        activity.onPurchaseCompleted();
                    }
                }
                // This product is checked independently of the previous one. An account owning two
                // matching products therefore runs the block and onPurchaseCompleted twice.
                if (inventory.hasPurchase("briteria.subscription")) {
                    if (inventory.getPurchase("briteria.subscription").developerPayload.equals(com.briteria.briteria.activities.MainActivity.md5Hex(AccountHelper.getGoogleAccountName(activity)))) {
                        NapAlarmManager.getInstance().setPendingOffset(DreamComparator.scaleP - NapRecord.lengtha);
                        NapAlarmManager.getInstance().setInputOffset(AlarmSettings.seedFactor / SoundTrack.limitE);
                        NapAlarmManager.getInstance().primaryOffset = ItemRecord.minWeight * DreamComparator.scaleM - 1;
                        NapAlarmManager.getInstance().secondaryOffset = ItemRecord.defaultWeight - NapRecord.seeda + 2;
                        NapAlarmManager.getInstance().setFactorOffset();
                        NapAlarmManager.getInstance().extraOffset = NapAlarmManager.getInstance().startYear + NapAlarmManager.getInstance().startCode;
                        NapAlarmManager.getInstance().score = SoundTrack.limitF + DreamComparator.scaleN;
                        NapAlarmManager.getInstance().setFactorPenalty();
                        NapAlarmManager.getInstance().bonusOffset = 57;
                        NapAlarmManager.getInstance().updateScore(AlarmSettings.offsetFactor * NapRecord.versiona);
                        activity.unlockDismissed = true;
                        activity.onPurchaseCompleted();
                    }
                }
                // As above, this product is checked on its own, so it can run the block again
                // after an earlier product already did.
                if (inventory.hasPurchase("briteria.subscription.reduced")) {
                    if (inventory.getPurchase("briteria.subscription.reduced").developerPayload.equals(com.briteria.briteria.activities.MainActivity.md5Hex(AccountHelper.getGoogleAccountName(activity)))) {
                        NapAlarmManager.getInstance().setPendingOffset(DreamComparator.scaleP - NapRecord.lengtha);
                        NapAlarmManager.getInstance().setInputOffset(AlarmSettings.seedFactor / SoundTrack.limitE);
                        NapAlarmManager.getInstance().primaryOffset = ItemRecord.minWeight * DreamComparator.scaleM - 1;
                        NapAlarmManager.getInstance().secondaryOffset = ItemRecord.defaultWeight - NapRecord.seeda + 2;
                        NapAlarmManager.getInstance().setFactorOffset();
                        NapAlarmManager.getInstance().extraOffset = NapAlarmManager.getInstance().startYear + NapAlarmManager.getInstance().startCode;
                        NapAlarmManager.getInstance().score = SoundTrack.limitF + DreamComparator.scaleN;
                        NapAlarmManager.getInstance().setFactorPenalty();
                        NapAlarmManager.getInstance().bonusOffset = 57;
                        NapAlarmManager.getInstance().updateScore(AlarmSettings.offsetFactor * NapRecord.versiona);
                        activity.unlockDismissed = true;
                        activity.onPurchaseCompleted();
                    }
                }
            } else {
                // Reached only when the query succeeded and none of the three products is present.
                // The three drawer groups are removed before the pre-activation menu is inflated,
                // because inflateMenu adds items to the existing menu rather than replacing it.
                activity.unlockDismissed = false;
                activity.navigationView.getMenu().removeGroup(R.id.navigation);
                activity.navigationView.getMenu().removeGroup(R.id.import_export);
                activity.navigationView.getMenu().removeGroup(R.id.extra);
                activity.navigationView.inflateMenu(R.menu.menu_drawer_pre_activation);
                // Highlights item 0 of the freshly inflated menu so the selection matches the new
                // items.
                activity.highlightNavItem(0);
            }
        }
        // Runs after every outcome, including a failed query.
        NapAlarmManager.getInstance().validationEnabled = true;
    }
}
