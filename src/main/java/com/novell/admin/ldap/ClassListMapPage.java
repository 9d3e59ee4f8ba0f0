package com.novell.admin.ldap;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.RuntimePlugin;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.util.Properties;
import java.util.Vector;

/** 
 * Object class list to object class map tab page.
 */
public class ClassListMapPage extends LDAPPropertyBookPage implements RuntimePlugin {
	/**
	 * Filled by readData and read by updateProperties. Show calls them in that order, so both
	 * fields hold data from the same read.
	 */
	private Vector m_classMapData = null;
	private String[] m_NDSClassNames = null;

	/**
	 * Determines whether the page should be shown
	 */
	public boolean shouldShow(NSObject nsObject, TaskContext c) {
		NDSObjectAttribute attr = null;

		// The attribute name is looked up through the resource bundle rather than fixed here.
		attr = (NDSObjectAttribute)nsObject.getAttribute( eMFrameUtils.getLocalizedString("templates.LDAPResources", "LDAPConstants.Group.CLASS_LIST", c));
		// The page is hidden when the class list attribute is absent or its value list reads as
		// null. Any non-null list shows it.
		if (attr != null) {
			if (LDAPUtil.ndsReadCIListMultivalued(attr) == null) {
				return false;
			}
		} else {
			return false;
		}

		return true;
	}

	/**
	 * Reads the mapping data and fills the properties bag with it.
	 * @param c task context.
	 * @param p properties bag.
	 * @throws PageException if error occurs.
	 */
	public void show(TaskContext c, Properties p) throws PageException {
		boolean success = true;
		boolean continueRequest = true;

		// taskInit runs only while m_bInited is false. A false result stops the page with the
		// general error message.
		if (!m_bInited) {
			continueRequest = taskInit(c, p);
		}

		if (!continueRequest) {
			throw new PageException(m_errProps.getProperty("GeneralMsg.MsgTitle"), m_errProps.getProperty("GeneralMsg.MsgBody"));
		}

		String errKey = null;
		String[] args = new String[] {null, null, null, null};

		// A PageException thrown inside this block is caught below. The message is then set again
		// under the ExecuteServlet title before a new PageException is thrown.
		try {
			success = readData(c, p);
			if (!success) {
				throw new PageException(m_errProps.getProperty("GeneralMsg.MsgTitle"), m_errProps.getProperty("GeneralMsg.MsgBody"));
			}

			success = updateProperties(c, p);

		} catch (Exception e) {
			success = false;
			m_debug.out(++m_debugLine, "LDAPClassListMapPage.execute().EXCEPTION", e.toString());
			errKey = "LDAP.ErrMsg.Exception";
			args[0] =  e.toString();
		}

		if (!success) {
			if (errKey != null) {
				LDAPUtil.setErrorMsg(m_errProps, "LDAP.ErrTitle.ExecuteServlet", errKey, args, c);
			}
			throw new PageException(m_errProps.getProperty("GeneralMsg.MsgTitle"), m_errProps.getProperty("GeneralMsg.MsgBody"));
		}
		return;
	}

	public void save(TaskContext c, Properties p) throws PageException {
		boolean success = true;
		String errKey = null;
		NSObject nsobj = null;
		String[] args = new String[] {null, null, null, null};

		// Without a directory object nothing is saved and the NoDN message is reported.
		nsobj = getDirPropertyBook().getNSObject();
		if (nsobj != null) {
			try {
				// save object class data
				MappingsList objClassList = new MappingsList(2, nsobj, c);
				// The new values come from the posted request. Selector 2 matches readData, so the
				// same list that was displayed is saved.
				objClassList.saveData(c.getHttpServletRequest());
			} catch (SPIException se) {
				success = false;
				errKey = "LDAP.ErrMsg.Exception";
				args[0] =  se.getLocalizedMessage();
			} catch (Exception e) {
				success = false;
				errKey = "LDAP.ErrMsg.Exception";
				args[0] =  e.toString();
			}
		} else {
			success = false;
			errKey = "LDAP.ErrMsg.NoDN";
		}

		if (!success) {
			if (errKey != null) {
				LDAPUtil.setErrorMsg(m_errProps, "LDAP.ErrTitle.SavingAttrs", errKey, args, c);
			}
			throw new PageException(m_errProps.getProperty("GeneralMsg.MsgTitle"), m_errProps.getProperty("GeneralMsg.MsgBody"));
		}
	}

