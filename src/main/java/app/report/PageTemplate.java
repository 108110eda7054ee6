package app.report;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import calc.report.ReportSharer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PageTemplate
{
	/**
	 * Shared instance; the template holds only fixed page width, height and margin.
	 */
	public static PageTemplate defaults = new PageTemplate(); 
	
	final int width = 595;
	final int height = 841;
	
	final int margin = 30;
	
	public PageTemplate()
	{
		
	}
	
	/**
	 * Saves the texts of root as an A4 PDF named fileName + ".pdf" in the app's files folder
	 * appName, and returns the file's path.
	 */
	public String savePdf(ViewGroup root, Activity objAct, String appName,String fileName)
	{
		String path = "";
		File folder = objAct.getExternalFilesDir(null);
		if (folder == null)
			folder = objAct.getFilesDir();
		path = writePdf(root, new File(folder, appName), fileName).getAbsolutePath();
		return path;
	}
	
	/**
	 * Writes the same PDF to the cache folder and shares it; chooserTitle is the share target
	 * passed on.
	 */
	public void sharePdf(ViewGroup root, Activity objAct, String appName, String fileName, String chooserTitle)
	{
		ReportSharer.instance.share(objAct, chooserTitle, writePdf(root, ReportSharer.instance.cacheDir(objAct), fileName));
	}

	/**
	 * One printed line per row: a group whose children are all text is one line in columns, any
	 * other text view a line of its own. Hidden views and buttons are left out.
	 */
	private void collectLines(View view, List<List<String>> lines)
	{
		if (view.getVisibility() != View.VISIBLE || view instanceof Button)
			return;
		if (view instanceof TextView)
		{
			List<String> line = new ArrayList<>();
			line.add(((TextView) view).getText().toString());
			lines.add(line);
		}
		else if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			List<String> row = new ArrayList<>();
			for (int i = 0; i < group.getChildCount(); i++)
			{
				View child = group.getChildAt(i);
				if (!(child instanceof TextView) || child instanceof Button)
				{
					row = null;
					break;
				}
				if (child.getVisibility() == View.VISIBLE)
					row.add(((TextView) child).getText().toString());
			}
			if (row != null && !row.isEmpty())
				lines.add(row);
			else if (row == null)
				for (int i = 0; i < group.getChildCount(); i++)
					collectLines(group.getChildAt(i), lines);
		}
	}

	private static String pdfText(String text)
	{
		StringBuilder escaped = new StringBuilder();
		for (char c : text.toCharArray())
		{
			if (c == '\\' || c == '(' || c == ')')
				escaped.append('\\');
			escaped.append(c == '\n' ? ' ' : c > 0xFF ? '?' : c);
		}
		return escaped.toString();
	}

	/**
	 * Writes a PDF 1.4 file by hand (Helvetica 10 pt, 14 pt leading); a line that would fall below
	 * the bottom margin starts a new page.
	 */
	private File writePdf(ViewGroup root, File folder, String fileName)
	{
		List<List<String>> lines = new ArrayList<>();
		collectLines(root, lines);
		List<String> pages = new ArrayList<>();
		StringBuilder content = new StringBuilder();
		int y = height - margin - 10;
		for (List<String> line : lines)
		{
			if (y < margin)
			{
				pages.add(content.toString());
				content = new StringBuilder();
				y = height - margin - 10;
			}
			for (int i = 0; i < line.size(); i++)
				content.append("BT /F1 10 Tf ").append(margin + i * (width - 2 * margin) / line.size()).append(' ')
						.append(y).append(" Td (").append(pdfText(line.get(i))).append(") Tj ET\n");
			y -= 14;
		}
		pages.add(content.toString());

		List<String> objects = new ArrayList<>();
		StringBuilder kids = new StringBuilder();
		for (int i = 0; i < pages.size(); i++)
			kids.append(4 + 2 * i).append(" 0 R ");
		objects.add("<< /Type /Catalog /Pages 2 0 R >>");
		objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
		objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
		for (int i = 0; i < pages.size(); i++)
		{
			objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height
					+ "] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
			objects.add("<< /Length " + pages.get(i).length() + " >>\nstream\n" + pages.get(i) + "endstream");
		}
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objects.size(); i++)
		{
			xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
		}
		int xrefOffset = pdf.length();
		pdf.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1)
				.append(" /Root 1 0 R >>\nstartxref\n").append(xrefOffset).append("\n%%EOF\n");

		folder.mkdirs();
		File file = new File(folder, fileName + ".pdf");
		try (OutputStream output = new FileOutputStream(file))
		{
			output.write(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
		return file;
	}
}
