// Stand-in for the console's ObjectEntry: names one object of the directory, and its class.
package com.novell.application.console.snapin;

import com.novell.admin.ns.nds.NDSNamespace;

public class ObjectEntry
{
	private NDSNamespace m_namespace = null;
	private String m_name = null;
	private String m_type = null;

	public ObjectEntry(NDSNamespace namespace, String name, String type)
	{
		m_namespace = namespace;
		m_name = name;
		m_type = type;
	}

	/**
	 * Returns the directory that holds the object.
	 */
	public NDSNamespace getNamespace()
	{
		return m_namespace;
	}

	/**
	 * Returns the object's full name.
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * Returns the object's class.
	 */
	public String getObjectType()
	{
		return m_type;
	}
}
