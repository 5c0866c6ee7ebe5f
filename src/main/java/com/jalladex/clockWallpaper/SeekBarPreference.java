/*
 * Dialog preference that edits an integer with a seek bar under a text label. The constructor
 * reads the default, maximum and label format from the Android XML attributes. When the dialog
 * opens, the stored value is loaded into the bar. Each bar change rewrites the label, saves the
 * value at once and notifies the change listener, without waiting for the dialog to close.
 */
package com.jalladex.clockWallpaper;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
    private static final String				ANDROID_NS		= "http://schemas.android.com/apk/res/android";
    private int								maxValue;
    private int								value			= 0;
    private SeekBar							seekBar;
    private Context							context;
    private TextView						label;
    private int								defaultValue;
    private String							textFormat;
    
// the constructor reads the default value, the maximum and the text format
// from the XML attributes
    public SeekBarPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        // Missing attributes fall back to a default of 0 and a maximum of 100.
        defaultValue = attrs.getAttributeIntValue(ANDROID_NS, "defaultValue", 0);
        maxValue = attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
        textFormat = attrs.getAttributeValue(ANDROID_NS, "text");
        try {
        	// A format such as "@123" is a numeric resource id whose string becomes the format; a
        	// non-numeric id or missing resource leaves the format null, so the label shows the
        	// bare number.
        	if (textFormat != null && textFormat.startsWith("@")) {
        		int id = Integer.parseInt(textFormat.substring(1));
        		textFormat = context.getResources().getString(id);
        	}
        }
        catch (Exception e) {
        	textFormat = null;
        }
    }
    @Override
    // bind the current value of the seekbar to the Dialog
    protected void onBindDialogView(View v)
    {
        super.onBindDialogView(v);
        // The maximum and progress are set again after binding so the bar shows the value loaded
        // when the view was created.
        seekBar.setMax(maxValue);
        seekBar.setProgress(value);
    }
    
// create the Dialog and its components
    @Override
    protected View onCreateDialogView()
    {
        LinearLayout.LayoutParams params;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(6, 6, 6, 6);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.addView(label, params);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        layout.addView(seekBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The stored value is read before setProgress so the bar opens at the saved position
        // rather than zero.
        if (shouldPersist())
            value = getPersistedInt(defaultValue);
        seekBar.setMax(maxValue);
        seekBar.setProgress(value);
        return layout;
    }
    @Override
    // update the progress message of the seekbar at the top of the Dialog
    public void onProgressChanged(SeekBar seek, int value, boolean fromTouch)
    {
        String oText = String.valueOf(value);
        // The value fills the format, so "%d%%" with 40 shows "40%".
        String t = (textFormat == null) ? oText : String.format(textFormat, value);
        label.setText(t);
        // Every movement, including each step of a drag, is written to the preferences and
        // reported to the listener.
        if (shouldPersist())
            persistInt(value);
        callChangeListener(new Integer(value));
    }
    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue)
    {
        super.onSetInitialValue(restore, defaultValue);
        // When restoring, the stored value is used, falling back to the XML default; otherwise the
        // given default is unboxed, which throws on null.
        if (restore)
            value = shouldPersist() ? getPersistedInt(this.defaultValue) : 0;
        else
            value = (Integer)defaultValue;
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seek)
    {
    }
    @Override
    public void onStopTrackingTouch(SeekBar seek)
    {
    }
}
