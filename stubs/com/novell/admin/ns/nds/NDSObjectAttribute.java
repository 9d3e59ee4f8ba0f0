// Stand-in for the directory API's NDSObjectAttribute: a named attribute with its text values.
package com.novell.admin.ns.nds;

import java.util.Vector;

public class NDSObjectAttribute
{
	private String m_name = null;
	private Vector m_values = new Vector();

	public NDSObjectAttribute(String name)
	{
		m_name = name;
	}

	/**
	 * Returns the attribute's name.
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * Returns the values, to read or change.
	 */
	public Vector getValues()
	{
		return m_values;
	}

	/**
	 * Returns the first value, or "" when there is none.
	 */
	public String toString()
	{
		return m_values.isEmpty() ? "" : (String) m_values.elementAt(0);
	}
}
