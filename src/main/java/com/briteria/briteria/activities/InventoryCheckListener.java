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
        if (!result.isFailure()) {
            if (inventory.hasPurchase("briteria.singlepayment") || inventory.hasPurchase("briteria.subscription") || inventory.hasPurchase("briteria.subscription.reduced")) {
                if (inventory.hasPurchase("briteria.singlepayment")) {
                    if (inventory.getPurchase("briteria.singlepayment").developerPayload.equals(com.briteria.briteria.activities.MainActivity.md5Hex(AccountHelper.getGoogleAccountName(activity)))) {
                        NapAlarmManager.getInstance().setPendingOffset(DreamComparator.scaleP - NapRecord.lengthA);
                        NapAlarmManager.getInstance().setAfOffset(AlarmSettings.unitA / SoundTrack.limitE);
                        NapAlarmManager.getInstance().baseOffsetA = ItemRecord.minWeight * DreamComparator.scaleM - 1;
                        NapAlarmManager.getInstance().baseOffsetB = ItemRecord.defaultWeight - NapRecord.seedA + 2;
                        NapAlarmManager.getInstance().setAgOffset();
                        NapAlarmManager.getInstance().offsetC = NapAlarmManager.getInstance().startYear + NapAlarmManager.getInstance().startCode;
                        NapAlarmManager.getInstance().score = SoundTrack.limitF + DreamComparator.scaleN;
                        NapAlarmManager.getInstance().setAhOffset();
                        NapAlarmManager.getInstance().offsetD = 57;
                        NapAlarmManager.getInstance().updateScore(AlarmSettings.unitZ * NapRecord.versionA);
                        activity.unlockDismissed = true;
                        activity.onPurchaseCompleted();
                    }
                }
                if (inventory.hasPurchase("briteria.subscription")) {
                    if (inventory.getPurchase("briteria.subscription").developerPayload.equals(com.briteria.briteria.activities.MainActivity.md5Hex(AccountHelper.getGoogleAccountName(activity)))) {
                        NapAlarmManager.getInstance().setPendingOffset(DreamComparator.scaleP - NapRecord.lengthA);
                        NapAlarmManager.getInstance().setAfOffset(AlarmSettings.unitA / SoundTrack.limitE);
                        NapAlarmManager.getInstance().baseOffsetA = ItemRecord.minWeight * DreamComparator.scaleM - 1;
                        NapAlarmManager.getInstance().baseOffsetB = ItemRecord.defaultWeight - NapRecord.seedA + 2;
                        NapAlarmManager.getInstance().setAgOffset();
                        NapAlarmManager.getInstance().offsetC = NapAlarmManager.getInstance().startYear + NapAlarmManager.getInstance().startCode;
                        NapAlarmManager.getInstance().score = SoundTrack.limitF + DreamComparator.scaleN;
                        NapAlarmManager.getInstance().setAhOffset();
                        NapAlarmManager.getInstance().offsetD = 57;
                        NapAlarmManager.getInstance().updateScore(AlarmSettings.unitZ * NapRecord.versionA);
                        activity.unlockDismissed = true;
                        activity.onPurchaseCompleted();
                    }
                }
                if (inventory.hasPurchase("briteria.subscription.reduced")) {
                    if (inventory.getPurchase("briteria.subscription.reduced").developerPayload.equals(com.briteria.briteria.activities.MainActivity.md5Hex(AccountHelper.getGoogleAccountName(activity)))) {
                        NapAlarmManager.getInstance().setPendingOffset(DreamComparator.scaleP - NapRecord.lengthA);
                        NapAlarmManager.getInstance().setAfOffset(AlarmSettings.unitA / SoundTrack.limitE);
                        NapAlarmManager.getInstance().baseOffsetA = ItemRecord.minWeight * DreamComparator.scaleM - 1;
                        NapAlarmManager.getInstance().baseOffsetB = ItemRecord.defaultWeight - NapRecord.seedA + 2;
                        NapAlarmManager.getInstance().setAgOffset();
                        NapAlarmManager.getInstance().offsetC = NapAlarmManager.getInstance().startYear + NapAlarmManager.getInstance().startCode;
                        NapAlarmManager.getInstance().score = SoundTrack.limitF + DreamComparator.scaleN;
                        NapAlarmManager.getInstance().setAhOffset();
                        NapAlarmManager.getInstance().offsetD = 57;
                        NapAlarmManager.getInstance().updateScore(AlarmSettings.unitZ * NapRecord.versionA);
                        activity.unlockDismissed = true;
                        activity.onPurchaseCompleted();
                    }
                }
            } else {
                activity.unlockDismissed = false;
                activity.navigationView.a_4.removeGroup(R.id.navigation);
                activity.navigationView.a_4.removeGroup(R.id.import_export);
                activity.navigationView.a_4.removeGroup(R.id.extra);
                activity.navigationView.a(R.menu.menu_drawer_pre_activation);
                activity.highlightNavItem(0);
            }
        }
        NapAlarmManager.getInstance().flagAb = true;
    }
}
