package app.report;

import android.app.Activity;
import android.view.ViewGroup;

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
	
	public String getFooterText(ViewGroup root, Activity objAct, String appName,String developedBy)
	{
		String footerContent = "";
		
		return footerContent;
	}
	
	public void addFooter(ViewGroup root, Activity objAct, String appName, String developedBy, String date)
	{
	}
}
