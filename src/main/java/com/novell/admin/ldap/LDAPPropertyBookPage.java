package com.novell.admin.ldap;

import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.emframe.dev.DirPropertyBook;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.TaskContext;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * Base of the pages of the LDAP Server and LDAP Group property books: shows and saves the
 * attributes of the book's object.
 */
public class LDAPPropertyBookPage
{
	/**
	 * True once taskInit has found the book's object.
	 */
	protected boolean m_bInited = false;
	/**
	 * Holds the last error under GeneralMsg.MsgTitle and GeneralMsg.MsgBody.
	 */
	protected Properties m_errProps = new Properties();
	protected DebugPrinter m_debug = new DebugPrinter();
	protected int m_debugLine = 0;
	private DirPropertyBook m_propertyBook = null;

	/**
	 * Takes the property book from the context; returns false, with the NoDN message, when the
	 * book has no object.
	 */
	protected boolean taskInit(TaskContext context, Properties props)
	{
		m_propertyBook = context.getDirPropertyBook();
		m_bInited = (m_propertyBook != null) && (m_propertyBook.getNSObject() != null);
		if (!m_bInited)
		{
			LDAPUtil.setErrorMsg(m_errProps, "LDAP.ErrTitle.InitServlet", "LDAP.ErrMsg.NoDN", new Object[] {null}, context);
		}
		return m_bInited;
	}

	/**
	 * Returns the property book that the page is on.
	 */
	protected DirPropertyBook getDirPropertyBook()
	{
		return m_propertyBook;
	}

	/**
	 * Puts each attribute of the object into the bag under the attribute's name.
	 */
	public void show(TaskContext context, Properties props) throws PageException
	{
		if (!m_bInited && !taskInit(context, props))
		{
			throw new PageException(m_errProps.getProperty("GeneralMsg.MsgTitle"), m_errProps.getProperty("GeneralMsg.MsgBody"));
		}
		NSObject nsObject = getDirPropertyBook().getNSObject();
		for (int i = 0; i < nsObject.getAttributes().size(); i++)
		{
			NDSObjectAttribute attr = (NDSObjectAttribute) nsObject.getAttributes().elementAt(i);
			props.put(attr.getName(), attr.toString());
		}
	}

	/**
	 * Writes each posted parameter that names an attribute of the schema and differs from the
	 * stored value into the object.
	 */
	public void save(TaskContext context, Properties props) throws PageException
	{
		NSObject nsObject = getDirPropertyBook().getNSObject();
		HttpServletRequest request = context.getHttpServletRequest();
		try
		{
			String[] attrNames = LDAPUtil.readNDSAttributes(nsObject);
			for (int i = 0; i < attrNames.length; i++)
			{
				String value = request.getParameter(attrNames[i]);
				NDSObjectAttribute attr = nsObject.getAttribute(attrNames[i]);
				if ((value != null) && !value.equals((attr == null) ? "" : attr.toString()))
				{
					LDAPUtil.ndsWriteString(nsObject, attrNames[i], NDSSyntax.SYN_CI_STRING, value);
				}
			}
		}
		catch (Exception e)
		{
			LDAPUtil.setErrorMsg(m_errProps, "LDAP.ErrTitle.SavingAttrs", "LDAP.ErrMsg.Exception", new Object[] {e.toString()}, context);
			throw new PageException(m_errProps.getProperty("GeneralMsg.MsgTitle"), m_errProps.getProperty("GeneralMsg.MsgBody"));
		}
	}

	/**
	 * Writes the book's object to the directory.
	 */
	public void apply(TaskContext context, Properties props) throws PageException
	{
		NSObject nsObject = getDirPropertyBook().getNSObject();
		try
		{
			nsObject.getObjectEntry().getNamespace().update(nsObject);
		}
		catch (Exception e)
		{
			LDAPUtil.setErrorMsg(m_errProps, "LDAP.ErrTitle.SavingAttrs", "LDAP.ErrMsg.Exception", new Object[] {e.toString()}, context);
			throw new PageException(m_errProps.getProperty("GeneralMsg.MsgTitle"), m_errProps.getProperty("GeneralMsg.MsgBody"));
		}
	}
}
