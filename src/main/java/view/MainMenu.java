/*
 * Builds the start menu with three choices: survival, level mode and quit. Survival reports its
 * game type and moves straight to inGame. Level mode reports lvl and moves to the difficult state.
 * Quit hands off to MainActivity.closeApp. The first two choices need the ViewListener to have
 * been set through updateViewEvent.
 */
package view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pribelix.crushit.MainActivity;
import com.pribelix.crushit.R;

import listener.ViewListener;

public class MainMenu extends MainMenuView
{
	//-------------------------------------------------------------------------
	private MainActivity mainActivity;
	
	//-------------------------------------------------------------------------
	public MainMenu(MainActivity mainActivity)
	{
		// The view is built on the activity's base context, and the activity itself is kept for
		// closeApp.
		super(mainActivity.getBaseContext());
		
		this.mainActivity = mainActivity;
	}

	@Override
	protected void initializeView()
	{
		final Vibrator vib = ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE));
		View mainMenuView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.start_menu_layout, null);
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Interface/Fonts/PoetsenOne-Regular.ttf");

        ((TextView)mainMenuView.findViewById(R.id.frameParent).findViewById(R.id.labSurvival)).setTypeface(tf);
        ((TextView)mainMenuView.findViewById(R.id.frameParent).findViewById(R.id.labLevel)).setTypeface(tf);
        ((TextView)mainMenuView.findViewById(R.id.frameParent).findViewById(R.id.labQuit)).setTypeface(tf);

		mainMenuView.findViewById(R.id.frameParent).findViewById(R.id.labSurvival).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				vib.vibrate(50);
				// The game type is reported before the state change, in both the survival and
				// level handlers.
				viewListener.typeGameChangedEvent(ViewListener.eTypeGame.survival);
				viewListener.stateGameMenuChangedEvent(ViewListener.eStateGameMenu.inGame);
			}
		});
		
		mainMenuView.findViewById(R.id.frameParent).findViewById(R.id.labLevel).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				vib.vibrate(50);
				viewListener.typeGameChangedEvent(ViewListener.eTypeGame.lvl);
				viewListener.stateGameMenuChangedEvent(ViewListener.eStateGameMenu.difficult);
			}
		});
		
		mainMenuView.findViewById(R.id.frameParent).findViewById(R.id.labQuit).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				vib.vibrate(50);
				mainActivity.closeApp();
			}
		});

		addView(mainMenuView);
		
	}
}
