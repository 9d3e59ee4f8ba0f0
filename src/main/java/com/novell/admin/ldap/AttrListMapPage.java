/*
 * Builds an admin console tab that shows and saves the mappings between NDS attribute names and
 * LDAP names for the directory object behind the property book. shouldShow hides the tab unless
 * the object carries an attribute-list value that can be read. show runs taskInit once, then
 * readData loads the two fields from a MappingsList of kind 1 and from the NDS schema, and
 * updateProperties copies them into indexed keys in the properties bag. save writes the submitted
 * form back through a new MappingsList of the same kind. Each failure records a message in
 * m_errProps and ends in a PageException built from the general title and body.
 */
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
 * Attribute list to attribute map tab page. 
 */
public class AttrListMapPage extends LDAPPropertyBookPage implements RuntimePlugin {

	/**
	 * Mapping objects loaded by readData and read by updateProperties, so readData has to run
	 * first in each show call.
	 */
	private Vector m_attrMapData = null;
	/**
	 * NDS attribute names the table offers as choices, published under the "ndsNames." keys.
	 */
	private String[] m_NDSAttrNames = null;

	/**
	 * Determines whether the page should be shown
	 */
	public boolean shouldShow(NSObject nsObject, TaskContext c) {
		NDSObjectAttribute attr = null;

		attr = (NDSObjectAttribute)nsObject.getAttribute(
			eMFrameUtils.getLocalizedString("templates.LDAPResources", "LDAPConstants.Group.ATTRIBUTE_LIST", c));
		if (attr != null) {
			// An attribute that is present but whose list reads back as null also hides the tab.
			if (LDAPUtil.ndsReadCIListMultivalued(attr) == null) {
				return false;
			}
		} else {
			return false;
		}

		return true;
	}

	/**
	 * Reads the data and fills the properties bag with it
	 * @param c the task context
	 * @param p the properties bag
	 * @throws com.novell.emframe.dev.PageException
	 */
	public void show(TaskContext c, Properties p) throws PageException {
		boolean success = true;
		boolean continueRequest = true;

		// taskInit runs only while m_bInited is false; if it returns false, no data is read.
		if (!m_bInited) {
			continueRequest = taskInit(c, p);
		}

		if (!continueRequest) {
			throw new PageException(m_errProps.getProperty("GeneralMsg.MsgTitle"), m_errProps.getProperty("GeneralMsg.MsgBody"));
		}

		// Do common initialization for the Attribute maps
		success = readData(c, p);
		if (!success) {
			throw new PageException(m_errProps.getProperty("GeneralMsg.MsgTitle"), m_errProps.getProperty("GeneralMsg.MsgBody"));
		}

		success = updateProperties(c, p);
		if (!success) {
			throw new PageException(m_errProps.getProperty("GeneralMsg.MsgTitle"), m_errProps.getProperty("GeneralMsg.MsgBody"));
		}
		return;
	}

	/**
	 * Saves data.
	 * @param c task context.
	 * @param p properties bag.
	 * @throws PageException if error occurs
	 */
	public void save(TaskContext c, Properties p) throws PageException {
		boolean success = true;
		String errKey = null;
		NSObject nsobj = null;
		String[] args = new String[] {null, null, null, null};

		nsobj = getDirPropertyBook().getNSObject();
		if (nsobj != null) {
			try {
				// Kind 1 matches the kind readData uses; saveData takes the edited rows from the
				// servlet request, not from p.
				MappingsList objAttrList = new MappingsList(1, nsobj, c);
				objAttrList.saveData(c.getHttpServletRequest());
			} catch (SPIException se) {
				success = false;
				errKey = "LDAP.ErrMsg.Exception";
				// Only the first message argument is filled; the other three stay null.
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
	 * Reads the attribute mappings and the valid NDS attribute names for display in the table.
	 * @param c task context.
	 * @param p properties bag.
	 * @return true iff successful.
	 */
	private boolean readData(TaskContext c, Properties p) {
		boolean success = true;
		String errKey = null;
		String[] args = new String[] {null, null, null, null};
		NSObject nsobj = null;

		nsobj = getDirPropertyBook().getNSObject();
		if (nsobj != null) {
			try {
				MappingsList objAttrList = new MappingsList(1, nsobj, c);
				// readData never throws; it reports failure through its return value, which show
				// turns into a PageException.
				m_attrMapData = objAttrList.readData();

				m_NDSAttrNames = LDAPUtil.readNDSAttributes(nsobj);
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
	 */
	private boolean updateProperties(TaskContext c, Properties p) {
		int i = 0;
		boolean success = true;
		String errKey = null;
		String[] args = new String[] {null, null, null, null};

		try {
			String rowPrefix = "row";
			for (i=0; i<m_attrMapData.size(); i++) {
				// Each mapping i becomes five keys; for example, mapping 0 yields row0nds,
				// row0ldap, row0ldapSec, row0desc and row0obsolete.
				p.put(rowPrefix+i+"nds", ((Mapping) m_attrMapData.elementAt(i)).getNDSName());
				p.put(rowPrefix+i+"ldap", ((Mapping) m_attrMapData.elementAt(i)).getFirstLDAPName());
				// Properties, as a Hashtable, rejects null values, so a missing secondary-name
				// list is stored as an empty string; otherwise the names are joined with "$".
				p.put(rowPrefix+i+"ldapSec", (((Mapping) m_attrMapData.elementAt(i)).getSecondaryLDAPNames()) == null ? "" : LDAPUtil.makeDelimitedString((((Mapping) m_attrMapData.elementAt(i)).getSecondaryLDAPNames()), "$"));
				p.put(rowPrefix+i+"desc", ((Mapping) m_attrMapData.elementAt(i)).getDescription());
				p.put(rowPrefix+i+"obsolete", ((Mapping) m_attrMapData.elementAt(i)).getObsolete().toString());
			}

			// The count key is "row." followed by a name taken from the resource bundle, so the
			// page template must look it up the same way.
			p.put(rowPrefix+"."+eMFrameUtils.getLocalizedString("templates.LDAPResources", "LDAPConstants.Count", c), Integer.toString(m_attrMapData.size()));

			// set the array of valid NDS attribute names
			for (i=0; i<m_NDSAttrNames.length; i++) {
				p.put("ndsNames."+i, m_NDSAttrNames[i]);
			}
			p.put("ndsNames.count", Integer.toString(m_NDSAttrNames.length));

		} catch (Exception e) {
			// Any exception raised while filling the bag, including one from data that was not
			// loaded, lands here and makes show throw a PageException.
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
