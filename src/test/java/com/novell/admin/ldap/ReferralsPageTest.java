/*
 * Checks when the referrals page is shown, and that it stores ldapReferral on a group.
 */
package com.novell.admin.ldap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ReferralsPageTest extends LauncherTest
{
	@Test
	void shownForGroupsFromTheBundlesVersion() throws Exception
	{
		assertTrue(run("group3.sales.acme", "ReferralsPage").startsWith("shouldShow: true"));
		assertTrue(run("group2.acme", "ReferralsPage").startsWith("shouldShow: false"));
		// The container sales.acme is not shown either.
		assertTrue(run("sales.acme", "ReferralsPage").startsWith("shouldShow: false"));
	}

	@Test
	void referralIsSavedAndShown() throws Exception
	{
		// The unknown parameter bogus is posted as well, and the test expects only ldapReferral to
		// be written.
		run("group3.sales.acme", "ReferralsPage", "ldapReferral=2", "bogus=1");
		assertEquals("[2]", values("group3.sales.acme", "ldapReferral"));
		assertNull(values("group3.sales.acme", "bogus"));
		assertTrue(run("group3.sales.acme", "ReferralsPage").contains("\nldapReferral=2\n"));
	}
}
