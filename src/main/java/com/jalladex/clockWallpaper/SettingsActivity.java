/*
 * Settings screen built from an XML resource and bound to a named preferences file instead of the
 * activity's default one.
 */
package com.jalladex.clockWallpaper;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings screen, over the preferences that ClockScene reads.
 */
public final class SettingsActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before addPreferencesFromResource so the inflated preferences read and write
		// this file, the same name the tests open.
		getPreferenceManager().setSharedPreferencesName("jalladexClockSetting");
		addPreferencesFromResource(R.xml.clock_settings);
	}
}
