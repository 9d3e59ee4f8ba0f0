// Stand-in for the console's property book: the book that the console opens on one object.
package com.novell.emframe.dev;

import com.novell.admin.ns.NSObject;

public class DirPropertyBook
{
	private NSObject m_nsObject = null;

	public DirPropertyBook(NSObject nsObject)
	{
		m_nsObject = nsObject;
	}

	/**
	 * Returns the object that the book is open on.
	 */
	public NSObject getNSObject()
	{
		return m_nsObject;
	}
}
