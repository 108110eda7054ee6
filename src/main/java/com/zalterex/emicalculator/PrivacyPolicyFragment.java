package com.zalterex.emicalculator;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy policy; About starts it as an activity.
 */
public class PrivacyPolicyFragment extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.privacy_policy);
		setContentView(R.layout.activity_privacy_policy);
	}
}
