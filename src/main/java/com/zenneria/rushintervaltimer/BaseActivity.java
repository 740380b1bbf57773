/*
 * Gives each activity that extends it a context for the lite package, made in onCreate; when that
 * package is not installed, the stack trace is printed and the context stays null.
 */
package com.zenneria.rushintervaltimer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class BaseActivity extends Activity {

	// context of the lite package, used to reach its shared preferences
	public Context sharedPreferenceContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			sharedPreferenceContext = createPackageContext("com.zenneria.rushintervaltimer.lite", 0);				
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
