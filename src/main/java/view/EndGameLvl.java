/*
 * Shows the end-of-game panel: an outcome label, a scrollable list of condition rows, a home
 * button and a restart button that doubles as "next level". updateFrameCondition is the entry
 * point. It clears the condition list and then picks a branch from the game type and the first
 * parameter: survival scores, an all-levels-won message, or handleWin/handleGameOver, which parse
 * "flag=label=value" strings into icon rows. Those two methods set isLoose, which swaps the
 * restart button image and decides whether a restart advances the level. All UI changes are posted
 * through runOnUiThread.
 */
package view;

import android.app.Activity;
import android.app.Service;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pribelix.crushit.Main;
import com.pribelix.crushit.MainActivity;
import com.pribelix.crushit.R;

import controls.TextViewImage;

import listener.GameListener.eStateGame;
import listener.ViewListener.eStateGameMenu;
import listener.ViewListener.eTypeGame;

import tools.GeneralTools;

public class EndGameLvl extends MainMenuView {

	/**
	 * Starts true, so a first setIsLoose(true) changes nothing and the button keeps the image the
	 * layout gives it.
	 */
	private boolean isLoose = true;
	/**
	 * Used for the interstitial request, the level update and string resources.
	 */
	private MainActivity mainActivity ;

	public EndGameLvl(MainActivity mainActivity) {
		super(mainActivity.getBaseContext());
		this.mainActivity = mainActivity;
	}

	@Override
	protected void initializeView() {
		// Unlike the difficulty menu, the base initializeView runs first here, before this layout
		// is added.
		super.initializeView();
		final Vibrator vib = (Vibrator) getContext().getSystemService(Service.VIBRATOR_SERVICE);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE);
		View endGameView = inflater.inflate(R.layout.end_game_lvl_layout, null);
		Typeface ccaps = Typeface.createFromAsset(getContext().getAssets(),
				"Interface/Fonts/ccaps.ttf");
		((TextView) endGameView.findViewById(R.id.endGamePanel)
				.findViewById(R.id.labEtat)).setTypeface(ccaps);

