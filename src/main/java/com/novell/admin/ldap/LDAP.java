/*
 * Finds the certificates an LDAP server may use. It drops the first part of the server's unrooted
 * name to reach its container, keeps only the children whose Object Class equals the bundle's
 * certificate class name, and collects their unrooted names.
 */
package com.novell.admin.ldap;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.FilterResultModifier;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.nds.NDSFilterResultModifier;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.util.Vector;

/**
 * Directory look-ups of the LDAP server pages.
 */
public class LDAP
{
	/**
	 * Returns the names of the certificates available to the server: the objects of the
	 * bundle's certificate class (LDAPConstants.Class.CERTIFICATE) in the server's container.
	 */
	public static Vector getAvailableCertificates(NSObject ldapServer, TaskContext context) throws SPIException
	{
		ObjectEntry oe = ldapServer.getObjectEntry();
		NDSNamespace ns = oe.getNamespace();
		String name = ns.getUnrootedName(oe);
		// The filter holds one group with one equality item, so a child passes only when its class
		// matches exactly.
		FilterResultModifier.FilterItemGroup group = new FilterResultModifier.FilterItemGroup();
		group.addFilterItem("Object Class", "=",
			eMFrameUtils.getLocalizedString("templates.LDAPResources", "LDAPConstants.Class.CERTIFICATE", context), null);
		FilterResultModifier.Filter filter = new FilterResultModifier.Filter();
		filter.addFilterItemGroupPair(group, null);

		// For ldap1.acme the container is acme. A name without a dot gives indexOf -1, so
		// substring(0) keeps the whole name.
		ObjectEntryEnumeration oee = ns.getChildren(ns.getObjectEntry(oe, name.substring(name.indexOf('.') + 1)),
			new NDSFilterResultModifier("", filter, false));
		Vector certs = new Vector();
		while (oee.hasMoreElements())
		{
			certs.addElement(ns.getUnrootedName(oee.next()));
		}
		return certs;
	}
}