	/**
	 * Reads the object class mappings and the valid NDS class names for display in the table.
	 * @param c task context.
	 * @param p properties bag.
	 * @return true iff successful.
	 */
	private boolean readData(TaskContext c, Properties p) {
		boolean success = true;
		String errKey = null;
		String[] args = new String[] {null, null, null, null};
		NSObject nsobj = null;

		// Get the directory object.
		nsobj = getDirPropertyBook().getNSObject();
		// If either read below throws, success is false and show throws before the properties are
		// filled.
		if (nsobj != null) {
			try {
				// Get object class data
				MappingsList objClassList = new MappingsList(2, nsobj, c);
				m_classMapData = objClassList.readData();

				// Get the object classes which are valid for NDS
				m_NDSClassNames = LDAPUtil.readNDSClasses(nsobj);
			} catch (SPIException se) {
				success = false;
				errKey = "LDAP.ErrMsg.Exception";
				args[0] =  se.getLocalizedMessage();
			} catch (Exception e) {
				success = false;
				errKey = "LDAP.ErrMsg.Exception";
				args[0] =  e.toString();
			}
		} else {
			success = false;
			errKey = "LDAP.ErrMsg.NoDN";
		}

		if (!success) {
			if (errKey != null) {
				LDAPUtil.setErrorMsg(m_errProps, "LDAP.ErrTitle.InitServlet", errKey, args, c);
			}
		}
		return success;
	}

	/** 
	 * Updates the task properties with the mapping data that was read.
	 * @param c task context.
	 * @param p properties bag.
	 * @return true iff successful.
	 */
	private boolean updateProperties(TaskContext c, Properties p) {
		int i = 0;
		boolean success = true;
		String errKey = null;
		String[] args = new String[] {null, null, null, null};

		try {
			String rowPrefix = "row";
			// Each mapping becomes five keys indexed from 0. For example, three mappings give
			// row0nds up to row2obsolete.
			for (i=0; i<m_classMapData.size(); i++) {
				p.put(rowPrefix+i+"nds", ((Mapping) m_classMapData.elementAt(i)).getNDSName());
				p.put(rowPrefix+i+"ldap", ((Mapping) m_classMapData.elementAt(i)).getFirstLDAPName());
				// Secondary LDAP names are joined with "$" as separator. A null list becomes an
				// empty string.
				p.put(rowPrefix+i+"ldapSec", (((Mapping) m_classMapData.elementAt(i)).getSecondaryLDAPNames()) == null ? "" : LDAPUtil.makeDelimitedString((((Mapping) m_classMapData.elementAt(i)).getSecondaryLDAPNames()), "$"));
				p.put(rowPrefix+i+"desc", ((Mapping) m_classMapData.elementAt(i)).getDescription());
				// A null getObsolete would throw here, and the catch below would record the error.
				p.put(rowPrefix+i+"obsolete", ((Mapping) m_classMapData.elementAt(i)).getObsolete().toString());
			}

			// Keep a count in the properties bag
			p.put(rowPrefix+"."+eMFrameUtils.getLocalizedString("templates.LDAPResources", "LDAPConstants.Count", c), Integer.toString(m_classMapData.size()));

			// set the array of valid NDS class names
			for (i=0; i<m_NDSClassNames.length; i++) {
				// Valid class names are listed as ndsNames.0, ndsNames.1 and so on, with their
				// total under ndsNames.count.
				p.put("ndsNames."+i, m_NDSClassNames[i]);
			}
			p.put("ndsNames.count", Integer.toString(m_NDSClassNames.length));

		} catch (Exception e) {
			success = false;
			errKey = "LDAP.ErrMsg.Exception";
			args[0] =  e.toString();
		}
		if (!success) {
			if (errKey != null) {
				LDAPUtil.setErrorMsg(m_errProps, "LDAP.ErrTitle.InitServlet", errKey, args, c);
			}
		}
		return success;
	}

}
