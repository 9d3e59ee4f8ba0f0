package com.novell.admin.ldap;

/**
 * One mapping of an NDS name to LDAP names, kept as one value of the LDAP group's list
 * attribute: "NDS name|LDAP name|secondary LDAP names, $-separated|description|obsolete".
 */
public class Mapping
{
	private String[] m_fields = null;

	/**
	 * Reads the mapping from a value of the list attribute.
	 */
	public Mapping(String value)
	{
		m_fields = value.split("\\|", -1);
	}

	/**
	 * Returns the NDS name.
	 */
	public String getNDSName()
	{
		return m_fields[0];
	}

	/**
	 * Returns the first LDAP name.
	 */
	public String getFirstLDAPName()
	{
		return m_fields[1];
	}

	/**
	 * Returns the secondary LDAP names, or null when there are none.
	 */
	public String[] getSecondaryLDAPNames()
	{
		return (m_fields[2].length() == 0) ? null : m_fields[2].split("\\$");
	}

	/**
	 * Returns the description.
	 */
	public String getDescription()
	{
		return m_fields[3];
	}

	/**
	 * Returns true when the mapping is marked obsolete.
	 */
	public Boolean getObsolete()
	{
		return Boolean.valueOf(m_fields[4]);
	}
}
