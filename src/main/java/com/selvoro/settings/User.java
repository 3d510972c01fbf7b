/*
 * Holds changeable default user age and gender, and reports whether the current gender is male.
 */
package com.selvoro.settings;

/**
 * User initial settings
 */
public class User {
	
	public final static String MALE = "m";
	public final static String FEMALE = "f";
	public static int AGE = 21;
	public static String GENDER = FEMALE;
	
	
	public static boolean isMale(){
		// Calling equals on the constant makes a null GENDER return false instead of throwing.
		if (MALE.equals(GENDER)){
			return true;
		} else {
			return false;
		}
	}
}
