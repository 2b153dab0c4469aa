/*
 * Base for in-game overlay views, holding the Main app object that subclasses act on.
 */
package view;

import android.content.Context;

import com.pribelix.crushit.Main;

public class MainGameView extends MainView
{
	//-------------------------------------------------------------------------
	protected Main mainApp;
	//-------------------------------------------------------------------------
	public MainGameView(Context context, Main main)
	{
		super(context);
		// Set only after super(context) has returned, so it is still null while initializeView
		// runs and can be used only in later callbacks.
		mainApp = main;
	}

	
}
