/*
 * Runs DeleteObjectTask on the acme tree copy. A delete lists the LDAP groups and servers, removes
 * the named objects and reports each one under wasDeleted. A bad name or count deletes nothing and
 * leaves a LocalMsg error.
 */
package com.novell.admin.ldap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DeleteObjectTaskTest extends LauncherTest
{
	@Test
	void scanListsAndDeleteRemoves() throws Exception
	{
		String out = run("acme", "DeleteObjectTask", "action=doDelete", "deleteObjects.count=2",
			"deleteObjects.0=ldap2.acme", "deleteObjects.1=group3.sales.acme");
		// The first block is printed before the delete, so it still lists all three groups and
		// both servers.
		assertTrue(out.startsWith("== execute\nLDAPObjects.group.0=group1.acme\nLDAPObjects.group.1=group2.acme\n"
			+ "LDAPObjects.group.2=group3.sales.acme\nLDAPObjects.groups.count=3\nLDAPObjects.server.0=ldap1.acme\n"
			+ "LDAPObjects.server.1=ldap2.acme\nLDAPObjects.servers.count=2\n== execute\n"), out);
		assertTrue(out.endsWith("LDAPObjects.groups.count=2\nLDAPObjects.server.0=ldap1.acme\nLDAPObjects.servers.count=1\n"
			+ "LocalMsg.Success=The objects were deleted.\nwasDeleted.0=ldap2.acme\nwasDeleted.1=group3.sales.acme\n"
			+ "wasDeleted.count=2\n"), out);
		// The tree is copied only once per test, so this later run sees the deletions that were
		// kept.
		assertTrue(run("acme", "DeleteObjectTask").contains("LDAPObjects.groups.count=2\nLDAPObjects.server.0=ldap1.acme\n"
			+ "LDAPObjects.servers.count=1\n"));
	}

	@Test
	void errorsStopTheDelete() throws Exception
	{
		// nosuch.acme fails first, and wasDeleted.count=0 shows that group2.acme was not deleted
		// either.
		String out = run("acme", "DeleteObjectTask", "action=doDelete", "deleteObjects.count=2",
			"deleteObjects.0=nosuch.acme", "deleteObjects.1=group2.acme");
		assertTrue(out.endsWith("LocalMsg.MsgBody=The object was not found.\nLocalMsg.MsgTitle=Delete failed\nwasDeleted.count=0\n"), out);
		out = run("acme", "DeleteObjectTask", "action=doDelete", "deleteObjects.0=group2.acme");
		assertTrue(out.contains("LocalMsg.MsgBody=No object was named.\n"), out);
		// The count two can't be parsed as a number, and the exception's text ends up in the
		// message body.
		out = run("acme", "DeleteObjectTask", "action=doDelete", "deleteObjects.count=two", "deleteObjects.0=group2.acme");
		assertTrue(out.endsWith("LocalMsg.MsgBody=An error occurred: java.lang.NumberFormatException: For input string: \"two\"\n"
			+ "LocalMsg.MsgTitle=Delete failed\nwasDeleted.count=0\n"), out);
		// group2.acme still has its Version, so none of the three failed runs removed it.
		assertEquals("[2.0]", values("group2.acme", "Version"));
	}
}
