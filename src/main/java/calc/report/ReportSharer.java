/*
 * Shares a report file with another app through the Android share chooser. share builds one
 * ACTION_SEND intent carrying a subject, a text line with the app's store link and the file as a
 * provider URI, then shows the chooser; cacheDir returns the context's cache directory.
 */
package calc.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import com.zalterex.emicalculator.R;

public class ReportSharer {

	public static ReportSharer instance = new ReportSharer();

	public File cacheDir(Context context) {
		return context.getCacheDir();
	}

	/**
	 * toApplication must not be null, because equalsIgnoreCase is called on it.
	 */
	public void share(Activity context, String toApplication, File file) {
		String mimeType = "text/html";
		// The match on "Email" ignores case. message/rfc822 narrows the chooser to mail apps, and
		// every other target gets text/html.
		if (toApplication.equalsIgnoreCase("Email"))
			mimeType = "message/rfc822";
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		String packageName = context.getPackageName();
		emailIntent.setType(mimeType);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
		                     context.getResources().getString(R.string.report_share_subject));
		emailIntent.putExtra(Intent.EXTRA_TEXT,
							 context.getResources().getString(R.string.report_share_text) + " \n" +
							 "https://play.google.com/store/apps/details?id=" + packageName);
		// The authority must match the provider declared for this package, and getUriForFile
		// throws IllegalArgumentException if the file lies outside its configured paths.
		Uri uri = FileProvider.getUriForFile(context.getApplicationContext(),
				context.getPackageName()+".fileprovider", file);
		emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
		// The receiving app may read the file through the provider.
		emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		context.startActivity(Intent.createChooser(emailIntent, context.getResources()
				.getString(R.string.header_report_file_share)));
	}
}
