/*
 * Callback contract supplying a username, then per username a create flag, a password buffer and
 * an automatic-logon flag.
 */
package com.seltetra.gui.user;

public interface IUserLogonCallback {

    public String getUserName();

    public boolean isCreateUser(String username);
	
    public StringBuffer getUserPassword(String username);
	
    public boolean isAutomaticLogon(String username);

}
