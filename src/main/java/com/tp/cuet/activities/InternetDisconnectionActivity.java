/*
 * Shows a notice screen that closes only when the done text is tapped, because touches outside the
 * window are set not to finish it.
 */
package com.tp.cuet.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tp.cuet.R;

public class InternetDisconnectionActivity extends Activity {
	private TextView doneTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_internet_disconnection);
		doneTV=(TextView) findViewById(R.id.doneTV);
		doneTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setFinishOnTouchOutside(false);
	}
}
