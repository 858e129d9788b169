/*
 * Initialises the shared preference manager with the application context when the process starts,
 * before any activity is created.
 */
package com.quaranor.orangecleaner;

import android.app.Application;

import com.quaranor.orangecleaner.classes.PrefManager;
import com.quaranor.orangecleaner.classes.Versions;

public class OrangeCleanerApplication extends Application
{

	@Override
	public void onCreate ()
	{
		super.onCreate ();

		PrefManager.initInstance (this);

		Versions.isLollipop ();
	}
}
