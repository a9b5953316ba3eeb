/*
 * Builds a code from five SecureRandom draws in [0, input), concatenated; input 10 gives five
 * digits.
 */
package com.utils;

import java.security.SecureRandom;
import java.util.Random;

public class SimpleOTPGenerator {
	String code="";
	Random randnum=new SecureRandom();

	public String random1(int input){
		code="";
		for(int i=0; i < 5 ; i++){
			int num = randnum.nextInt(input);
			code=code+num;
		}
		return code;
	}
	
	}
