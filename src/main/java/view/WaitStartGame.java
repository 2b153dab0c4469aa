/*
 * Shows the "touch to start" screen. Any tap on it sets the board to run and resets the game data,
 * except when resuming from pause.
 */
package view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pribelix.crushit.Main;
import com.pribelix.crushit.R;

import listener.GameListener;

public class WaitStartGame extends MainGameView
{
	//-------------------------------------------------------------------------
	public WaitStartGame(Context context,Main main)
	{
		super(context, main);
	}
	
	@Override
	protected void initializeView()
	{
		View waitStartView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.wait_start_layout, null);
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Interface/Fonts/ccaps.ttf");
        
        ((TextView)waitStartView.findViewById(R.id.labTouch)).setTypeface(tf);
        
		// The listener is set on the whole inflated layout, so a tap anywhere on the screen
		// counts.
		waitStartView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The old state is read before it is replaced, so the pause check below sees the
				// state from before the tap.
				GameListener.eStateGame oldStateGame = mainApp.getBoardData().getStateGame();
				mainApp.getBoardData().setStateGame(GameListener.eStateGame.run);
				
				if(oldStateGame != GameListener.eStateGame.pause)
				{
					// razData runs for every state other than pause, so only a resumed pause keeps
					// the current game.
					mainApp.razData();
				}
			}
		});
		addView(waitStartView); 
	}
	
}
