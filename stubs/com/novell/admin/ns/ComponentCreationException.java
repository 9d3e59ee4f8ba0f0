// Stand-in for the directory API's ComponentCreationException.
package com.novell.admin.ns;

public class ComponentCreationException extends Exception
{
}
