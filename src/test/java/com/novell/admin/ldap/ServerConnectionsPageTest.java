/*
 * Stores the posted SSL certificate only when it is one of the certificates found in the server's
 * container.
 */
package com.novell.admin.ldap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ServerConnectionsPageTest extends LauncherTest
{
	@Test
	void availableCertificateIsStored() throws Exception
	{
		// The container of ldap1.acme is acme, so ssl certificateip.acme is found there and
		// stored.
		run("ldap1.acme", "ServerConnectionsPage", "sslCertIsDirty=true", "sslKey=ssl certificateip.acme");
		assertEquals("[ssl certificateip.acme]", values("ldap1.acme", "sslKey"));
	}

	@Test
	void otherCertificateIsRefused() throws Exception
	{
		// group1.acme is not a certificate, so the save fails and sslKey stays unset.
		String out = run("ldap1.acme", "ServerConnectionsPage", "sslCertIsDirty=true", "sslKey=group1.acme");
		assertTrue(out.contains("PageException: Error saving the attributes: The certificate is not available"), out);
		assertNull(values("ldap1.acme", "sslKey"));
	}
}
