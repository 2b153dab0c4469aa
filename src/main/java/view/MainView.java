/*
 * Base FrameLayout for the game's screens. It lets subclasses build their content in
 * initializeView and resizes the whole view once, after its first layout pass. It also posts UI
 * work back to the thread that built the view.
 */
package view;

import android.content.Context;
import android.os.Handler;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import tools.GeneralTools;

public class MainView extends FrameLayout
{
	//-------------------------------------------------------------------------
	protected Handler mHandler = new Handler();
	protected Thread uiThread;
	//-------------------------------------------------------------------------

	public MainView(Context context)
	{
		super(context);

		// Called from the constructor, so subclass overrides run before the subclass's own field
		// initializers and constructor body.
		initializeView();
		
		final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			private boolean isResize = false;
			@Override
			public void onGlobalLayout()
			{
				// The flag and the listener removal together keep the resize to the first layout
				// pass only.
				if(!this.isResize)
				{
					this.isResize = true;
					getViewTreeObserver().removeOnGlobalLayoutListener(this);
					GeneralTools.resizeViewByTypeScreen(MainView.this,getResources().getConfiguration());
				}
			}
		});
	}
	
	protected void initializeView()
	{
		uiThread = Thread.currentThread();
	}
	
	/**
	 * Runs the action at once on the recorded thread, and otherwise posts it through mHandler to
	 * be run later.
	 */
	protected void runOnUiThread(Runnable action)
	{
	    if (Thread.currentThread() != uiThread)
	    {
	        mHandler.post(action);
	    }
	    else
	    {
	        action.run();
	    }
	}
}
