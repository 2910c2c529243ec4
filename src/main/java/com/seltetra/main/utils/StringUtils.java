package com.seltetra.main.utils;

public class StringUtils {

	/* CODE
	 * ^\s+ : "^" means begin, "\s" means a white space character, "+": means 1 or more times
	 * | : "OR" boolean operation
	 * \s+$ : "\s" means a white space character, "+": means 1 or more times, "$" means end
	 */
	public static String trim(String myString) {
		// A null input throws NullPointerException. An all-whitespace string becomes empty.
		return myString.replaceAll("^\\s+|\\s+$", "");
	}
	
	public static String leftTrim(String myString) {
		return myString.replaceAll("^\\s+","");
	}
	
	public static String rightTrim(String myString) {
		return myString.replaceAll("\\s+$","");
	}
}
