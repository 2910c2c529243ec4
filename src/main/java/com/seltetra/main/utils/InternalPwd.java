/*
 * Loads system account names and passwords by reflection from a handler class into public static
 * fields, and checks users against them. The static initializer runs Initialize once with the
 * class named by defaultPwdHandler. changeHandler swaps in another class and reloads at once. Each
 * value comes from the handler's static field of the same name, converted with toString.
 */
package com.seltetra.main.utils;

import com.seltetra.database.spatial.objects.User;

import java.lang.reflect.Field;

public class InternalPwd {
    public static String sysAdminUser;
    public static String sysAdminPassword;
    
     //di sotto user e password di tutti i firstSmart e SmartPower
    public static String firstSmartPowerUser;
    public static String firstSmartPowerPassword;
    public static String firstSmartUser;
    public static String firstSmartPassword;
    
    public static String stringTranslatorPassword;
    public static String stringTranslatorUser;
    public static String resetUser;
    public static String resetPassword;

    public static String defaultPwdHandler = "com.seltetra.pwd.Pwd";
    
    /**
     * when non-null, takes precedence over defaultPwdHandler on every Initialize call
     */
    private static Class<?> newPwdClass = null;

    static {
        Initialize();
    }
    
    public static void changeHandler(Class<?> newHandler) {
        newPwdClass = newHandler;
        Initialize();
    }

    /**
     * fields are assigned in order and any exception, including a missing class or field, is
     * swallowed; values assigned before a failure keep their new contents, later ones keep their
     * previous values, which are null if no load ever succeeded
     */
    private static void Initialize() {
        try {
            Class<?> pwdClass = null;
            if (newPwdClass != null) {
                pwdClass = newPwdClass;
            } else {
                pwdClass = Class.forName(defaultPwdHandler);
            }

            sysAdminUser = getString(pwdClass, "sysAdminUser");
            sysAdminPassword = getString(pwdClass, "sysAdminPassword");
            
            firstSmartPowerUser = getString(pwdClass, "firstSmartPowerUser");
            firstSmartPowerPassword = getString(pwdClass, "firstSmartPowerPassword");
            
            firstSmartUser = getString(pwdClass, "firstSmartUser");
            firstSmartPassword = getString(pwdClass, "firstSmartPassword");
            
            
            stringTranslatorUser = getString(pwdClass, "stringTranslatorUser");
            stringTranslatorPassword = getString(pwdClass, "stringTranslatorPassword");
            
            resetUser= getString(pwdClass, "resetUser");
            resetPassword = getString(pwdClass, "resetPassword");
            
            
        } catch (Exception e) {

        }
    }
    
    
    /**
     * getDeclaredField sees only fields declared on pwdClass itself, and get(null) needs a static
     * field this class may access; a null value makes toString throw NullPointerException, which
     * Initialize swallows
     */
    private static String getString(Class<?> pwdClass, String filedName) throws NoSuchFieldException, IllegalAccessException{
    
        Field userField = pwdClass.getDeclaredField(filedName);
        Object user = userField.get(null);
        String userString = user.toString();
        return userString;
    }

    
    /**
     * | evaluates all four pairs, and the result is true when any pair matches both username and
     * password. A null username or password on user throws NullPointerException, while a null
     * stored value only makes equals return false
     */
    public static boolean isSystemUser(User user) {
        boolean retVal = false;
        retVal |= user.getUsername().equals(sysAdminUser) && user.getPassword().equals(sysAdminPassword);
        retVal |= user.getUsername().equals(stringTranslatorUser) && user.getPassword().equals(stringTranslatorPassword);
        retVal |= user.getUsername().equals(firstSmartUser) && user.getPassword().equals(firstSmartPassword);
        retVal |= user.getUsername().equals(firstSmartPowerUser) && user.getPassword().equals(firstSmartPowerPassword);
        return retVal;
    }
}
