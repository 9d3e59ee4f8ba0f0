/*
 * Edits the LDAP server object's host server, LDAP group and alias dereferencing settings on the
 * overview page. show copies the object's attributes into the page properties. save hands the
 * submitted form to saveData, which compares it with a snapshot of the values last read or
 * written, changes the object, and queues related objects in m_vNSObjectsToUpdate. apply then
 * pushes each queued object to the NDS namespace. m_hasBeenApplied ties these calls together: save
 * clears it, a successful apply sets it, and show refreshes the snapshot only while it is set.
 */
package com.novell.admin.ldap;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * This class implements the overview page of the LDAP Server properties
 * book.
 */

public class ServerOverview extends LDAPPropertyBookPage 
{
   /**
    * Request parameter and page property names shared by show, save and saveData, so the form has
    * to post its controls under exactly these names.
    */
   private final static String CTRL_DEREF_ALIAS = "enableDerefAlias";
   private final static String CTRL_HOST_SERVER = "hostServer";
   private final static String CTRL_RESTART_SERVER = "restartServer";
   /**
    * saveData changes nothing unless this parameter is posted with the value true (in any case).
    */
   private final static String CTRL_IS_DIRTY       = "isDirty";   
   /**
    * Lets the user confirm that a host server may be taken over; saveData passes the resulting
    * flag to the host attach helper.
    */
   private final static String CTRL_OK_OVERWRITE   = "okToOverwriteHostsLDAPServer";   
   private final static String CTRL_LDAP_GROUP     = "ldapGroup"; 
   private final static String CTRL_VERSION        = "Version";
   private final static String CTRL_CONFIG_VERSION = "ConfigVersion";
   /**
    * Property through which save hands the host server the user typed back to the page while a
    * question is pending.
    */
   private final static String CTRL_PERSPECTIVE_HOST   = "PerspectiveHostServer";

   /**
    * Snapshot of the group and host server DNs and the dereferencing flag. saveData compares the
    * form against these values and detaches the server from the group and host named here. An
    * absent attribute is stored as an empty string.
    */
   private String   m_initialGroupDN                = null;
   private String   m_initialHostServerDN           = null;   
   private boolean  m_initialDerefAlias             = true;   
   /**
    * Starts true so the first show takes a snapshot. save sets it false and only a fully
    * successful apply sets it back.
    */
   private boolean  m_hasBeenApplied                = true;
   /**
    * Objects changed by the attach and detach helpers during saveData. The list is emptied at the
    * start of each save and written out by apply.
    */
   private Vector   m_vNSObjectsToUpdate            = new Vector();
   private TaskContext m_context = null;
   /**
    * Used for the group lookup in saveData and for the updates in apply. show and save both set
    * it, so apply relies on one of them having run first.
    */
   private NDSNamespace m_ndsNamespace = null;

   public ServerOverview()
   {
   }
	
   /**
	* sets up the controls appropriately with the page
	* (ie: version, host server, LDAP group and alias dereferencing)
	*/
   public void show(TaskContext context, Properties props) 
		throws PageException 
   {
	   if( !m_bInited && !taskInit( context, props))
	   {
		   throw new PageException(
				   m_errProps.getProperty( "GeneralMsg.MsgTitle"),
				   m_errProps.getProperty( "GeneralMsg.MsgBody"));
	   }
	   
	   NDSObjectAttribute 	attr = null;
	   NSObject  			ldapServer = getDirPropertyBook().getNSObject();
	   ObjectEntry			ndsNamespace = null;
	   
	   m_context = context;
	   ndsNamespace = (ObjectEntry) context.getAuthenticationBroker().getAPIObject("NDSNamespace");
       m_ndsNamespace = (NDSNamespace) ndsNamespace.getNamespace();       
       
       // Fill info with the data
       attr = (NDSObjectAttribute) ldapServer.getAttribute(CTRL_VERSION);
       // Properties rejects null values, so an absent attribute is shown as an empty string.
       props.put(CTRL_VERSION, (attr == null) ? "" : attr.toString());

       attr = (NDSObjectAttribute) ldapServer.getAttribute("ldapConfigVersion");
       props.put(CTRL_CONFIG_VERSION, (attr == null) ? "" : attr.toString());
       
       // After an apply, the object's current values become the new comparison baseline. After a
       // save that was not yet applied, show displays what is now on the object but keeps the old
       // snapshot, so a later save still compares against what was last applied.
       if (m_hasBeenApplied)
       {
           NDSObjectAttribute hostServerAttr = (NDSObjectAttribute)ldapServer.getAttribute("LDAP Host Server");
           NDSObjectAttribute groupAttr = (NDSObjectAttribute)ldapServer.getAttribute("LDAP Group");           
           NDSObjectAttribute derefAttr = (NDSObjectAttribute)ldapServer.getAttribute("ldapDerefAlias");           
           
    	   // save the values for when we want to verify if the attributes have changed
    	   m_initialHostServerDN =  (hostServerAttr == null) ? "" : hostServerAttr.toString();
    	   m_initialGroupDN      =  (groupAttr == null) ? "" : groupAttr.toString();
    	   // An absent ldapDerefAlias counts as enabled, matching the field's default of true.
    	   m_initialDerefAlias   =  (derefAttr == null) ? true : LDAPUtil.ndsReadBoolean(derefAttr);
    	   
    	   props.put(CTRL_HOST_SERVER, m_initialHostServerDN);
    	   props.put(CTRL_LDAP_GROUP, m_initialGroupDN);	   
    	   props.put(CTRL_DEREF_ALIAS, Boolean.toString(m_initialDerefAlias));	   
       }
       else
       {
           NDSObjectAttribute hostServerAttr = (NDSObjectAttribute)ldapServer.getAttribute("LDAP Host Server");
           NDSObjectAttribute groupAttr = (NDSObjectAttribute)ldapServer.getAttribute("LDAP Group");
           NDSObjectAttribute derefAttr = (NDSObjectAttribute)ldapServer.getAttribute("ldapDerefAlias");           
                      
    	   boolean derefAlias = (derefAttr == null) ? true : LDAPUtil.ndsReadBoolean(derefAttr);
    	   
    	   props.put(CTRL_HOST_SERVER, (hostServerAttr == null) ? "" : hostServerAttr.toString());
    	   props.put(CTRL_LDAP_GROUP, (groupAttr == null) ? "" : groupAttr.toString());           
    	   props.put(CTRL_DEREF_ALIAS, Boolean.toString(derefAlias));
       }
   }

