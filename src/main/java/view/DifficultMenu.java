/*
 * Builds the difficulty-selection screen by inflating a layout of four labels, giving each the
 * same bundled font and a click handler. Each handler gives a short vibration, reports its
 * difficulty to the game listener, then asks the inherited view listener to switch the menu to the
 * level state. Because of that order, the difficulty is recorded before the level screen is
 * requested.
 */
package view;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pribelix.crushit.R;

import listener.GameListener;
import listener.ViewListener.eDifficult;
import listener.ViewListener.eStateGameMenu;

public class DifficultMenu extends MainMenuView {

	/**
	 * Receives the chosen difficulty. It is read only inside the click handlers, at click time, so
	 * it only has to be set before the first click.
	 */
	private GameListener gameListener;

	public DifficultMenu(Context context,GameListener gameListener) {
		super(context);
		this.gameListener=gameListener;
	}

	@Override
	protected void initializeView() {
		// Kept final so the anonymous click handlers below can capture it.
		final Vibrator vib = (Vibrator) getContext().getSystemService(Service.VIBRATOR_SERVICE);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, so the layout_* attributes of the XML root are not applied at
		// inflation time.
		View difficultMenuView = inflater.inflate(R.layout.difficult_layout, null);
		// One Typeface object is loaded from the asset path and shared by all four labels;
		// createFromAsset throws if the asset is missing.
		Typeface plain = Typeface.createFromAsset(getContext().getAssets(),
				"Interface/Fonts/PoetsenOne-Regular.ttf");
		((TextView) difficultMenuView.findViewById(R.id.labEasy)).setTypeface(plain);
		((TextView) difficultMenuView.findViewById(R.id.labNormal)).setTypeface(plain);
		((TextView) difficultMenuView.findViewById(R.id.labHard)).setTypeface(plain);
		((TextView) difficultMenuView.findViewById(R.id.labVeryHard)).setTypeface(plain);

		// Each handler vibrates for 50 ms, sends its own difficulty value and then requests the
		// lvl menu state. The four handlers differ only in the difficulty value.
		difficultMenuView.findViewById(R.id.labEasy).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				vib.vibrate(50);
				gameListener.typeDifficultChangedEventByLoadData(eDifficult.easy);
				viewListener.stateGameMenuChangedEvent(eStateGameMenu.lvl);
			}
		});

		difficultMenuView.findViewById(R.id.labNormal).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				vib.vibrate(50);
				gameListener.typeDifficultChangedEventByLoadData(eDifficult.normal);
				viewListener.stateGameMenuChangedEvent(eStateGameMenu.lvl);
			}
		});
		difficultMenuView.findViewById(R.id.labHard).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				vib.vibrate(50);
				gameListener.typeDifficultChangedEventByLoadData(eDifficult.hard);
				viewListener.stateGameMenuChangedEvent(eStateGameMenu.lvl);
			}
		});
		difficultMenuView.findViewById(R.id.labVeryHard).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				vib.vibrate(50);
				gameListener.typeDifficultChangedEventByLoadData(eDifficult.veryHard);
				viewListener.stateGameMenuChangedEvent(eStateGameMenu.lvl);
			}
		});
		// Attaches the inflated tree as a child of this view, which makes the labels visible.
		addView(difficultMenuView);

	}
}
