package com.novell.admin.ldap;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.FilterResultModifier;
import com.novell.admin.ns.nds.NDSFilterResultModifier;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.DirUtils;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/** Deletes LDAP Group and LDAP Server objects from the console.
 */
public class DeleteObjectTask extends Task {

	/**
	 * Filled by findLDAPObjects and shrunk by doDeleteObjects. They hold the unrooted names from
	 * this instance's last scan.
	 */
	private Vector m_vLDAPGroupDNs = null;
	private Vector m_vLDAPServerDNs = null;

	/**
	 * Static, so error messages set here are shared by every instance of this task.
	 */
	private static Properties m_errProps = new Properties();

	/** 
	 * Executes the task according to its type.
	 */
	public boolean execute(TaskContext c, Properties p) {
		boolean success = true;	// assume success
		boolean readingObjects = true; // used if doing initial scan for template objects

		HttpServletRequest request = c.getHttpServletRequest();

		LDAPUtil.clearLocalErrorMsg(p);
		LDAPUtil.clearLocalSuccessMsg(p);

		String action = request.getParameter("action");
		// Only action=doDelete, in any letter case, deletes. Any other or missing action rescans
		// the objects.
		if ((LDAPUtil.hasString(action)) && (action.equalsIgnoreCase("doDelete"))) {
			readingObjects = false;
		}

		if (readingObjects) {
			success = findLDAPObjects(c, p);
		} else {		
			success = doDeleteObjects(c, p);	// sets local error message if appropriate
			if (success) {
				// the operation was successful, add a message to the title to show this
				LDAPUtil.setLocalSuccessMsg(p, "LDAP.SuccessMsg.ObjectDeleted");
			}
		}

		if (!success) {
			// set the error title and message
			LDAPUtil.setLocalErrorMsg(p, m_errProps.getProperty("GeneralMsg.MsgTitle"), m_errProps.getProperty("GeneralMsg.MsgBody"), c);
		}
		// Always true. Failures reach the page through the local error message in p.
		return true;
	}

	/**
	 * Finds ndsLDAPGroup and ndsLDAPServer objects in the system and results in
	 * a list which can then be presented as options to be deleted.
	 * @param c the TaskContext from the current console
	 * @param p the property bag for this task
	 *
	 * @return true iff no Severe errors occur.
	 */
	private boolean findLDAPObjects(TaskContext c, Properties p) {
		boolean success = true;	// assume success
		
		String errToken = null;
		String[] errToks = new String[] {null, null, null, null};

		try {
			String [] objectClassList = {"LDAP Server","LDAP Group"};

			ObjectEntry brokerObject  = (ObjectEntry)(c.getAuthenticationBroker()).getAPIObject("NDSNamespace");
			NDSNamespace ns = (NDSNamespace)brokerObject.getNamespace();

			NDSFilterResultModifier objRM;
			String baseDN = "";

			FilterResultModifier.FilterItemGroup group = new FilterResultModifier.FilterItemGroup();

			// OR joins the two class tests. The last item carries null because no item follows it.
			group.addFilterItem("Object Class","=", objectClassList[0],FilterResultModifier.OR);
			group.addFilterItem("Object Class","=", objectClassList[1], null);
			//Create a Filter object. Add the group as its first item.
			FilterResultModifier.Filter filter = new FilterResultModifier.Filter();
			filter.addFilterItemGroupPair(group, null);

			objRM = new NDSFilterResultModifier(baseDN, filter, true);

			// Get the LDAP server and group objects below the broker object
			ObjectEntry oe = brokerObject;
			ObjectEntryEnumeration oee = null;
			oee = ns.getChildren(brokerObject, objRM);
			
			String actname = null;
			String listPrefix = "LDAPObjects";

			m_vLDAPGroupDNs = new Vector();
			m_vLDAPServerDNs = new Vector();

			while (oee.hasMoreElements())
			{
				oe = oee.next();

				// This unrooted name is what gets stored. doDeleteObjects removes list entries by
				// the posted DN, so the form must post this same string.
				actname = ns.getUnrootedName(oe);

				// Entries of any other type are skipped. Group and server keys are indexed by
				// their own list sizes, so each sequence runs without gaps from 0.
				if (DirUtils.isOfType(oe.getObjectType(), "LDAP Group", true)) {					
					p.put(listPrefix + ".group." + m_vLDAPGroupDNs.size(), actname);	// full LDAP group name is original actname
					m_vLDAPGroupDNs.addElement(actname);
				} else if (DirUtils.isOfType(oe.getObjectType(), "LDAP Server", true)) {
						p.put(listPrefix + ".server." + m_vLDAPServerDNs.size(), actname);	// full LDAP server name is original actname
						m_vLDAPServerDNs.addElement(actname);
				}
			}

			p.put(listPrefix + ".servers.count", Integer.toString(m_vLDAPServerDNs.size()));
			p.put(listPrefix + ".groups.count", Integer.toString(m_vLDAPGroupDNs.size()));

		} catch (SPIException se) {
			success = false;
			errToken = "LDAP.ErrMsg.Exception";
			errToks[0] =  se.getLocalizedMessage();
		} catch (Exception e) {
			success = false;
			errToken = "LDAP.ErrMsg.Exception";
			errToks[0] =  e.toString();
		}

		if (!success) {
			if (errToken != null) {
				LDAPUtil.setErrorMsg(m_errProps, "LDAP.ErrTitle.ReadingObjects", errToken, errToks, c);
			}
		}
		return success;
	}
	
