package app.report;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * Reformats the field with grouping on every edit. DecimalFormat uses only the last grouping
 * interval, so "#,##,###" groups by three: 1234567 shows as 1,234,567.
 */
public class NumberFormatWatcher implements TextWatcher
{
	private EditText editText;
	private DecimalFormat decimalFormat;
	private DecimalFormat integerFormat;
	private boolean hasDecimal;

	public NumberFormatWatcher(EditText editText)
	{
		decimalFormat = new DecimalFormat("#,##,###.##");
		decimalFormat.setDecimalSeparatorAlwaysShown(true);
		integerFormat = new DecimalFormat("#,##,###");
		this.editText = editText;
		hasDecimal = true;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// Removed so setText below does not re-enter this method. It is re-added at the end, even
		// when parsing fails.
		editText.removeTextChangedListener(this);

		try
		{
			int originalLength = editText.getText().length();

			String givenstring = s.toString().replace(
					String.valueOf(decimalFormat.getDecimalFormatSymbols()
							.getGroupingSeparator()), "");

			Number n = decimalFormat.parse(givenstring);

			int cp = editText.getSelectionStart();
			// With the decimal separator always shown, a typed trailing "12." keeps its point
			// instead of being dropped, and the typed fraction digits (up to two) stay, so "12.0"
			// keeps its zero.
			decimalFormat.setMinimumFractionDigits(Math.min(2, givenstring.length() - 1
					- givenstring.indexOf(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator())));
			if (hasDecimal)
				editText.setText(decimalFormat.format(n));
			else
				editText.setText(integerFormat.format(n));

			// keep the cursor at the same place relative to the end
			int selection = cp + (editText.getText().length() - originalLength);

			if (selection > 0 && selection <= editText.getText().length())
			{
				editText.setSelection(selection);
			} else
			{
				editText.setSelection(editText.getText().length() - 1);
			}

		} catch (NumberFormatException nfe)
		{
			// leave the text unformatted
		} catch (ParseException e)
		{
			// leave the text unformatted
		}

		editText.addTextChangedListener(this);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after)
	{
		if (s.toString().contains(String.valueOf(decimalFormat
				.getDecimalFormatSymbols().getDecimalSeparator())))
		{
			hasDecimal = true;
		} 
		else
		{
			hasDecimal = false;
		}
	}
}
