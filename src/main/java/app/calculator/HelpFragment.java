/*
 * Shows a help screen whose link text and button both open a support video in a viewer app, and
 * whose email text and button both start a feedback email.
 */
package app.calculator;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalterex.emicalculator.R;

public class HelpFragment extends Fragment {

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing the menu removes the host's option items while this screen is shown;
        // setHasOptionsMenu(true) in onCreateView is what makes this callback run.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_help, container, false);
        TextView videoLink = rootView.findViewById(R.id.help_link1_text);
        Button emailBtn = rootView.findViewById(R.id.send_mail_btn);
        Button youtubeBtn = rootView.findViewById(R.id.play_video_btn);
        TextView emailText = rootView.findViewById(R.id.email_support_des);
        setHasOptionsMenu(true);

        videoLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVideo();
            }
        });

        emailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();
            }
        });

        youtubeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVideo();
            }
        });

        emailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();
            }
        });

        return rootView;
    }

    void sendEmail(){
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type asks for apps that handle email messages.
        emailIntent.setType("message/rfc822");
        // The recipient and the subject come from string resources, and the subject joins the app
        // name and the feedback label with a colon.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {getString(R.string.emi_calculator_email_id)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name)+":"+getString(R.string.feedback_email));

        // Without a matching app, startActivity would throw ActivityNotFoundException, so in that
        // case the email is skipped silently.
        if (emailIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(emailIntent);
        }
    }

    void openVideo(){
        // A missing viewer app makes startActivity throw; the exception is caught and only logged,
        // so the tap then does nothing.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=AATtmy0TGbE&t=2s"));
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
