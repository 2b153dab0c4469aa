/*
 * Runs the in-game overlay. It styles the score and best-score text, wires the pause/resume and
 * music buttons to the shared board data, and draws a row of heart images for lives. initialize
 * reads the maximum life count from the app configuration, rebuilds the hearts and refreshes them.
 * The two life setters refresh only when their value changes. Until initialize has run, nbMaxLife
 * is 0, so refreshes touch no heart.
 */
package view;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribelix.crushit.Main;
import com.pribelix.crushit.R;

import config.ConfigurationAppli;

import controls.DypsImageView;

import listener.GameListener.eStateGame;

import tools.GeneralTools;

public class Game extends MainGameView {
	private View gameView;
	/**
	 * The number of heart views built in lifeLayout, and the loop bound for every refresh.
	 */
	private int nbMaxLife = 0;
	/**
	 * Hearts whose index is below this count are visible; the rest are set to GONE.
	 */
	private int nbLifeMaxDisplay = 0;
	/**
	 * Hearts whose index is below this count are enabled; the rest use the disabled image.
	 * initialize does not reset it.
	 */
	private int nbLifeAvailable = 0;

	public Game(Context context, Main mainApp) {
		super(context,mainApp);
	}

	/**
	 * Stores the value and refreshes only on an actual change, so repeated equal values post no UI
	 * work.
	 */
	public void setNbLifeMaxDisplay(int value) {
		if (nbLifeMaxDisplay != value) {
			nbLifeMaxDisplay = value;
			updateLifeImageView();
		}
	}

	public void setNbLifeAvailable(int value) {
		if (nbLifeAvailable != value) {
			nbLifeAvailable = value;
			updateLifeImageView();
		}
	}

	@Override
	protected void initializeView() {
		super.initializeView();
		final Vibrator vib = (Vibrator) getContext().getSystemService(Service.VIBRATOR_SERVICE);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE);
		gameView = inflater.inflate(R.layout.game_layout, null);
		FrameLayout frameScores = ((FrameLayout) gameView.findViewById(R.id.frameScores));

		// "%s\n%06d" puts the label and a zero-padded six-digit number on two lines. For example,
		// 0 gives "Score\n000000".
		Typeface ccaps = Typeface.createFromAsset(getContext().getAssets(),
				"Interface/Fonts/ccaps.ttf");
		((TextView) frameScores.findViewById(R.id.frameScore).findViewById(R.id.txtScore))
				.setTypeface(ccaps);
		((TextView) frameScores.findViewById(R.id.frameScore).findViewById(R.id.txtScore))
				.setLineSpacing(7, 1);
		((TextView) frameScores.findViewById(R.id.frameScore).findViewById(R.id.txtScore))
				.setText(String.format("%s\n%06d", "Score", 0));
		
		((TextView) frameScores.findViewById(R.id.frameBRight).findViewById(R.id.txtBRight))
				.setTypeface(ccaps);
		((TextView) frameScores.findViewById(R.id.frameBRight).findViewById(R.id.txtBRight))
				.setLineSpacing(7, 1);
		((TextView) frameScores.findViewById(R.id.frameBRight).findViewById(R.id.txtBRight))
				.setText(String.format("%s\n%06d", "Best score", 0));
		

        // Toggles only between pause and run. In any other state the click is ignored and no
        // vibration happens.
        gameView.findViewById(R.id.stateGameBt).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if(mainApp.getBoardData().getStateGame() == eStateGame.pause) {
                    vib.vibrate(50);
                    mainApp.getBoardData().setStateGame(eStateGame.run);
                } else if(mainApp.getBoardData().getStateGame() == eStateGame.run) {
                    vib.vibrate(50);
                    mainApp.getBoardData().setStateGame(eStateGame.pause);
                }
            }
        });

        // Music can be switched only while the game is not paused; each allowed click flips the
        // board's music flag.
        gameView.findViewById(R.id.stateMusicBt).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if(mainApp.getBoardData().getStateGame() != eStateGame.pause) {
                    if(mainApp.getBoardData().getBmusic()) {
                        vib.vibrate(50);
                        mainApp.getBoardData().setBmusic(false);
                    } else {
                        vib.vibrate(50);
                        mainApp.getBoardData().setBmusic(true);
                    }
                }
            }
        });
		addView(gameView);
	}

	/**
	 * Resets the maximum and displayed counts to the configured maximum. The layout is rebuilt
	 * before the refresh because the refresh casts the child at every index.
	 */
	public void initialize() {
		runOnUiThread(new Runnable() {
			public void run() {
				ConfigurationAppli configApp = mainApp.getConfigApp();
				nbMaxLife = configApp.getNbMaxLife();
				nbLifeMaxDisplay = configApp.getNbMaxLife();
				initializeLifeLayout();
				updateLifeImageView();
			}
		});

	}

	private void initializeLifeLayout() {
		RelativeLayout lifeLayout = (RelativeLayout) findViewById(R.id.lifeLayout);
		lifeLayout.removeAllViews();
		DypsImageView coeur;
		RelativeLayout.LayoutParams params;
		int leftMarge;
		int topMarge;
		int rightMarge;
		int botMarge;
		Configuration configAndroid = getResources().getConfiguration();

		for (int indexLife = 0; indexLife < nbMaxLife; indexLife++) {
			coeur = new DypsImageView(getContext());
			coeur.SuspendLayout();
			coeur.setIdResDisabled(R.drawable.coeurdisabled);
			coeur.setIdResEnabled(R.drawable.coeur);
			coeur.setAdjustViewBounds(true);
			coeur.setId(indexLife + 1);
			coeur.ResumeLayout();
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.alignWithParent = true;
			// Left margin 4 and the other sides 2, each scaled by screen type.
			leftMarge = (int) GeneralTools.getValueByTypeScreen(4, configAndroid);
			botMarge = topMarge = rightMarge = (int) GeneralTools.getValueByTypeScreen(2,
					configAndroid);
			params.setMargins(leftMarge, topMarge, rightMarge, botMarge);
			// each heart is placed to the right of the previous one (ids start at 1)
			if (indexLife == 0) {
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else {
				params.addRule(RelativeLayout.RIGHT_OF, indexLife);
			}
			// Inserting at indexLife keeps child order equal to life index, which
			// updateLifeImageView relies on through getChildAt.
			lifeLayout.addView(coeur, indexLife);
			coeur.setLayoutParams(params);
		}
	}

	private void updateLifeImageView() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				RelativeLayout lifeLayout = (RelativeLayout) findViewById(R.id.lifeLayout);
				DypsImageView coeur;
				boolean isVisible;
				boolean isEnabled;
				// Example: with 5 max lives, 4 displayed and 2 available, hearts 0–1 are enabled,
				// hearts 2–3 are visible but disabled, and heart 4 is gone.
				for (int indexLife = 0; indexLife < nbMaxLife; indexLife++) {
					isVisible = indexLife < nbLifeMaxDisplay;
					isEnabled = indexLife < nbLifeAvailable;
					coeur = (DypsImageView) lifeLayout.getChildAt(indexLife);
					coeur.setbIsEnabled(isEnabled);
					coeur.setVisibility(isVisible ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	/**
	 * Replaces the whole text of txtBRight, the same view initialize set to the two-line best
	 * score.
	 */
	public void updateHintDisplay(final String value) {
		runOnUiThread(new Runnable() {
			public void run() {
				TextView txtHint = ((TextView) gameView.findViewById(R.id.frameScores)
						.findViewById(R.id.frameBRight).findViewById(R.id.txtBRight));

				txtHint.setText(value);
			}
		});
	}

}