	/** 
	 * Deletes the LDAP objects listed in the request.
	 * @param c task context info.
	 * @param p properties bag.
	 * @return true unless severe error.
	 */
	private boolean doDeleteObjects(TaskContext c, Properties p) {
		boolean success = true;
		
		String[] errToks = new String[] {null, null, null, null};
		String objectDN = null;
		int i = 0;
		int delObjCnt = 0;

		try {
			ObjectEntry brokerObject  = (ObjectEntry)(c.getAuthenticationBroker()).getAPIObject("NDSNamespace");
			NDSNamespace ns = (NDSNamespace)brokerObject.getNamespace();

			HttpServletRequest request = c.getHttpServletRequest();

			String countstr = request.getParameter("deleteObjects.count");
			// A missing or empty count stops before anything is deleted. For example, "3" reads
			// deleteObjects.0 to deleteObjects.2.
			if ((countstr == null) || (countstr.length() < 1)) {
				success = false;
				LDAPUtil.setErrorMsg(m_errProps, "LDAP.ErrTitle.DeleteFailed", "LDAP.ErrMsg.NoDN", errToks, c);
				return success;
			}
			int count = Integer.valueOf(countstr).intValue();

			// Deletion stops at the first failing entry. Entries already deleted stay deleted and
			// are reported.
			for (i = 0; i < count; i++) {
				objectDN = request.getParameter("deleteObjects."+i);

				if ((objectDN == null) || (objectDN.length() < 1)) {
					success = false;
					LDAPUtil.setErrorMsg(m_errProps, "LDAP.ErrTitle.DeleteFailed", "LDAP.ErrMsg.NoDN", errToks, c);
					return success;
				}

				ObjectEntry oe = null;
				try {
					oe = ns.getObjectEntry(brokerObject, objectDN);
				} catch (SPIException se) {
					success = false;
					LDAPUtil.setErrorMsg(m_errProps, "LDAP.ErrTitle.DeleteFailed", "LDAP.ErrMsg.ObjectNotFound", errToks, c);
					return success;
				}

				// delete each object
				try {
					// delete through the master replica when it can be found
					ObjectEntry masterOE = LDAPUtil.getMasterReplicaOE(oe);
							
					if (masterOE != null)
					{
						ns.delete( oe,masterOE);
					}
					else
					{
						System.out.println("Unable to resolve to master for object delete.");
						ns.delete( oe);
					}		

					// remove from the group list and the server list
					if (m_vLDAPGroupDNs.contains(objectDN)) {
						m_vLDAPGroupDNs.removeElement(objectDN);
					}
					if (m_vLDAPServerDNs.contains(objectDN)) {
						m_vLDAPServerDNs.removeElement(objectDN);
					}

					// Keyed by the request index. After a failure at index 2, wasDeleted.0 and
					// wasDeleted.1 are set and wasDeleted.count is 2.
					p.put("wasDeleted."+i, objectDN);

					delObjCnt++;
				} catch (SPIException se) {
					success = false;
					LDAPUtil.setErrorMsg(m_errProps, "LDAP.ErrTitle.DeleteFailed", eMFrameUtils.getExceptionMessage(se, c), errToks, c);
					return success;
				} catch (SnapinVetoException ve) {
					success = false;
					LDAPUtil.setErrorMsg(m_errProps, "LDAP.ErrTitle.DeleteFailed", eMFrameUtils.getExceptionMessage(ve, c), errToks, c);
					return success;
				}
			}

		} catch (Exception e) {
			success = false;
			errToks[0] =  e.toString();
			LDAPUtil.setErrorMsg(m_errProps, "LDAP.ErrTitle.DeleteFailed", "LDAP.ErrMsg.Exception", errToks, c);
		} finally {
			// always report the count and the remaining objects, also when something went wrong
			p.put("wasDeleted.count", Integer.toString(delObjCnt));
			updateProperties(c, p);
			return success;
		}
	}

	/** 
	 * Updates the task properties with the current LDAP group and server lists.
	 */
	private void updateProperties(TaskContext c, Properties p) {
		int i = 0;

		String listPrefix = "LDAPObjects";

		if ((listPrefix == null) || (listPrefix.length() < 1)) {
			return;
		}

		// Entries are rewritten from index 0. Keys beyond the new sizes may remain from the
		// earlier scan, so readers go by the .count keys.
		for (i=0; i<m_vLDAPGroupDNs.size(); i++) {
			p.put(listPrefix + ".group." + i, m_vLDAPGroupDNs.elementAt(i));
		}

		for (i=0; i<m_vLDAPServerDNs.size(); i++) {
			p.put(listPrefix + ".server." + i, m_vLDAPServerDNs.elementAt(i));
		}

		p.put(listPrefix + ".servers.count", Integer.toString(m_vLDAPServerDNs.size()));
		p.put(listPrefix + ".groups.count", Integer.toString(m_vLDAPGroupDNs.size()));
	}
}
