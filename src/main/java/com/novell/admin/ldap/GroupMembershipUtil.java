package com.novell.admin.ldap;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;

import java.util.Vector;

/**
 * Keeps the back links of an LDAP server: its host server names it under "LDAP Server", and
 * its LDAP group lists it under "LDAP Server List". Each changed object is queued in the vector
 * for the page's apply.
 */
public class GroupMembershipUtil
{
	/**
	 * Makes the host server name the LDAP server. Returns false, with a question in errInfo,
	 * when the host already names another LDAP server and overwriting is not allowed, and with
	 * an error when the host can't be read. An empty host name attaches nothing.
	 */
	public static boolean attachLdapServerToHostServer(NSObject ldapServer, String hostServerDN, Vector vNSObjectsToUpdate,
		boolean okToOverwrite, ErrorInfo errInfo)
	{
		if (hostServerDN.equals(""))
		{
			return true;
		}
		ObjectEntry ldapServerObject = ldapServer.getObjectEntry();
		NDSNamespace ns = ldapServerObject.getNamespace();
		String ldapServerDN = ns.getUnrootedName(ldapServerObject);
		try
		{
			NSObject hostServer = ns.getDetails(ns.getObjectEntry(ldapServerObject, hostServerDN));
			NDSObjectAttribute attr = hostServer.getAttribute("LDAP Server");
			if ((attr != null) && !attr.toString().equalsIgnoreCase(ldapServerDN) && !okToOverwrite)
			{
				errInfo.setQuestion("LDAP.Question.OverwriteHostsLDAPServer", attr.toString());
				return false;
			}
			LDAPUtil.ndsWriteString(hostServer, "LDAP Server", NDSSyntax.SYN_DIST_NAME, ldapServerDN);
			vNSObjectsToUpdate.addElement(hostServer);
		}
		catch (Exception e)
		{
			errInfo.setError("LDAP.ErrTitle.AttachHostToLDAPServer", "LDAP.ErrMsg.Exception", e.getLocalizedMessage());
			return false;
		}
		return true;
	}

	/**
	 * Removes the LDAP server from the host server, when the host names it.
	 */
	public static void detachLdapServerFromHostServer(ObjectEntry ldapServerObject, String hostServerDN, Vector vNSObjectsToUpdate)
		throws SPIException
	{
		if (!LDAPUtil.hasString(hostServerDN))
		{
			return;
		}
		NDSNamespace ns = ldapServerObject.getNamespace();
		NSObject hostServer = ns.getDetails(ns.getObjectEntry(ldapServerObject, hostServerDN));
		NDSObjectAttribute attr = hostServer.getAttribute("LDAP Server");
		if ((attr != null) && attr.toString().equalsIgnoreCase(ns.getUnrootedName(ldapServerObject)))
		{
			hostServer.deleteAttribute("LDAP Server");
			vNSObjectsToUpdate.addElement(hostServer);
		}
	}

	/**
	 * Removes the LDAP server from the group's server list. Returns false when the group can't
	 * be read; an empty group name detaches nothing.
	 */
	public static boolean detachLdapServerFromLdapGroup(ObjectEntry ldapServerObject, String groupDN, Vector vNSObjectsToUpdate)
	{
		if (!LDAPUtil.hasString(groupDN))
		{
			return true;
		}
		NDSNamespace ns = ldapServerObject.getNamespace();
		try
		{
			NSObject group = ns.getDetails(ns.getObjectEntry(ldapServerObject, groupDN));
			serverListWithout(group, ns.getUnrootedName(ldapServerObject));
			vNSObjectsToUpdate.addElement(group);
		}
		catch (SPIException e)
		{
			return false;
		}
		return true;
	}

	/**
	 * Adds the LDAP server to the group's server list. Returns false, with an error in errInfo,
	 * when the group can't be read; an empty group name attaches nothing.
	 * @param hostServerDN the host server posted with the group.
	 */
	public static boolean attachLdapServerToLdapGroup(ObjectEntry ldapServerObject, String groupDN, String hostServerDN,
		Vector vNSObjectsToUpdate, ErrorInfo errInfo)
	{
		if (!LDAPUtil.hasString(groupDN))
		{
			return true;
		}
		NDSNamespace ns = ldapServerObject.getNamespace();
		String ldapServerDN = ns.getUnrootedName(ldapServerObject);
		try
		{
			NSObject group = ns.getDetails(ns.getObjectEntry(ldapServerObject, groupDN));
			serverListWithout(group, ldapServerDN).addElement(ldapServerDN);
			vNSObjectsToUpdate.addElement(group);
		}
		catch (SPIException e)
		{
			errInfo.setError("LDAP.ErrTitle.AttachServerToGroup", "LDAP.ErrMsg.Exception", e.getLocalizedMessage());
			return false;
		}
		return true;
	}

	/**
	 * Removes the LDAP server, in any letter case, from the group's server list and returns the
	 * list; adds the attribute when the group has none.
	 */
	private static Vector serverListWithout(NSObject group, String ldapServerDN)
	{
		if (group.getAttribute("LDAP Server List") == null)
		{
			group.setAttribute(new NDSObjectAttribute("LDAP Server List"));
		}
		Vector servers = group.getAttribute("LDAP Server List").getValues();
		for (int i = servers.size() - 1; i >= 0; i--)
		{
			if (((String) servers.elementAt(i)).equalsIgnoreCase(ldapServerDN))
			{
				servers.removeElementAt(i);
			}
		}
		return servers;
	}
}
