/*
 * Implements the connection settings page of the LDAP server properties book. show initializes the
 * page once and then defers to the base page. save first checks a changed SSL certificate name
 * against the certificates available for the edited object, and lets the base page save only if
 * that check passes.
 */
package com.novell.admin.ldap;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.TaskContext;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * This class implements the Connection server properties dialog.
 */
public class ServerConnectionsPage extends LDAPPropertyBookPage
{

	public ServerConnectionsPage()
	{
	}
	
	public void show(TaskContext context, Properties props)
		throws PageException
	{
		// Initialization is retried on each show until it succeeds; a failure stops the page with
		// the general error message.
		if( !m_bInited && !taskInit( context, props))
		{
			throw new PageException(
					m_errProps.getProperty( "GeneralMsg.MsgTitle"),
					m_errProps.getProperty( "GeneralMsg.MsgBody"));
		}
		super.show(context, props);
	}

	/**
	 * save the data
	 */
	public void save(TaskContext context, Properties props)
		throws PageException
	{
		// The key defaults to the invalid-certificate message, so a non-empty name that matches
		// none of the available certificates reports that message; the exception handlers replace
		// the key and put the detail in the first argument.
		String						key = "LDAP.ErrMsg.InvalidCert";
		Object[] 					rgArgs = { null, null, null, null };
               boolean canSave = false;
		HttpServletRequest			request = context.getHttpServletRequest();
			// Determine if the Certificate has been "dirtied"
		String dirty = request.getParameter("sslCertIsDirty");	
        // Only a certificate the form marks dirty is validated. An untouched or empty certificate
        // field goes straight to the base save.
        if( (null != dirty) && dirty.equalsIgnoreCase( "true"))
		{
			try
			{			
				// Validate certificate if one is specified
				String sslCert = request.getParameter("sslKey");
				if( (sslCert != null) && (sslCert.length() > 0) )
				{
					Vector certs = LDAP.getAvailableCertificates(
								   getDirPropertyBook().getNSObject(),
								   context);
					for (int i = 0; i < certs.size(); i++)
					{
						// Names are matched case-insensitively, so "ServerCert" and "servercert"
						// count as the same certificate.
						if (sslCert.equalsIgnoreCase((String)certs.elementAt(i)))
						{
							canSave = true;
							break;
						}    
					}
				}
				else
					canSave = true;
			}
			catch( SPIException e)
			{
				key = "LDAP.ErrMsg.Exception";
				rgArgs[0] = e.getLocalizedMessage();
			}
			catch( Exception e)
			{
				key = "LDAP.ErrMsg.Exception";
				rgArgs[0] = e.toString();
			}
		}
		else
		{
			canSave = true;
		}
		
		if (canSave)
		{
			super.save( context, props);
		}
		else
		{
			if( null != key)
			{
				LDAPUtil.setErrorMsg( m_errProps,
							  "LDAP.ErrTitle.SavingAttrs", 
							  key, 
							  rgArgs, 
							  context);
			}
			
			throw new PageException(
					m_errProps.getProperty( "GeneralMsg.MsgTitle"),
					m_errProps.getProperty( "GeneralMsg.MsgBody"));
		}
   }
}
