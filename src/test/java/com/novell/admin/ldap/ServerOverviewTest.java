/*
 * Drives the LDAP server overview page on ldap1.acme. With isDirty set, a save rewrites the
 * server's attributes and moves its back links, so the old host and group lose the server and the
 * new ones name it. A host that already names another server raises a question first, and an older
 * or unknown group or host is refused with nothing changed. Without isDirty, nothing is written.
 */
package com.novell.admin.ldap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ServerOverviewTest extends LauncherTest
{
	@Test
	void hostServerAndGroupMoveOnApply() throws Exception
	{
		String out = run("ldap1.acme", "ServerOverview", "isDirty=true", "enableDerefAlias=false",
			"hostServer=srv3.acme", "ldapGroup=group3.sales.acme");
		// The shown values are read before the save, so they still give the old host, the old
		// group and the old setting.
		assertTrue(out.contains("Version=3.1\nenableDerefAlias=true\nhostServer=srv1.acme\nldapGroup=group1.acme\n"), out);
		assertEquals("[false]", values("ldap1.acme", "ldapDerefAlias"));
		assertEquals("[srv3.acme]", values("ldap1.acme", "LDAP Host Server"));
		assertEquals("[ldap1.acme]", values("srv3.acme", "LDAP Server"));
		// Moving the host detaches srv1.acme, so its LDAP Server attribute is gone.
		assertNull(values("srv1.acme", "LDAP Server"));
		assertEquals("[group3.sales.acme]", values("ldap1.acme", "LDAP Group"));
		assertEquals("[ldap1.acme]", values("group3.sales.acme", "LDAP Server List"));
		assertNull(values("group1.acme", "LDAP Server List"));

		// Empty names attach nothing, but the old host and group still lose the server.
		run("ldap1.acme", "ServerOverview", "isDirty=true", "hostServer=", "ldapGroup=");
		assertNull(values("ldap1.acme", "LDAP Host Server"));
		assertNull(values("srv3.acme", "LDAP Server"));
		assertNull(values("ldap1.acme", "LDAP Group"));
		assertNull(values("group3.sales.acme", "LDAP Server List"));
	}

	@Test
	void hostWithAnotherLDAPServerAsksFirst() throws Exception
	{
		// srv2.acme already names ldap2.acme and no overwrite is allowed, so the page asks a
		// question instead and writes nothing.
		String out = run("ldap1.acme", "ServerOverview", "isDirty=true", "hostServer=srv2.acme", "ldapGroup=group1.acme");
		assertTrue(out.contains("LDAP.Question=The host server already has the LDAP server ldap2.acme."), out);
		assertTrue(out.contains("PerspectiveHostServer=srv2.acme\nPageException: Answer needed"), out);
		assertEquals("[ldap2.acme]", values("srv2.acme", "LDAP Server"));
		assertEquals("[srv1.acme]", values("ldap1.acme", "LDAP Host Server"));

		// Posting the answer okToOverwriteHostsLDAPServer=true lets srv2.acme take ldap1.acme.
		run("ldap1.acme", "ServerOverview", "isDirty=true", "hostServer=srv2.acme", "ldapGroup=group1.acme",
			"okToOverwriteHostsLDAPServer=true");
		assertEquals("[ldap1.acme]", values("srv2.acme", "LDAP Server"));
		assertEquals("[srv2.acme]", values("ldap1.acme", "LDAP Host Server"));
	}

	@Test
	void olderGroupAndUnknownNamesAreRefused() throws Exception
	{
		// group2.acme carries Version 2.0, and the page refuses it as an older LDAP group.
		String out = run("ldap1.acme", "ServerOverview", "isDirty=true", "hostServer=srv1.acme", "ldapGroup=group2.acme");
		assertTrue(out.contains("PageException: Error attaching the LDAP server to the LDAP group: The LDAP group is older"), out);
		out = run("ldap1.acme", "ServerOverview", "isDirty=true", "hostServer=nosuch.acme", "ldapGroup=group1.acme");
		assertTrue(out.contains("PageException: Error attaching the host server: An error occurred: Object not found: nosuch.acme"), out);
		out = run("ldap1.acme", "ServerOverview", "isDirty=true", "hostServer=srv1.acme", "ldapGroup=nosuch.acme");
		assertTrue(out.contains("PageException: Error attaching the LDAP server to the LDAP group: An error occurred"), out);
		// The refused runs leave all of ldap1's links as they were.
		assertEquals("[group1.acme]", values("ldap1.acme", "LDAP Group"));
		assertEquals("[ldap1.acme]", values("group1.acme", "LDAP Server List"));
		assertEquals("[srv1.acme]", values("ldap1.acme", "LDAP Host Server"));
	}

	@Test
	void nothingChangesWithoutIsDirty() throws Exception
	{
		// The same changes as the first test are posted without isDirty, so all three values stay
		// as they were.
		run("ldap1.acme", "ServerOverview", "enableDerefAlias=false", "hostServer=srv3.acme", "ldapGroup=group3.sales.acme");
		assertEquals("[true]", values("ldap1.acme", "ldapDerefAlias"));
		assertEquals("[srv1.acme]", values("ldap1.acme", "LDAP Host Server"));
		assertEquals("[group1.acme]", values("ldap1.acme", "LDAP Group"));
	}
}
