package com.ixverio.qrcodescanner;

import android.app.Activity;
import android.os.Bundle;

/**
 * Class to handle the scanner preferences
 */

public final class PreferencesActivity extends Activity {

	@Override
	protected final void onCreate(Bundle savedInstanceState) {

		// Only the base setup runs; no content view is set.
		super.onCreate(savedInstanceState);

	}




}
