/*
 * Shows the about-us screen and hands its CommTextView the default bold typeface together with a
 * value read from the blod_text_length integer resource.
 */
package com.valvalio.zt4and.activity;

import android.graphics.Typeface;
import android.os.Bundle;

import com.valvalio.zt4and.common.CommTextView;

public class AboutUsActivity extends CommActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zt_activity_about_us);
		CommTextView aboutView = (CommTextView) this.findViewById(R.id.about_content);
		aboutView.setSpecailText(Typeface.DEFAULT_BOLD,getResources().getInteger(R.integer.blod_text_length));
	}

}
