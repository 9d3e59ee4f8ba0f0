package com.novell.admin.ldap;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.text.MessageFormat;
import java.util.Properties;

/**
 * What a save left for the page to report: an error, with its title and message, or a question
 * that awaits the user's answer.
 */
public class ErrorInfo
{
	private TaskContext m_context = null;
	private Properties m_errProps = new Properties();
	private String m_question = null;

	/**
	 * @param context the context whose bundle gives the texts.
	 * @param props the page's bag.
	 */
	public ErrorInfo(TaskContext context, Properties props)
	{
		m_context = context;
	}

	/**
	 * Sets the error from the bundle's title and message.
	 */
	public void setError(String titleKey, String msgKey)
	{
		setError(titleKey, msgKey, null);
	}

	/**
	 * Sets the error from the bundle's title, and its message formatted with the argument.
	 */
	public void setError(String titleKey, String msgKey, String arg)
	{
		LDAPUtil.setErrorMsg(m_errProps, titleKey, msgKey, new Object[] {arg}, m_context);
	}

	/**
	 * Sets the question from the bundle's text, formatted with the argument.
	 */
	public void setQuestion(String questionKey, String arg)
	{
		m_question = MessageFormat.format(eMFrameUtils.getLocalizedString("templates.LDAPResources", questionKey, m_context), new Object[] {arg});
	}

	/**
	 * Returns true when a question awaits an answer.
	 */
	public boolean isQuestionSet()
	{
		return m_question != null;
	}

	/**
	 * Returns the question's text.
	 */
	public String getQuestionString()
	{
		return m_question;
	}

	/**
	 * Returns true when an error is set.
	 */
	public boolean isErrorSet()
	{
		return m_errProps.containsKey("GeneralMsg.MsgTitle");
	}

	/**
	 * Returns the error's title.
	 */
	public String getErrorTitle()
	{
		return m_errProps.getProperty("GeneralMsg.MsgTitle");
	}

	/**
	 * Returns the error's message.
	 */
	public String getErrorMsg()
	{
		return m_errProps.getProperty("GeneralMsg.MsgBody");
	}
}
