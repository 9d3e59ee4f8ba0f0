// Stand-in for the console's SnapinVetoException: a change that a snap-in refused.
package com.novell.application.console.snapin;

public class SnapinVetoException extends Exception
{
}
