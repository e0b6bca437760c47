/*
 * Preference row that renders a sample TextView with a chosen typeface, text size and line
 * spacing. Callers may set the public fields before the row's view exists, and onBindView applies
 * whichever are non-null each time the row is bound. The apply methods update both the field and
 * the live view, so they rely on onBindView having already set sampleView.
 */
package com.weltelio.listening;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SampleTextViewPreference extends Preference {

	private TextView sampleView;
	public Typeface typeface;
	public String textSize;
	public String lineSpacing;
	public String sampleText;
	
	public SampleTextViewPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void applyTypeface(Typeface typeface) {
		this.typeface = typeface;
		sampleView.setTypeface(typeface);
	}
	
	public void applyTextSize(String textSize) {
		this.textSize = textSize;
		// may throw NumberFormatException
		sampleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(textSize));
	}
	
	/**
	 * The spacing string is a multiplier with no extra pixels added, so "1.5" gives lines one and
	 * a half times their normal height.
	 */
	public void applyLineSpacing(String spacing) {
		lineSpacing = spacing;
		// may throw NumberFormatException
		sampleView.setLineSpacing(0, Float.parseFloat(spacing));
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		sampleView = (TextView) view.findViewById(R.id.SampleTV);

		if (typeface != null)
			sampleView.setTypeface(typeface);
		
		// The one-argument setTextSize uses sp, matching the unit that applyTextSize passes
		// explicitly.
		if (textSize != null)
			sampleView.setTextSize(Float.parseFloat(textSize));
		
		if (lineSpacing != null)
			sampleView.setLineSpacing(0, Float.parseFloat(lineSpacing));
		
		if (sampleText != null)
			sampleView.setText(sampleText);
	}
	
	@Override
	protected View onCreateView(ViewGroup parent) {
		// Inflated without attaching to the parent; the list that hosts the preference adds the
		// row itself.
		LayoutInflater li = LayoutInflater.from(getContext());
		return li.inflate(R.layout.pref_sample_text, parent, false);
	}
}
