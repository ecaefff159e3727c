/*
 * A holder with no fields and an empty constructor; it carries no view references.
 */
package com.lanreren.weitongnian.adapter;

class EmptyHolder {
	
	public EmptyHolder(){
		
	}

	
}
