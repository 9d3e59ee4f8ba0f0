package com.novell.admin.ldap;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * The attribute map (1) or the class map (2) of an LDAP group: the group's list attribute, one
 * Mapping a value.
 */
public class MappingsList
{
	private final static String BUNDLE = "templates.LDAPResources";

	private NSObject m_nsObject = null;
	private TaskContext m_context = null;
	private String m_attrName = null;

	/**
	 * @param listType 1 for the attribute map, 2 for the class map.
	 * @param nsObject the LDAP group.
	 * @param context the context whose bundle names the list attribute.
	 */
	public MappingsList(int listType, NSObject nsObject, TaskContext context)
	{
		m_nsObject = nsObject;
		m_context = context;
		m_attrName = eMFrameUtils.getLocalizedString(BUNDLE,
			(listType == 1) ? "LDAPConstants.Group.ATTRIBUTE_LIST" : "LDAPConstants.Group.CLASS_LIST", context);
	}

	/**
	 * Returns the group's mappings, in the order of the list.
	 */
	public Vector readData() throws SPIException
	{
		Vector mappings = new Vector();
		Vector values = LDAPUtil.ndsReadCIListMultivalued(m_nsObject.getAttribute(m_attrName));
		for (int i = 0; (values != null) && (i < values.size()); i++)
		{
			mappings.addElement(new Mapping((String) values.elementAt(i)));
		}
		return mappings;
	}

	/**
	 * Replaces the group's list with the posted rows: row{i}nds, row{i}ldap, row{i}ldapSec,
	 * row{i}desc and row{i}obsolete, counted under "row." and the bundle's LDAPConstants.Count.
	 */
	public void saveData(HttpServletRequest request) throws SPIException
	{
		int count = Integer.parseInt(request.getParameter("row." + eMFrameUtils.getLocalizedString(BUNDLE, "LDAPConstants.Count", m_context)));
		NDSObjectAttribute attr = new NDSObjectAttribute(m_attrName);
		for (int i = 0; i < count; i++)
		{
			attr.getValues().addElement(request.getParameter("row" + i + "nds") + "|" + request.getParameter("row" + i + "ldap")
				+ "|" + request.getParameter("row" + i + "ldapSec") + "|" + request.getParameter("row" + i + "desc")
				+ "|" + request.getParameter("row" + i + "obsolete"));
		}
		m_nsObject.setAttribute(attr);
	}
}