   /**
    * saves the host server, LDAP group and alias dereferencing settings
    */
   public void save(TaskContext context, Properties props) throws PageException 
   {
	   // refresh this to catch any attributes that have been read into
	   // the cache after the show
	   ObjectEntry	ndsNamespace = (ObjectEntry) context.getAuthenticationBroker().getAPIObject("NDSNamespace");
       m_ndsNamespace = (NDSNamespace) ndsNamespace.getNamespace();       
       
       // Clearing the flag before saving keeps a later show from overwriting the snapshot until
       // apply succeeds.
       m_hasBeenApplied = false;

       // Clear global update list
       m_vNSObjectsToUpdate.removeAllElements();
       
       // saveData returns an ErrorInfo holding any pending question or error.
       ErrorInfo errorInfo = saveData(context, props);
       // A pending question goes back to the page together with the host server the user entered.
       // The save is then stopped with an awaiting-answer exception so the user can answer and
       // resubmit.
       if (errorInfo.isQuestionSet())
       {
           props.put("LDAP.Question", errorInfo.getQuestionString());
           props.put(CTRL_PERSPECTIVE_HOST,
                    context.getHttpServletRequest().getParameter(CTRL_HOST_SERVER));
           throw new PageException(eMFrameUtils.getLocalizedString(
                                   "templates.LDAPResources",
                                   "LDAP.Question.AwaitingAnswerTitle", 
                                   context),
                                   eMFrameUtils.getLocalizedString(
                                   "templates.LDAPResources",
                                   "LDAP.Question.AwaitingAnswerMsg", 
                                   context));   	   
       }
       else if (errorInfo.isErrorSet())
       {   	   
           // Any error recorded in saveData stops the save, even if some attributes were already
           // changed on the object.
           throw new PageException(errorInfo.getErrorTitle(), errorInfo.getErrorMsg());
       }
   }
   
   public void apply(TaskContext context, Properties props) throws PageException 
   {
	   getDirPropertyBook().getNSObject();

	   // One try wraps the whole loop, so the first failing update skips the rest and is thrown as
	   // a PageException; the page then stays unapplied and super.apply does not run.
	   try
	   {
	       for (int i = 0; i < m_vNSObjectsToUpdate.size(); i++)
	       {
	           NSObject nsObject = (NSObject) m_vNSObjectsToUpdate.elementAt(i);
               // Objects are written in the order the helpers queued them during saveData.
               m_ndsNamespace.update(nsObject);
	       }   
	   }
	   catch (SPIException spie)
	   {
		   throw new PageException(eMFrameUtils.getLocalizedString("templates.LDAPResources", "LDAP.ErrTitle.SavingAttrs", context), spie.toString());
	   }
	   catch (SnapinVetoException sve)
	   {
		   throw new PageException(eMFrameUtils.getLocalizedString("templates.LDAPResources", "LDAP.ErrTitle.SavingAttrs", context), sve.toString());
	   }
	   // Reached only when every queued update succeeded, so the next show takes a fresh snapshot.
	   m_hasBeenApplied = true;
	   super.apply(context, props);
   }
   
