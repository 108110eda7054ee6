/*
 * Lists the EMI profiles stored as a JSON array string under EMIProfile in the EMI shared
 * preferences, shows their summed monthly EMI, and lets the user open, add, edit or delete a
 * profile. onCreateView loads the array into profiles and adds up each profile's EMI into
 * totalEmi. ProfileAdapter draws rows from that same array, and showDeleteDialog removes entries
 * from it, adjusts totalEmi and saves it back, so the list, the total and the stored string all go
 * through one JSONArray. Opening, adding and editing each swap another fragment into content_frame
 * with a back-stack entry. While a row is drawn, a first EMI date still held as dd/MM/yyyy text is
 * rewritten as milliseconds and saved.
 */
package app.calculator;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.report.AlarmScheduler;

import com.zalterex.emicalculator.MainActivity;
import com.zalterex.emicalculator.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileListFragment extends Fragment {

	ImageButton addButton;
	ListView profileListView;
	TextView totalEmiText;

	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	/**
	 * In-memory copy of the stored profile array. Adapter rows, the delete path and the running
	 * total all index into it by list position.
	 */
	JSONArray profiles;
	DecimalFormat emiFormatter;
	private ProfileAdapter adapter;

	/**
	 * Sum of the monthly EMIs of all profiles. It is reset in onCreateView so that returning to
	 * this screen does not add every profile a second time.
	 */
	double totalEmi = 0.0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		totalEmi = 0.0;
		View v = inflater.inflate(R.layout.fragment_profile_list, container, false);
		profileListView = v.findViewById(R.id.profileListView);
		totalEmiText = v.findViewById(R.id.totalEmi);
		addButton = v.findViewById(R.id.add_button);


		getActivity().setTitle(getString(R.string.title_profiles));
		preferences = getActivity().getSharedPreferences("EMI", Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		try {
			// A missing or empty preference yields an empty array, so a first launch shows an
			// empty list and a total of 0.
			boolean isProfilePresent = !preferences.getString("EMIProfile", "").isEmpty();
			profiles = isProfilePresent ? new JSONArray(preferences.getString("EMIProfile", "")) : new JSONArray();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Tenure is stored in years or in months depending on LoanTenureInYear, and is turned into
		// months before computeEmi, so 3 years becomes 36. A profile that fails to parse is logged
		// and left out of the total, but it still gets a row in the list.
		for (int i = 0; i < profiles.length(); i++) {
			try {
				JSONObject thisProfileJson = profiles.getJSONObject(i);
				double principalAmt = thisProfileJson.getDouble("PrincipalAmt");
				double interest = thisProfileJson.getDouble("Interest");

				double tenure = thisProfileJson.getDouble("LoanTenure");
				if (thisProfileJson.getBoolean("LoanTenureInYear")) {
					tenure = 12 * tenure;
				}
				double emi = EmiUtils.computeEmi(principalAmt, interest, tenure);

				totalEmi += emi;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}



        // DecimalFormat uses only the last group size in a pattern, so digits are grouped in
        // threes, with at most two decimals. For example, 1234567.891 prints as 1,234,567.89.
        emiFormatter = new DecimalFormat("#,##,###.##");

        totalEmiText.setText("Total EMI: " + emiFormatter.format(totalEmi));


        adapter = new ProfileAdapter();
        profileListView.setAdapter(adapter);

		// getItemAtPosition returns the JSONObject from ProfileAdapter.getItem, and its toString
		// is the profile's JSON text that ProfileDetailFragment expects.
		profileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				((MainActivity)getActivity()).onAdDismissed();

				Bundle bundle = new Bundle();
				bundle.putString("EMIProfileDetail", profileListView.getItemAtPosition(position).toString());

				Fragment profileDetailFragment = new ProfileDetailFragment();
				FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
				fragmentTransaction.addToBackStack("ProfileList");
				profileDetailFragment.setArguments(bundle);
				fragmentTransaction.replace(R.id.content_frame, profileDetailFragment);
				fragmentTransaction.commit();
			}
		});

		// The add button opens EmiProfileFragment in create mode, which the action argument
		// signals.
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Fragment createProfileFragment = new EmiProfileFragment();
				Bundle bundle = new Bundle();
				bundle.putString("action", "CreateProfileFromViewProfile");
				createProfileFragment.setArguments(bundle);
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.addToBackStack("CreateProfile");
				fragmentTransaction.replace(R.id.content_frame, createProfileFragment);
				fragmentTransaction.commit();
			}
		});

		// Hides any soft keyboard still open when the list is shown.
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		return v;
	}

	/**
	 * Asks the user to confirm deleting the profile at position. The profile name is looked up
	 * first so the message reads as the question string, then the name, then a closing quote and
	 * question mark.
	 */
	void showDeleteDialog(final int position) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		final AlertDialog currentDialog = dialogBuilder.create();

        String profileName="";
        try {
            profileName = profiles.getJSONObject(position).getString("ProfileName");
        } catch (JSONException e) {
            e.printStackTrace();
        }

		currentDialog.setMessage(getString(R.string.delete_profile_question) + profileName + "' ?");

		// Has to run before show(), because a window feature cannot be requested once the dialog's
		// content has been set.
		currentDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// On confirm, the profile's EMI is recomputed the same way as in onCreateView and
		// subtracted, so the total keeps matching the remaining profiles. For a profile with an
		// Id, its reminder alarm is cancelled using the stored id, notification time and name.
		currentDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.delete), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				try {
					JSONObject thisProfileJson = profiles.getJSONObject(position);
					double principalAmt = thisProfileJson.getDouble("PrincipalAmt");
					double interest = thisProfileJson.getDouble("Interest");
					double tenure = thisProfileJson.getDouble("LoanTenure");
					if (thisProfileJson.getBoolean("LoanTenureInYear")) {
						tenure = 12 * tenure;
					}
					double emi = EmiUtils.computeEmi(principalAmt, interest, tenure);

					// remove shifts every later entry down by one, so the positions captured by
					// rows on screen are out of date until notifyDataSetChanged redraws them.
					profiles.remove(position);
					totalEmi -= emi;
					totalEmiText.setText("Total EMI: " + emiFormatter.format(totalEmi));
					if (thisProfileJson.get("Id") != null) {
						int reminderId = thisProfileJson.getInt("Id");
						long startMilliSeconds = thisProfileJson.getLong("NotificationTime");

						String reminderProfileName = thisProfileJson.getString("ProfileName");

						AlarmScheduler.cancelAlarm(getActivity(), reminderId, startMilliSeconds, reminderProfileName);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The array is written back even when parsing above failed. commit writes
				// synchronously.
				preferencesEditor.putString("EMIProfile", profiles.toString()).commit();
				adapter.notifyDataSetChanged();
			}
		});

		currentDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		currentDialog.show();
	}

	/**
	 * Reads rows directly from profiles, so any change to that array only shows after
	 * notifyDataSetChanged.
	 */
	class ProfileAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return profiles.length();
		}

		@Override
		public Object getItem(int position) {
			try {
				return profiles.get(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View thisView = convertView;

			ViewHolder holder;

			// Rows are recycled: a new row is inflated only when there is no convertView, and the
			// holder stays attached to the row through its tag.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				thisView = inflater.inflate(R.layout.profile_item, parent, false);
				holder = new ViewHolder();
				thisView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The child views are looked up again on every call, whether the row is new or
			// recycled.
			holder.loanTypeText = thisView.findViewById(R.id.loanTypeText);
			holder.profileNameText = thisView.findViewById(R.id.profileNameText);
			holder.emiText = thisView.findViewById(R.id.emiValueText);
			holder.editButton = thisView.findViewById(R.id.edit_button);
			holder.deleteButton = thisView.findViewById(R.id.delete_button);

			JSONObject json = null;
			try {
				json = profiles.getJSONObject(position);
				holder.loanTypeText.setText(json.getString("LoanType"));
				holder.profileNameText.setText(json.getString("ProfileName"));
				double principalAmt = json.getDouble("PrincipalAmt");
				double interest = json.getDouble("Interest");
				double tenure = json.getDouble("LoanTenure");
				boolean isTenureInYear = json.getBoolean("LoanTenureInYear");
				Calendar firstEmiDtCal = Calendar.getInstance();
				String firstEmiDateStr = json.getString("FirstEMIDt");
				// A date containing '/' is the older dd/MM/yyyy text form. It is parsed, the
				// profile is rewritten with FirstEMIDt in milliseconds and the array is saved, so
				// the next draw of this row takes the numeric branch. getInt("Id") means the
				// conversion needs an Id: without one, the JSONException ends this row's setup in
				// the outer catch.
				if (firstEmiDateStr.contains("/")) {
					SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
					try {
						Date date = dateFormat.parse(firstEmiDateStr);
						firstEmiDtCal.setTimeInMillis(date.getTime());
						json.getInt("Id");
						json.put("LoanType", json.getString("LoanType"));
						json.put("ProfileName", json.getString("ProfileName"));
						json.put("PrincipalAmt", principalAmt);
						json.put("Interest", interest);
						json.put("LoanTenure", tenure);
						json.put("LoanTenureInYear", isTenureInYear);
						json.put("FirstEMIDt", date.getTime());
						json.put("SetReminder", json.getBoolean("SetReminder"));
						json.put("Id", json.getInt("Id"));
						profiles.put(position, json);
						preferencesEditor.putString("EMIProfile", profiles.toString()).commit();

					} catch (ParseException e1) {
						e1.printStackTrace();
					}
				} else {
					// Any other value is read as epoch milliseconds.
					long firstEMIDate = Long.parseLong(firstEmiDateStr);
					firstEmiDtCal.setTimeInMillis(firstEMIDate);
				}

				// Years become months for computeEmi, as in onCreateView. This happens after the
				// save above, so the stored LoanTenure keeps its original unit.
				if (isTenureInYear) {
					tenure *= 12;
				}

				final double emi = EmiUtils.computeEmi(principalAmt, interest, tenure);

				holder.emiText.setText("EMI\n" + emiFormatter.format(emi));

				final JSONObject ref = json;
				// Listeners are set again each time a row is drawn, so a recycled row always acts
				// on the position it currently shows.
				holder.deleteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((MainActivity) getActivity()).onAdDismissed();
						try {
							showDeleteDialog(position);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});

				// Opens EmiProfileFragment in update mode with the profile JSON and EditPosition,
				// its index in profiles. The arguments are set after replace but before commit,
				// which is enough because the transaction only runs when committed.
				holder.editButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((MainActivity)getActivity()).onAdDismissed();
						Bundle bundle = new Bundle();
						bundle.putString("EMIProfile", ref.toString());
						bundle.putString("action", "update");
						bundle.putInt("EditPosition", position);

						Fragment createProfileFragment = new EmiProfileFragment();
						FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
						fragmentTransaction.replace(R.id.content_frame, createProfileFragment).addToBackStack("");

						createProfileFragment.setArguments(bundle);

						fragmentTransaction.commit();
					}
				});

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return thisView;
		}

		/**
		 * Caches a row's child views so they travel with a recycled row.
		 */
		class ViewHolder {
			TextView loanTypeText, profileNameText, emiText;
			ImageView editButton, deleteButton;
		}

	}


}
