package com.raltevo.korean.beta.library;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * The email of the phone's Google account.
 */
public class UserEmailFetcher {

	/**
	 * Returns null when the phone has no Google account.
	 */
	public static String getEmail(Context context) {
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		// With several Google accounts, the first that AccountManager lists is used.
		return accounts.length > 0 ? accounts[0].name : null;
	}
}
