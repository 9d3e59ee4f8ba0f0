// Stand-in for the console's eMFrameUtils: resource lookup and exception text.
package com.novell.emframe.dev;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class eMFrameUtils
{
	/**
	 * Returns the bundle's text for the key, or the key itself when the bundle lacks it.
	 */
	public static String getLocalizedString(String bundle, String key, TaskContext context)
	{
		try
		{
			return ResourceBundle.getBundle(bundle).getString(key);
		}
		catch (MissingResourceException e)
		{
			return key;
		}
	}

	/**
	 * Returns the text that the console shows for an exception.
	 */
	public static String getExceptionMessage(Exception e, TaskContext context)
	{
		return (e.getLocalizedMessage() == null) ? e.toString() : e.getLocalizedMessage();
	}
}
