// Stand-in for the console's TaskContext: the request, the directory and the open property book.
package com.novell.emframe.dev;

import com.novell.application.console.snapin.ObjectEntry;

import javax.servlet.http.HttpServletRequest;

public class TaskContext
{
	private HttpServletRequest m_request = null;
	private AuthenticationBroker m_broker = null;
	private DirPropertyBook m_book = null;

	public TaskContext(HttpServletRequest request, ObjectEntry root, DirPropertyBook book)
	{
		m_request = request;
		m_broker = new AuthenticationBroker(root);
		m_book = book;
	}

	/**
	 * Returns the posted request.
	 */
	public HttpServletRequest getHttpServletRequest()
	{
		return m_request;
	}

	/**
	 * Returns the broker that hands out the directory.
	 */
	public AuthenticationBroker getAuthenticationBroker()
	{
		return m_broker;
	}

	/**
	 * Returns the property book that the console has open.
	 */
	public DirPropertyBook getDirPropertyBook()
	{
		return m_book;
	}
}
