package com.briteria.briteria.dreamconfig;

// callback listener upon successful purchase
public interface AlarmClocksInteraction {
    /**
     * Called by AlarmClocksFragment when a configuration result carries a purchase extra.
     */
    void onPurchaseCompleted();
}
