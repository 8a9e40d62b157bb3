/*
 * Callback that receives a named action string, such as "launchPurchase" or "selectActivities".
 */
package com.briteria.briteria.dreamconfig;

public interface OnActionListener
{
    void onAction (String action);
}
