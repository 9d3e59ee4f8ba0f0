// Stand-in for the directory API's NSObject: a copy of one object's attributes.
package com.novell.admin.ns;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.application.console.snapin.ObjectEntry;

import java.util.Vector;

public class NSObject
{
	private ObjectEntry m_entry = null;
	private Vector m_attributes = new Vector();

	public NSObject(ObjectEntry entry)
	{
		m_entry = entry;
	}

	/**
	 * Returns the entry of the object.
	 */
	public ObjectEntry getObjectEntry()
	{
		return m_entry;
	}

	/**
	 * Returns the attributes that the object holds.
	 */
	public Vector getAttributes()
	{
		return m_attributes;
	}

	/**
	 * Returns the named attribute, in any letter case, or null.
	 */
	public NDSObjectAttribute getAttribute(String name)
	{
		for (int i = 0; i < m_attributes.size(); i++)
		{
			NDSObjectAttribute attr = (NDSObjectAttribute) m_attributes.elementAt(i);
			if (attr.getName().equalsIgnoreCase(name))
				return attr;
		}
		return null;
	}

	/**
	 * Puts the attribute in place of the one of the same name.
	 */
	public void setAttribute(NDSObjectAttribute attr)
	{
		m_attributes.removeElement(getAttribute(attr.getName()));
		m_attributes.addElement(attr);
	}

	/**
	 * Removes the named attribute, if the object holds it.
	 */
	public void deleteAttribute(String name) throws SPIException
	{
		m_attributes.removeElement(getAttribute(name));
	}
}