   public ErrorInfo saveData(TaskContext context, Properties props)
   {   	                 
	   // Collects the single question or error that save acts on. saveData returns it early when a
	   // step cannot continue, and otherwise at the end.
	   ErrorInfo errInfo = new ErrorInfo(context, props);
       NSObject ldapServer = getDirPropertyBook().getNSObject();
       ObjectEntry ldapServerObject = ldapServer.getObjectEntry();
       
	   ObjectEntry	ndsNamespaceEntry =  (ObjectEntry)context.getAuthenticationBroker().getAPIObject("NDSNamespace");       
       HttpServletRequest request = context.getHttpServletRequest();
       String newControlValue = null;
       String dirty = request.getParameter(CTRL_IS_DIRTY);
       
       // check to be sure at least the isDirty control is here.
       if ((dirty != null) && dirty.equalsIgnoreCase("true"))
       {
           newControlValue = request.getParameter(CTRL_DEREF_ALIAS);   
           
    	   if (newControlValue != null)
    	   {   		   
    		   // Boolean.parseBoolean treats anything other than a case-insensitive "true" as
    		   // false, so a posted "yes" turns dereferencing off.
    		   boolean newDerefAliasValue = Boolean.parseBoolean(newControlValue);

    		   // has the control's value changed?
    		   if (newDerefAliasValue != m_initialDerefAlias)
    		   {			   
    			   // write the control's new value to the store
    			   try
    			   {    			   
    				   LDAPUtil.ndsWriteBoolean(ldapServer, "ldapDerefAlias", newDerefAliasValue);
    			   }
    			   catch (SPIException e)
    			   {    		    			    			   
    				   // A failed write records the error but does not stop the host server and
    				   // group changes that follow.
    				   errInfo.setError("LDAP.ErrTitle.SavingAttrs", 
    						   			"LDAP.ErrMsg.Exception", 
    						   			e.getLocalizedMessage());    			   
    			   }
    		   }
    	   }    	   

    	   //Pick up the value of the Host Server text box
    	   newControlValue = request.getParameter(CTRL_HOST_SERVER);
    	   // Kept even when the host server is unchanged, because the group attach below is given
    	   // the current host.
    	   String newHostServer = newControlValue;
    	   
    	   // The comparison ignores case, so retyping the same DN in different case changes
    	   // nothing. A null value means the control was not posted.
    	   if ((newControlValue != null) && !newControlValue.equalsIgnoreCase(m_initialHostServerDN))
    	   { 
    		   boolean okToOverwriteHost = false;
    		   
    		   // set up the info we may need later in case the OK_OVERWRITE control 
               // is added to the hostServer page 
               String okToOverwriteHostsLDAPServer = request.getParameter(CTRL_OK_OVERWRITE);

               // An absent, empty or "false" (any case) parameter leaves overwriting off. Any
               // other value, such as "true" or "yes", turns it on.
               if (okToOverwriteHostsLDAPServer != null && !okToOverwriteHostsLDAPServer.equalsIgnoreCase("") &&
                   !okToOverwriteHostsLDAPServer.equalsIgnoreCase("false"))
               {
                   okToOverwriteHost = true;
               }                               		   
                   
               // The new host is attached before the old one is detached. When the helper returns
               // false, saveData returns at once with whatever errInfo holds, before the old host
               // is touched or any attribute is written.
               if( !GroupMembershipUtil.attachLdapServerToHostServer(ldapServer,
         		  												  newControlValue,
                                                                  m_vNSObjectsToUpdate,
                                                                  okToOverwriteHost,
                                                                  errInfo))
               {      		  			 
                  return errInfo;
               }
                   
               // remember to delete the current Host
               try
               { 		
                   // The old host is taken from the snapshot DN, not from the attribute currently
                   // on the object.
                   GroupMembershipUtil.detachLdapServerFromHostServer(ldapServerObject,
        															  m_initialHostServerDN,
                                                                      m_vNSObjectsToUpdate);
               }
               catch (SPIException e)
               {
                   errInfo.setError("LDAP.ErrTitle.DetachLDAPServerFromHostServer", 
                                   "LDAP.ErrMsg.Exception", 
                                   e.getLocalizedMessage());    			   
                   return errInfo;
               }    			   		
                   
        	   // now set the new host server value
        	   if (newControlValue.equals(""))
        	   {
        		   try
        		   {
        			   // delete ldap host server attribute
        			   ldapServer.deleteAttribute("LDAP Host Server");
        		   }        		  
        		   catch (SPIException e)
        		   {    		    			    			   
        		       	errInfo.setError("LDAP.ErrTitle.AttachHostToLDAPServer", 
        					   			"LDAP.ErrMsg.Exception", 
        					   			e.getLocalizedMessage());    			   
        		   }
        	   }
        	   else
        	   {
        		   try
        		   {
        			   // store the host server's DN in the attribute
        			   LDAPUtil.ndsWriteString(ldapServer,
        					  					   "LDAP Host Server",
        					  					   NDSSyntax.SYN_DIST_NAME, 
        					  					   newControlValue);
        			   
        	    	   // set the local copy
        			   m_initialHostServerDN = newControlValue;	
        		   }
        		   catch (SPIException e)
        		   {
        			   errInfo.setError("LDAP.ErrTitle.AttachHostToLDAPServer", 
        					   "LDAP.ErrMsg.Exception", 
        					   e.getLocalizedMessage());    		  
        		   }
        		   catch (NamespaceException e)
        		   {
        			   errInfo.setError("LDAP.ErrTitle.AttachHostToLDAPServer", 
        					   "LDAP.ErrMsg.Exception", 
        					   e.toString());    		  
        		   }
        		   catch (ComponentCreationException e)
        		   {
        			   errInfo.setError("LDAP.ErrTitle.AttachHostToLDAPServer", 
        					   "LDAP.ErrMsg.Exception", 
        					   e.toString());    		  
        		   }
        	   }
    	   }

           // Get the newly entered LDAP group name
           newControlValue = request.getParameter(CTRL_LDAP_GROUP);
       
           // validate DN in group name 
           if ((newControlValue != null) && !newControlValue.equals(""))
           { 
        	   try
        	   {
            	   ObjectEntry groupObject = m_ndsNamespace.getObjectEntry(ndsNamespaceEntry, newControlValue);
                   NSObject ldapGroup = m_ndsNamespace.getDetails(groupObject);
                   
                   // validate the LDAP Group's version against this server's
         		   int compareVersion = Version.compareObjectVersions(ldapGroup, ldapServer);
         		   // A comparison result of 0 rejects the group as the wrong version. This stops
         		   // saveData before any group membership change, though earlier host server and
         		   // dereferencing changes are already on the object.
         		   if (compareVersion == 0)
                   {
                       errInfo.setError("LDAP.ErrTitle.AttachServerToGroup",
                		   			 	"LDAP.ErrMsg.InvalidGroupVersion");
                       return errInfo;
                   }
        	   }
        	   catch (SPIException e)
        	   {
        		   // we were unable to find the object we'll proceed to add anyway to take it out
        		   // need to be sure acl's are set up for this to succeed.
        	   }
           }
       
           // remove the current Group from Server attribute 
           // and delete it from the Group back links list
           if (GroupMembershipUtil.detachLdapServerFromLdapGroup(ldapServerObject,
    																m_initialGroupDN,
    																m_vNSObjectsToUpdate))
           {
               // This section runs on every dirty save, whether or not the group changed. Attach
               // runs only after detaching from the snapshot group succeeds, and it also receives
               // the submitted host server. The group attribute is rewritten only if both helpers
               // return true.
               if (GroupMembershipUtil.attachLdapServerToLdapGroup(ldapServerObject,
            		   													   newControlValue,
            		   													   newHostServer,
            		   													   m_vNSObjectsToUpdate,
            		   													   errInfo))
               { 
                   // now write the new value (always, even if it's "")
            	   try 
            	   {
            		   // A missing group parameter (null) takes the delete branch as well, and the
            		   // snapshot then becomes null.
            		   if (newControlValue != null && !newControlValue.equals("")) 
            		   {    		   
            			   // store the group's DN in LDAP Group attribute
            			   LDAPUtil.ndsWriteString(ldapServer,
                        		  					   "LDAP Group",
                        		  					   NDSSyntax.SYN_DIST_NAME,
                        		  					   newControlValue);
            		   }   
            		   else
            		   {
            			   // delete ldap group attribute
                           ldapServer.deleteAttribute("LDAP Group");
            		   }
            		   
            		   // set the local copy
                       m_initialGroupDN = newControlValue;        		   
            	   }
            	   catch (SPIException e)
                   {
                        errInfo.setError("LDAP.ErrTitle.AttachServerToGroup", 
                        		"LDAP.ErrMsg.Exception", 
                        		e.getLocalizedMessage());    		  
                   }	   
            	   catch (NamespaceException e)
            	   {
            		   errInfo.setError("LDAP.ErrTitle.AttachServerToGroup", 
            				   "LDAP.ErrMsg.Exception", 
            				   e.toString());    		  
            	   }
            	   catch (ComponentCreationException e)
            	   {
            		   errInfo.setError("LDAP.ErrTitle.AttachServerToGroup", 
            				   "LDAP.ErrMsg.Exception", 
            				   e.toString());    		  
            	   }
               }
           }
       } 

	   // Errors from attribute writes are only recorded, so several writes may have been attempted
	   // before this point; save decides from errInfo whether to throw.
	   return errInfo;     
   }
}
