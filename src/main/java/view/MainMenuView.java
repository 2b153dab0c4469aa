/*
 * Gives menu views a ViewListener field for their click handlers to report game type and state
 * changes.
 */
package view;

import android.content.Context;

import listener.ViewListener;

public class MainMenuView extends MainView
{
	//-------------------------------------------------------------------------
	protected ViewListener viewListener;
	
	//-------------------------------------------------------------------------
	public MainMenuView(Context context)
	{
		super(context);
	}
	
	//-------------------------------------------------------------------------
	
	public void updateViewEvent(ViewListener viewListener)
	{
		this.viewListener = viewListener;
	}
}
