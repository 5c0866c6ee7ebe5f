/*
 * Drives the settings screen under Robolectric. It checks the order, keys and classes of the
 * preferences, then opens seek bar dialogs by position and watches how each bar reads and writes
 * the shared preferences file. Helpers find the dialog's SeekBar and its label so the tests can
 * reach the dialog's views.
 */
package com.jalladex.clockWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Same file name that SettingsActivity binds its preference manager to, so values written here
	 * are the ones the screen shows.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("jalladexClockSetting", 0);
	}

	/**
	 * Depth-first search in child order; returns the first SeekBar found, or null when the tree
	 * holds none.
	 */
	private static SeekBar findSeekBar(View view) {
		if (view instanceof SeekBar)
			return (SeekBar) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				SeekBar found = findSeekBar(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/** Opens the preference at the given position of the screen as a tap would, and returns its bar. */
	private static SeekBar open(SettingsActivity activity, int position) {
		// The list position doubles as the preference index on the next line, which holds while
		// the screen is one flat list with no categories.
		activity.getListView().performItemClick(null, position, 0);
		Dialog dialog = ((SeekBarPreference) activity.getPreferenceScreen().getPreference(position)).getDialog();
		// The dialog must be showing before its window's decor view holds the bar.
		assertTrue(dialog.isShowing());
		return findSeekBar(dialog.getWindow().getDecorView());
	}

	/**
	 * Relies on the dialog layout putting the label TextView as the first child of the bar's
	 * parent.
	 */
	private static String label(SeekBar bar) {
		return ((TextView) ((ViewGroup) bar.getParent()).getChildAt(0)).getText().toString();
	}

	@Test
	public void showsEveryClockPreference() {
		SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
		// Indexes line up with the next array and with screen order: keys[i] and types[i] describe
		// the preference at position i.
		String[] keys = {"clockwallpaper_bg", "clockwallpaper_color", "clockwallpaper_size", "clockwallpaper_vpos",
			"clockwallpaper_hpos", "clockwallpaper_show24", "clockwallpaper_showsecond", "clockwallpaper_font_type",
			"clockwallpaper_date_type"};
		Class<?>[] types = {ListPreference.class, ListPreference.class, SeekBarPreference.class, SeekBarPreference.class,
			SeekBarPreference.class, CheckBoxPreference.class, CheckBoxPreference.class, CheckBoxPreference.class,
			ListPreference.class};
		assertEquals(keys.length, activity.getPreferenceScreen().getPreferenceCount());
		for (int i = 0; i < keys.length; i++) {
			Preference preference = activity.getPreferenceScreen().getPreference(i);
			assertEquals(keys[i], preference.getKey());
			// Exact class match, so a subclass of ListPreference or CheckBoxPreference would fail
			// here.
			assertEquals(types[i], preference.getClass());
			assertTrue(preference.getTitle().length() > 0);
		}
		assertEquals("jalladexClockSetting", activity.getPreferenceManager().getSharedPreferencesName());
		ListPreference colors = (ListPreference) activity.findPreference("clockwallpaper_color");
		// Each colour value must parse as an int, because the colour is stored as the decimal
		// string of an ARGB int, the way WallpaperTest writes it.
		for (CharSequence value : colors.getEntryValues())
			Integer.parseInt(value.toString());
	}

	@Test
	public void seekBarDialogOpensAtStoredValueAndSavesEachMove() {
		// Written before the activity is created, so the dialog starts from the stored value.
		prefs().edit().putInt("clockwallpaper_vpos", 7).commit();
		// Position 3 is clockwallpaper_vpos in the key order checked above.
		SeekBar bar = open(Robolectric.setupActivity(SettingsActivity.class), 3);
		assertEquals(7, bar.getProgress());
		assertEquals(20, bar.getMax());
		bar.setProgress(15);
		// The label shows "progress / max" and follows every progress change.
		assertEquals("15 / 20", label(bar));
		// Saved on each move, with the dialog still open.
		assertEquals(15, prefs().getInt("clockwallpaper_vpos", -1));
	}

	@Test
	public void seekBarFallsBackToXmlDefaultAndBareNumber() {
		// Position 2 is clockwallpaper_size; nothing is stored for it, so the bar starts at 6, the
		// default given in the XML.
		SeekBar bar = open(Robolectric.setupActivity(SettingsActivity.class), 2);
		assertEquals(6, bar.getProgress());

		// Built from an attribute set holding only max, which gives a label with the bare progress
		// and no " / max".
		SeekBarPreference plain = new SeekBarPreference(RuntimeEnvironment.getApplication(),
			Robolectric.buildAttributeSet().addAttribute(android.R.attr.max, "20").build());
		// Calls onCreateDialogView directly, so no dialog is shown or needed.
		bar = findSeekBar(plain.onCreateDialogView());
		bar.setProgress(5);
		assertEquals("5", label(bar));
	}
}
