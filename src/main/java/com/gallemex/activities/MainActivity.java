package com.gallemex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.gallemex.R;

/**
 * The tutorial page the side menu opens. It only explains the app's sections and closes with its
 * button, going back to the screen that opened it.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_tutorial_layout);
		Button back = (Button) findViewById(R.id.tutorial_back_btn);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is returned to the caller, and the screen below shows again.
				finish();
			}
		});
	}
}
