// Stand-in for the console's ObjectEntryEnumeration: the entries that a search found.
package com.novell.application.console.snapin;

import java.util.Vector;

public class ObjectEntryEnumeration
{
	private Vector m_entries = null;
	private int m_next = 0;

	public ObjectEntryEnumeration(Vector entries)
	{
		m_entries = entries;
	}

	/**
	 * Returns true while entries remain.
	 */
	public boolean hasMoreElements()
	{
		return m_next < m_entries.size();
	}

	/**
	 * Returns the next entry.
	 */
	public ObjectEntry next()
	{
		return (ObjectEntry) m_entries.elementAt(m_next++);
	}
}
