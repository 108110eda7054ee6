package com.zalterex.emicalculator;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.zalterex.emicalculator.utils.SettingPeferenceActivity;

import app.calculator.AboutFragment;
import app.calculator.CalculatorMenuFragment;
import app.calculator.CalculatorMenuFragment2;
import app.calculator.HelpFragment;
import app.calculator.HomeFragment;

/**
 * The one activity: a toolbar, a start drawer and the container content_frame that every screen
 * is shown in, starting with the calculators menu.
 */
public class MainActivity extends AppCompatActivity {

	/** The tenure unit last chosen in the loan screens (true = years). */
	public static boolean tenureInYears = false;
	/** The same flag for the loan comparison screen. */
	public static boolean compareTenureInYears = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		final DrawerLayout drawer = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		toggle.syncState();
		NavigationView navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(MenuItem item) {
				drawer.closeDrawer(GravityCompat.START);
				setTitle(item.getTitle());
				switch (item.getItemId()) {
					case R.id.nav_calculators:
						show(new CalculatorMenuFragment());
						break;
					case R.id.nav_financial:
						show(new CalculatorMenuFragment2());
						break;
					case R.id.nav_tax:
						show(new HomeFragment());
						break;
					case R.id.nav_help:
						show(new HelpFragment());
						break;
					case R.id.nav_about:
						show(new AboutFragment());
						break;
				}
				return true;
			}
		});
		// The calculators menu is the first screen; Back from it leaves the app.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new CalculatorMenuFragment()).commit();
	}

	private void show(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
				.addToBackStack(fragment.getClass().getName()).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/** Settings is the activity's own item; every other item goes on to the fragments. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_settings) {
			startActivity(new Intent(this, SettingPeferenceActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void showInterstitialAd() {
		// Stand-in for the ad service, which is not rebuilt here.
	}

	public void onAdDismissed() {
		// Stand-in for the ad service, which is not rebuilt here.
	}
}
