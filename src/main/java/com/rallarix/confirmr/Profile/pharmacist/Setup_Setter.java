/*
 * Holds one setup entry: a name, a type code, and a value whose meaning depends on the type. The
 * codes are instance fields, read through an entry as in setter.CHAIN.
 */
package com.rallarix.confirmr.Profile.pharmacist;

import java.io.Serializable;

public class Setup_Setter implements Serializable
{
private static final long serialVersionUID = 1L;
	
	public String name = "";
	public int SETUP_TYPE = 0;
	public int VACINITY = 1;
	public int IN_HOSPITAL = 2;
	public int CHAIN = 3;
	
	/**
	 * A size code for types 1 and 2, and a pharmacy-count index for other types.
	 */
	public int size_or_pharmacies = 0;
	public int SMALL = 3;
	public int MEDIUM = 2;
	public int LARGE = 1;
	
	
	public int getSize_or_pharmacies()
	{
		return size_or_pharmacies;
	}
	public void setSize_or_pharmacies(int size_or_pharmacies)
	{
		this.size_or_pharmacies = size_or_pharmacies;
	}
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public int getSETUP_TYPE()
	{
		return SETUP_TYPE;
	}
	public void setSETUP_TYPE(int sETUP_TYPE)
	{
		SETUP_TYPE = sETUP_TYPE;
	}

	
}
