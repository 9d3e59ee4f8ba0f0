// Stand-in for the console's PageException: a page's error, with a title and a message.
package com.novell.emframe.dev;

public class PageException extends Exception
{
	private String m_title = null;

	public PageException(String title, String message)
	{
		super(message);
		m_title = title;
	}

	/**
	 * Returns the title that the console shows above the message.
	 */
	public String getTitle()
	{
		return m_title;
	}
}
