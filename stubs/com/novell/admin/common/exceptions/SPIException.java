// Stand-in for the directory API's SPIException: a directory request that failed.
package com.novell.admin.common.exceptions;

public class SPIException extends Exception
{
	public SPIException(String message)
	{
		super(message);
	}
}
