package com.novell.admin.ldap;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.text.MessageFormat;
import java.util.Properties;
import java.util.Vector;

/**
 * Static helpers of the LDAP pages and tasks: messages, and reads and writes of attributes.
 */
public class LDAPUtil
{
	private final static String BUNDLE = "templates.LDAPResources";

	/**
	 * Returns true when the string holds at least one character.
	 */
	public static boolean hasString(String s)
	{
		return (s != null) && (s.length() > 0);
	}

	/**
	 * Puts the localized title, and the localized message formatted with the arguments, under
	 * GeneralMsg.MsgTitle and GeneralMsg.MsgBody. A key that the bundle lacks is the text itself.
	 */
	public static void setErrorMsg(Properties props, String titleKey, String msgKey, Object[] args, TaskContext context)
	{
		props.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString(BUNDLE, titleKey, context));
		props.put("GeneralMsg.MsgBody", MessageFormat.format(eMFrameUtils.getLocalizedString(BUNDLE, msgKey, context), args));
	}

	/**
	 * Puts the error title and message that the task's page shows.
	 */
	public static void setLocalErrorMsg(Properties props, String title, String msg, TaskContext context)
	{
		props.put("LocalMsg.MsgTitle", eMFrameUtils.getLocalizedString(BUNDLE, title, context));
		props.put("LocalMsg.MsgBody", eMFrameUtils.getLocalizedString(BUNDLE, msg, context));
	}

	/**
	 * Removes the task's error title and message.
	 */
	public static void clearLocalErrorMsg(Properties props)
	{
		props.remove("LocalMsg.MsgTitle");
		props.remove("LocalMsg.MsgBody");
	}

	/**
	 * Puts the localized success message that the task's page shows.
	 */
	public static void setLocalSuccessMsg(Properties props, String msgKey)
	{
		props.put("LocalMsg.Success", eMFrameUtils.getLocalizedString(BUNDLE, msgKey, null));
	}

	/**
	 * Removes the task's success message.
	 */
	public static void clearLocalSuccessMsg(Properties props)
	{
		props.remove("LocalMsg.Success");
	}

	/**
	 * Returns true when the attribute's value is "true" in any letter case.
	 */
	public static boolean ndsReadBoolean(NDSObjectAttribute attr)
	{
		return attr.toString().equalsIgnoreCase("true");
	}

	/**
	 * Sets the attribute of the object to "true" or "false".
	 */
	public static void ndsWriteBoolean(NSObject nsObject, String attrName, boolean value) throws SPIException
	{
		setValue(nsObject, attrName, String.valueOf(value));
	}

	/**
	 * Sets the attribute of the object to the one value of that syntax.
	 */
	public static void ndsWriteString(NSObject nsObject, String attrName, int syntax, String value)
		throws SPIException, NamespaceException, ComponentCreationException
	{
		setValue(nsObject, attrName, value);
	}

	/**
	 * Returns the values of a case ignore list attribute, or null for no attribute.
	 */
	public static Vector ndsReadCIListMultivalued(NDSObjectAttribute attr)
	{
		return (attr == null) ? null : attr.getValues();
	}

	/**
	 * Returns the attribute names of the directory's schema.
	 */
	public static String[] readNDSAttributes(NSObject nsObject) throws SPIException
	{
		return nsObject.getObjectEntry().getNamespace().getAttributeNames();
	}

	/**
	 * Returns the class names of the directory's schema.
	 */
	public static String[] readNDSClasses(NSObject nsObject) throws SPIException
	{
		return nsObject.getObjectEntry().getNamespace().getClassNames();
	}

	/**
	 * Returns the strings joined by the delimiter.
	 */
	public static String makeDelimitedString(String[] values, String delimiter)
	{
		return String.join(delimiter, values);
	}

	/**
	 * Returns the server that holds the master replica of the object's partition: the "Master
	 * Replica" of the object or of its nearest container that names one; null when none does.
	 */
	public static ObjectEntry getMasterReplicaOE(ObjectEntry oe) throws SPIException
	{
		NDSNamespace ns = oe.getNamespace();
		String name = ns.getUnrootedName(oe);
		while (name.length() > 0)
		{
			NDSObjectAttribute attr = ns.getDetails(ns.getObjectEntry(oe, name)).getAttribute("Master Replica");
			if (attr != null)
			{
				return ns.getObjectEntry(oe, attr.toString());
			}
			name = (name.indexOf('.') < 0) ? "" : name.substring(name.indexOf('.') + 1);
		}
		return null;
	}

	/**
	 * Sets the attribute of the object to one value.
	 */
	private static void setValue(NSObject nsObject, String attrName, String value)
	{
		NDSObjectAttribute attr = new NDSObjectAttribute(attrName);
		attr.getValues().addElement(value);
		nsObject.setAttribute(attr);
	}
}
