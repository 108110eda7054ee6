package com.zalterex.emicalculator;

import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The one activity: a toolbar, a start drawer and the container content_frame that every screen
 * is shown in.
 */
public class MainActivity extends AppCompatActivity {

	/** The tenure unit last chosen in the loan screens (true = years). */
	public static boolean adsEnabled = false;
	/** The same flag for the loan comparison screen. */
	public static boolean rateAppEnabled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		toggle.syncState();
	}

	public void showInterstitialAd() {
		// Stand-in for the ad service, which is not rebuilt here.
	}

	public void onAdDismissed() {
		// Stand-in for the ad service, which is not rebuilt here.
	}
}
