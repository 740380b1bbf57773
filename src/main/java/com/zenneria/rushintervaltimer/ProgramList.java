/*
 * Wraps the list of saved Program objects in one Gson-exposed field.
 */
package com.zenneria.rushintervaltimer;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class ProgramList {
	
	public ArrayList<Program> GetPrograms() {
		return programs;
	}
	
	@Expose private ArrayList<Program> programs = new ArrayList<Program>(); 
}
