/*
 * Saves and shows the attribute and class maps of LDAP groups through their pages. Posted rows
 * become pipe-joined values of ldapAttributeList or ldapClassList, and a later run reads them back
 * as row fields. A value with too few fields makes the page fail, and a group without the list
 * hides the tab.
 */
package com.novell.admin.ldap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.Test;

class MapPagesTest extends LauncherTest
{
	@Test
	void attributeMapIsSavedAndShown() throws Exception
	{
		// Three rows are posted under the counter row.count, and row1 leaves its secondary names
		// empty.
		run("group1.acme", "AttrListMapPage", "row.count=3",
			"row0nds=cn", "row0ldap=cn", "row0ldapSec=commonName", "row0desc=Common name", "row0obsolete=false",
			"row1nds=Surname", "row1ldap=surname", "row1ldapSec=", "row1desc=Family", "row1obsolete=true",
			"row2nds=Given Name", "row2ldap=givenName", "row2ldapSec=gn$firstName", "row2desc=First", "row2obsolete=false");
		// Each value joins the five fields with | in the posted order, so the empty secondary
		// names give Surname|surname||Family|true.
		assertEquals("[cn|cn|commonName|Common name|false, Surname|surname||Family|true, Given Name|givenName|gn$firstName|First|false]",
			values("group1.acme", "ldapAttributeList"));
		String out = run("group1.acme", "AttrListMapPage");
		assertTrue(out.contains("ndsNames.0=Object Class\n"), out);
		assertTrue(out.contains("row.count=3\n"), out);
		assertTrue(out.contains("row1desc=Family\nrow1ldap=surname\nrow1ldapSec=\nrow1nds=Surname\nrow1obsolete=true\n"), out);
		// The $-separated secondary names come back as one field, just as they were posted.
		assertTrue(out.contains("row2ldapSec=gn$firstName\n"), out);
	}

	@Test
	void classMapIsSavedAndShown() throws Exception
	{
		run("group1.acme", "ClassListMapPage", "row.count=2",
			"row0nds=User", "row0ldap=inetOrgPerson", "row0ldapSec=person", "row0desc=Person", "row0obsolete=false",
			"row1nds=Group", "row1ldap=groupOfNames", "row1ldapSec=a$b", "row1desc=Group", "row1obsolete=false");
		assertEquals("[User|inetOrgPerson|person|Person|false, Group|groupOfNames|a$b|Group|false]",
			values("group1.acme", "ldapClassList"));
		String out = run("group1.acme", "ClassListMapPage");
		assertTrue(out.contains("ndsNames.0=Organization\n"), out);
		assertTrue(out.contains("row.count=2\n"), out);
		assertTrue(out.contains("row1ldapSec=a$b\n"), out);
	}

	@Test
	void shortMappingsAreReported() throws Exception
	{
		// The tree is copied by hand first, so run finds it and does not copy it again. The
		// appended values have only two fields each.
		Files.copy(Paths.get("stubs/sample.tree"), m_dir.resolve("test.tree"));
		Files.writeString(m_dir.resolve("test.tree"), "ldapAttributeList = cn|cn\nldapClassList = User|inetOrgPerson\n",
			StandardOpenOption.APPEND);
		// Splitting cn|cn gives two fields, so reading field 2 fails with index 2 for length 2,
		// and the page reports this as a PageException.
		assertTrue(run("group3.sales.acme", "AttrListMapPage").endsWith("PageException: Error opening the page: "
			+ "An error occurred: java.lang.ArrayIndexOutOfBoundsException: Index 2 out of bounds for length 2\n"));
		assertTrue(run("group3.sales.acme", "ClassListMapPage").endsWith("PageException: Error opening the page: "
			+ "An error occurred: java.lang.ArrayIndexOutOfBoundsException: Index 2 out of bounds for length 2\n"));
	}

	@Test
	void tabsAreHiddenWithoutTheList() throws Exception
	{
		// For group2.acme, both map tabs print shouldShow: false before anything else.
		assertTrue(run("group2.acme", "AttrListMapPage").startsWith("shouldShow: false"));
		assertTrue(run("group2.acme", "ClassListMapPage").startsWith("shouldShow: false"));
	}
}
