/*
 * Stand-in for the AdWords conversion tracking SDK (its servers cannot be reached here): each
 * report is logged under "stand-in:AdWords".
 */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {

	/**
	 * isRepeatable is only logged; every call logs again, where the SDK reports a non-repeatable
	 * conversion once.
	 */
	public static void reportWithConversionId(Context context, String conversionId, String label, String value,
			boolean isRepeatable) {
		Log.i("stand-in:AdWords", "conversion id=" + conversionId + " label=" + label + " value=" + value
				+ " repeatable=" + isRepeatable);
	}
}
