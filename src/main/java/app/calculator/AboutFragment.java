/*
 * Shows the About screen: onCreateView inflates the about layout, fills the version line from the
 * versionName the PackageManager reports for this app's own package, and makes the privacy-policy
 * link start PrivacyPolicyFragment through an explicit intent. Because onCreateView turns on the
 * options menu, onCreateOptionsMenu runs and clears the menu while this screen is shown.
 */
package app.calculator;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalterex.emicalculator.PrivacyPolicyFragment;
import com.zalterex.emicalculator.R;

public class AboutFragment extends Fragment{
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menu.clear();
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {


        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.about_dialog_custom,container,false);

        TextView appVersionTextView = rootView.findViewById(R.id.versionView);
        TextView privacyPolicyHyperlink = rootView.findViewById(R.id.privacy_policy_link);

        // Without this call the framework never calls onCreateOptionsMenu for this fragment, and
        // the menu keeps whatever items it already had.
        setHasOptionsMenu(true);

        // Stays empty if the package lookup throws, so the version line then shows only the label
        // and a trailing space.
        String version = "";
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        appVersionTextView.setText(getString(R.string.app_version) + " " + version);
        privacyPolicyHyperlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startActivity resolves this explicit intent to the PrivacyPolicyFragment class,
                // so the link opens only if that class is declared as an activity.
                Intent intent = new Intent(getActivity(), PrivacyPolicyFragment.class);
                AboutFragment.this.startActivity(intent);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
