package com.briteria.briteria.extra;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public final class AccountHelper {

    /**
     * Returns the name of the first Google account on the device, or null if there is none.
     */
    public static String getGoogleAccountName(final Context context) {
        final AccountManager accountManager = AccountManager.get(context);
        // "com.google" is the Google account type.
        final Account[] accounts = accountManager.getAccountsByType("com.google");
        // With several accounts, the first one returned is used.
        final Account account = (accounts.length > 0) ? accounts[0] : null;
        return (account == null) ? null : account.name;
    }

}
