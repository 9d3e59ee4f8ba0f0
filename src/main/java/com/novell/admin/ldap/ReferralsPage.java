package com.novell.admin.ldap;

import com.novell.admin.ns.NSObject;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.RuntimePlugin;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.util.Properties;

/**
 * This class implements the Referrals dialog in the LDAP Group and the 
 * Server properties books.
 */
public class ReferralsPage extends LDAPPropertyBookPage implements RuntimePlugin
{
	public ReferralsPage()
	{
	}
	
	/**
	 * Control page shows only if LDAP Group is of the right version
	 */
	public boolean shouldShow(NSObject ldapGroup, TaskContext context)
	{
		// The reference version comes from the templates.LDAPResources bundle under this key, not
		// from code.
		String FALCON_LDAP_VERSION = eMFrameUtils.getLocalizedString( 
					"templates.LDAPResources",
					"LDAPConstants.Version.FALCON_LDAP_VERSION",
					context);

		int compareVersion = Version.compareObjectVersions(ldapGroup, FALCON_LDAP_VERSION, false);
		
		// Only results 1 and 2 show the page; 0 or any other result hides it.
		if ((compareVersion == 2) ||
		(compareVersion == 1))
			return true;
		else
			return false;
	}
		
	/**
	 * sets up the data
	 */
	public void show(TaskContext context, Properties props) throws PageException 
	{	
		super.show(context, props);
	}

	/**
	 * save the data 
	 */
	public void save(TaskContext context, Properties props) throws PageException 
	{
		super.save(context, props);
	}	
}
