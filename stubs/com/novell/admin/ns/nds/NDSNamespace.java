// Stand-in for the directory server: a small in-memory tree, loaded from and stored to a plain
// text tree file. The file holds the schema first, as "attribute = NAME" and "class = NAME"
// lines, then each object under a "[full.name]" line with one "Attribute Name = value" line a
// value; its class is its "Object Class". A name's container is what follows its first dot.
package com.novell.admin.ns.nds;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.NSObject;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.SnapinVetoException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

public class NDSNamespace
{
	private Vector m_attributeNames = new Vector();
	private Vector m_classNames = new Vector();
	private Vector m_objects = new Vector();

	/**
	 * Loads the tree file; blank lines and lines that start with "#" are skipped.
	 */
	public NDSNamespace(String fileName) throws IOException
	{
		NSObject current = null;
		for (String line : Files.readAllLines(Paths.get(fileName)))
		{
			line = line.trim();
			int eq = line.indexOf('=');
			if (line.startsWith("[") && line.endsWith("]"))
			{
				current = new NSObject(new ObjectEntry(this, line.substring(1, line.length() - 1), null));
				m_objects.addElement(current);
			}
			else if ((eq < 0) || line.startsWith("#"))
				continue;
			else if (current == null)
				(line.startsWith("class") ? m_classNames : m_attributeNames).addElement(line.substring(eq + 1).trim());
			else
			{
				String name = line.substring(0, eq).trim();
				if (current.getAttribute(name) == null)
					current.setAttribute(new NDSObjectAttribute(name));
				current.getAttribute(name).getValues().addElement(line.substring(eq + 1).trim());
			}
		}
	}

	/**
	 * Writes the tree back to the file, in the form that the constructor reads.
	 */
	public void store(String fileName) throws IOException
	{
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < m_attributeNames.size(); i++)
			out.append("attribute = " + m_attributeNames.elementAt(i) + "\n");
		for (int i = 0; i < m_classNames.size(); i++)
			out.append("class = " + m_classNames.elementAt(i) + "\n");
		for (int i = 0; i < m_objects.size(); i++)
		{
			NSObject nsObject = (NSObject) m_objects.elementAt(i);
			out.append("\n[" + nsObject.getObjectEntry().getName() + "]\n");
			for (int j = 0; j < nsObject.getAttributes().size(); j++)
			{
				NDSObjectAttribute attr = (NDSObjectAttribute) nsObject.getAttributes().elementAt(j);
				for (int k = 0; k < attr.getValues().size(); k++)
					out.append(attr.getName() + " = " + attr.getValues().elementAt(k) + "\n");
			}
		}
		Files.write(Paths.get(fileName), out.toString().getBytes());
	}

	/**
	 * Returns the entry of the tree's root, whose name is "".
	 */
	public ObjectEntry getRootEntry()
	{
		return new ObjectEntry(this, "", "[Root]");
	}

	/**
	 * Returns the schema's attribute names.
	 */
	public String[] getAttributeNames()
	{
		return (String[]) m_attributeNames.toArray(new String[0]);
	}

	/**
	 * Returns the schema's class names.
	 */
	public String[] getClassNames()
	{
		return (String[]) m_classNames.toArray(new String[0]);
	}

	/**
	 * Returns the entry of the object of that full name, in any letter case.
	 */
	public ObjectEntry getObjectEntry(ObjectEntry base, String name) throws SPIException
	{
		return entry(find(name));
	}

	/**
	 * Returns a copy of the object: changes reach the directory only through update.
	 */
	public NSObject getDetails(ObjectEntry oe) throws SPIException
	{
		return copy(find(oe.getName()), oe);
	}

	/**
	 * Stores a copy of the object in place of the directory's.
	 */
	public void update(NSObject nsObject) throws SPIException, SnapinVetoException
	{
		NSObject stored = find(nsObject.getObjectEntry().getName());
		m_objects.setElementAt(copy(nsObject, stored.getObjectEntry()), m_objects.indexOf(stored));
	}

	/**
	 * Deletes the object.
	 */
	public void delete(ObjectEntry oe) throws SPIException, SnapinVetoException
	{
		m_objects.removeElement(find(oe.getName()));
	}

	/**
	 * Deletes the object through the server given; this directory has one copy only.
	 */
	public void delete(ObjectEntry oe, ObjectEntry server) throws SPIException, SnapinVetoException
	{
		delete(oe);
	}

	/**
	 * Returns the entries below the parent, direct children only or the whole subtree, that the
	 * filter takes.
	 */
	public ObjectEntryEnumeration getChildren(ObjectEntry parent, NDSFilterResultModifier rm) throws SPIException
	{
		Vector entries = new Vector();
		String parentName = parent.getName();
		for (int i = 0; i < m_objects.size(); i++)
		{
			NSObject nsObject = (NSObject) m_objects.elementAt(i);
			String name = nsObject.getObjectEntry().getName();
			String container = (name.indexOf('.') < 0) ? "" : name.substring(name.indexOf('.') + 1);
			boolean below = rm.m_subtree
				? (parentName.length() == 0) || name.toLowerCase().endsWith("." + parentName.toLowerCase())
				: container.equalsIgnoreCase(parentName);
			if (below && rm.m_filter.matches(nsObject))
				entries.addElement(entry(nsObject));
		}
		return new ObjectEntryEnumeration(entries);
	}

	/**
	 * Returns the object's full name without the tree.
	 */
	public String getUnrootedName(ObjectEntry oe)
	{
		return oe.getName();
	}

	/**
	 * Returns the stored object of that name, in any letter case.
	 */
	private NSObject find(String name) throws SPIException
	{
		for (int i = 0; i < m_objects.size(); i++)
		{
			NSObject nsObject = (NSObject) m_objects.elementAt(i);
			if (nsObject.getObjectEntry().getName().equalsIgnoreCase(name))
				return nsObject;
		}
		throw new SPIException("Object not found: " + name);
	}

	/**
	 * Returns a new entry for the stored object, with its class.
	 */
	private ObjectEntry entry(NSObject nsObject)
	{
		NDSObjectAttribute objectClass = nsObject.getAttribute("Object Class");
		return new ObjectEntry(this, nsObject.getObjectEntry().getName(), (objectClass == null) ? "" : objectClass.toString());
	}

	/**
	 * Returns a copy of the object's attributes under the entry.
	 */
	private NSObject copy(NSObject from, ObjectEntry oe)
	{
		NSObject to = new NSObject(oe);
		for (int i = 0; i < from.getAttributes().size(); i++)
		{
			NDSObjectAttribute attr = (NDSObjectAttribute) from.getAttributes().elementAt(i);
			NDSObjectAttribute copy = new NDSObjectAttribute(attr.getName());
			copy.getValues().addAll(attr.getValues());
			to.getAttributes().addElement(copy);
		}
		return to;
	}
}
