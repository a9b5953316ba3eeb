/*
 * Callback contract with one method that receives an int index.
 */
package com.utils;

public interface ProfileProfessionUpdateInterface {

	public void updateProfileInfo(int index);
	
}