		endGameView.findViewById(R.id.frameBt).findViewById(R.id.btHome)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						vib.vibrate(50);
						viewListener.stateGameMenuChangedEvent(eStateGameMenu.main);
					}
				});

		// Restart outcome, traced: a loss with no ad shown gives run; a win calls updateLvl and
		// gives waitStartGame; a displayed ad forces waitStartGame whatever the outcome. The state
		// is written to the board data before razData is called.
		endGameView.findViewById(R.id.frameBt)
				.findViewById(R.id.btRestart).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				vib.vibrate(50);
				// The interstitial is requested on every restart click, before the win or loss
				// check.
				boolean pubIsDisplayed = mainActivity.requestShowInterstitial();
				eStateGame stateGame = eStateGame.run;
				if(!isLoose)
				{
					mainActivity.updateLvl();
					stateGame = eStateGame.waitStartGame;
				}
				if( pubIsDisplayed)
					stateGame = eStateGame.waitStartGame;
				Main.getApp().getBoardData().setStateGame(stateGame);
				Main.getApp().razData();
			}
		});

		addView(endGameView);
	}

	/**
	 * Updates the field and the icon only when the value changes. The posted runnable reads
	 * isLoose when it runs, so it shows the latest value.
	 */
	private void setIsLoose(boolean value) {
		if (isLoose != value) {
			isLoose = value;
			runOnUiThread(new Runnable() {
				public void run() {
					// The button is found through frameEndGame, so that id must exist among this
					// view's descendants.
					ImageButton btRestart = (ImageButton) findViewById(R.id.frameEndGame)
							.findViewById(R.id.frameBt).findViewById(R.id.btRestart);
					if (isLoose) {
						btRestart.setBackgroundResource(R.drawable.restart);
					} else {
						btRestart.setBackgroundResource(R.drawable.arrow_next_lvl);
					}
				}
			});
		}
	}

	/**
	 * Each entry must split on "=" into at least three fields, or param[2] throws. The first
	 * field, compared case-insensitively to "true", picks the valid or fail icon. A third field of
	 * exactly " " hides the value. For example, "true=Score=500" gives a valid icon and "Score =
	 * 500", while "false=Time= " gives a fail icon and "Time".
	 */
	private void handleGameOver(final String[] lstParam, final Typeface ccaps) {
		runOnUiThread(new Runnable() {
			public void run() {
				for (int cpt = 0; cpt < lstParam.length; cpt++) {
					String[] param = lstParam[cpt].split("=");
					TextViewImage textViewImage = new TextViewImage(getContext());
					// Row text size is 20, scaled by GeneralTools for the screen type; the margins
					// below use 5 the same way.
					textViewImage.setTextSize(GeneralTools.getValueByTypeScreen(20,
							getResources().getConfiguration()));
					textViewImage.setTextMargin((int) GeneralTools.getValueByTypeScreen(5,
							getResources().getConfiguration()));
					textViewImage.setImageMargin((int) GeneralTools.getValueByTypeScreen(5,
							getResources().getConfiguration()));
					textViewImage.setTypeface(ccaps);
					textViewImage.setTextGravity(Gravity.CENTER_VERTICAL);
					textViewImage.setTextColor(Color.argb(255, 231, 231, 206));
					if (param[0].toLowerCase().equals("true"))
						textViewImage.setImage(R.drawable.icone_valider);
					else
						textViewImage.setImage(R.drawable.icone_fail);
					if (param[2].equals(" "))
						textViewImage.setText(param[1]);
					else
						textViewImage.setText(param[1] + " = " + param[2]);
					((LinearLayout) findViewById(R.id.frameEndGame).findViewById(R.id.endGamePanel)
							.findViewById(R.id.scrollCondition).findViewById(R.id.frameCondition))
							.addView(textViewImage);
				}
				// Set after the rows are added, so the restart button shows the restart image and
				// a restart does not advance the level.
				setIsLoose(true);
			}
		});
	}

	/**
	 * The last entry holds the next level number and goes in the header line. Every earlier entry
	 * becomes a star row of two or three "="-separated fields. For example, {"win=Score=1000",
	 * "5"} gives a header ending in "5" and one row "Score = 1000". A one-element array gives the
	 * header only.
	 */
	private void handleWin(final String[] lstParam, final Typeface ccaps) {

		runOnUiThread(new Runnable() {
			public void run() {
				TextView textView = new TextView(getContext());
				LinearLayout frameCondition = (LinearLayout) findViewById(R.id.frameEndGame)
						.findViewById(R.id.endGamePanel).findViewById(R.id.scrollCondition)
						.findViewById(R.id.frameCondition);
				textView.setText(mainActivity.getString(R.string.txtNextGoal) + " "
						+ mainActivity.getString(R.string.labLevel) + " "
						+ lstParam[lstParam.length - 1]);
				textView.setTypeface(ccaps);
				textView.setGravity(Gravity.CENTER_HORIZONTAL);
				textView.setTextSize(GeneralTools.getValueByTypeScreen(20,
						getResources().getConfiguration()));
				textView.setTextColor(Color.argb(255, 231, 231, 206));
				frameCondition.addView(textView);

				// Stops before the last element because that element is the level number, not a
				// goal.
				for (int cpt = 0; cpt < lstParam.length - 1; cpt++) {
					String[] param = lstParam[cpt].split("=");
					TextViewImage textViewImage = new TextViewImage(getContext());
					textViewImage.setTextSize(GeneralTools.getValueByTypeScreen(16,
							getResources().getConfiguration()));
					textViewImage.setTextMargin((int) GeneralTools.getValueByTypeScreen(5,
							getResources().getConfiguration()));
					textViewImage.setImageMargin((int) GeneralTools.getValueByTypeScreen(5,
							getResources().getConfiguration()));
					textViewImage.setTypeface(ccaps);
					textViewImage.setTextGravity(Gravity.CENTER_VERTICAL);
					textViewImage.setTextColor(Color.argb(255, 231, 231, 206));
					textViewImage.setImage(R.drawable.star);
					// With only two fields the value part is dropped. An entry without any "="
					// would throw at param[1].
					if (param.length > 2)
						textViewImage.setText(param[1] + " = " + param[2]);
					else
						textViewImage.setText(param[1]);
					frameCondition.addView(textViewImage);
				}
				// Marks a win, so the button shows the next-level arrow and a restart calls
				// updateLvl.
				setIsLoose(false);
			}
		});
	}

	/**
	 * Rebuilds the panel from scratch on every call; removeAllViews keeps rows from piling up
	 * across games. The font is reloaded from assets on each call.
	 */
	public void updateFrameCondition(final eTypeGame typeGame, final String[] lstParam) {
		runOnUiThread(new Runnable() {
			public void run() {
				String labelLoose = "";
				Typeface ccaps = Typeface.createFromAsset(getContext().getAssets(),
						"Interface/Fonts/ccaps.ttf");

				LinearLayout frameCondition = (LinearLayout) findViewById(R.id.frameEndGame)
						.findViewById(R.id.endGamePanel).findViewById(R.id.scrollCondition)
						.findViewById(R.id.frameCondition);

				frameCondition.removeAllViews();

				switch (typeGame) {
					// Survival expects at least two entries: lstParam[0] is the score text and
					// lstParam[1] the best-score text, both shown as given. It always counts as a
					// loss.
					case survival:

						labelLoose = "GAME OVER";

						TextView txtScore = new TextView(getContext());
						txtScore.setTypeface(ccaps);
						txtScore.setTextSize(GeneralTools.getValueByTypeScreen(20,
								getResources().getConfiguration()));
						txtScore.setText(lstParam[0]);
						txtScore.setLayoutParams(new TableLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
						txtScore.setTextColor(Color.argb(255, 231, 231, 206));
						txtScore.setGravity(Gravity.CENTER_VERTICAL);

						TextView txtBestScore = new TextView(getContext());
						txtBestScore.setTypeface(ccaps);
						txtBestScore.setTextSize(GeneralTools.getValueByTypeScreen(20,
								getResources().getConfiguration()));
						txtBestScore.setText(lstParam[1]);
						txtBestScore.setLayoutParams(new TableLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
						txtBestScore.setTextColor(Color.argb(255, 231, 231, 206));
						txtBestScore.setGravity(Gravity.CENTER_VERTICAL);

						frameCondition.addView(txtScore);
						frameCondition.addView(txtBestScore);
						setIsLoose(true);
						break;
					// An empty array leaves the list empty and the label as "". The literal
					// "endWin" shows the all-levels message. Otherwise the first field of the
					// first entry decides: "win" leads to handleWin, and anything else leads to
					// handleGameOver.
					case lvl:
						if (lstParam.length > 0) {
							if (lstParam[0].equals("endWin")) {
								labelLoose = "YOU WIN";
								TextView textView = new TextView(getContext());
								textView.setText(R.string.txtWinAllLvl);
								textView.setTypeface(ccaps);
								textView.setGravity(Gravity.CENTER_HORIZONTAL);
								textView.setTextSize(GeneralTools.getValueByTypeScreen(20,
										getResources().getConfiguration()));
								textView.setTextColor(Color.argb(255, 231, 231, 206));
								frameCondition.addView(textView);
							} else {
								if (lstParam[0].split("=")[0].equals("win")) {
									labelLoose = "YOU WIN";
									handleWin(lstParam, ccaps);
								} else {
									labelLoose = "GAME OVER";
									handleGameOver(lstParam, ccaps);
								}
							}
						}
						break;
					// Any other game type adds no rows and sets the outcome label to the empty
					// string.
					default:
						break;

				}

				((TextView) findViewById(R.id.frameEndGame)
						.findViewById(R.id.endGamePanel).findViewById(R.id.labEtat))
						.setText(labelLoose);
			}

		});
	}
}
