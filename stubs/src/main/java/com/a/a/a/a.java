// Stand-in for the store's in-app billing service (binder interface com.a.a.a.a, the obfuscated
// IInAppBillingService). No store exists here; see com.a.a.a.b for the in-process answers.
package com.a.a.a;

import android.os.Bundle;
import android.os.RemoteException;

public interface a {
    /** Response code 0 when the given item type ("inapp" or "subs") is supported. */
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    /** Bundle with RESPONSE_CODE and, when a purchase can start, BUY_INTENT (a PendingIntent). */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    /** Bundle with RESPONSE_CODE, INAPP_PURCHASE_ITEM_LIST, INAPP_PURCHASE_DATA_LIST, INAPP_DATA_SIGNATURE_LIST. */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;
}
