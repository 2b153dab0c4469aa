/*
 * Shows the level picker, which has a level label, left and right arrows, a launch button and a
 * list area (frameLvl) that callers fill with text rows, star rows or the cadena image. The arrows
 * step currentLvl around a ring from 1 to lvlMaxLvl. Each step sends the zero-based index to the
 * ViewListener and redraws the label. Holding an arrow starts a Timer that repeats the step every
 * 125 ms. Levels above lvlMaxAvailable are drawn grey and cannot be launched. Set the two limits
 * before calling setCurrentLvl, because both the clamp and the label colour read them. View
 * changes go through runOnUiThread because repeated steps arrive on the Timer's own thread.
 */
package view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribelix.crushit.R;

import controls.TextViewImage;

import java.util.Timer;
import java.util.TimerTask;

import listener.ViewListener;

import tools.GeneralTools;

public class LvlMenu extends MainMenuView
{
	//-------------------------------------------------------------------------
	private int currentLvl = 0;
	/**
	 * Highest level number, where the arrows wrap: left from 1 goes to this value, and right from
	 * this value goes back to 1.
	 */
	private int lvlMaxLvl;
	/**
	 * Highest level the player may launch. Any level above it is shown greyed, and the launch
	 * button ignores it.
	 */
	private int lvlMaxAvailable;
	/**
	 * A new Timer is created for each long press and set back to null when the repeat stops.
	 * timerRunning tells the next arrow click whether it only ends a repeat or makes a plain step.
	 */
	private Timer timer;
	private boolean timerRunning = false;
	//-------------------------------------------------------------------------

	public LvlMenu(Context context)
	{
		super(context);
	}
	
	public void setLvlMaxLvl(int lvlMax)
	{
		if(lvlMax != lvlMaxLvl)
		{
			lvlMaxLvl = lvlMax;
		}
	}
	
	public void setCurrentLvl(int currentLvl)
	{
		if(this.currentLvl !=currentLvl)
		{
			this.currentLvl = currentLvl;
			// Steps back by one level only. With lvlMaxAvailable at 4, a request for 5 shows level
			// 4, but a request for 7 becomes 6 and is shown greyed.
			if(this.currentLvl > lvlMaxAvailable)
			{
				this.currentLvl -= 1;
			}
			// %02d pads to two digits, so level 7 appears as the level word followed by 07.
			updateLabLvl(String.format("%s %02d",getResources().getString(R.string.labLevel), this.currentLvl));
		}
	}
	
	public void setLvlMaxAvailable(int lvlMaxAvailable)
	{
		if(lvlMaxAvailable != this.lvlMaxAvailable)
		{
			this.lvlMaxAvailable = lvlMaxAvailable;
		}
	}
	
	public boolean getIsLvlAvailable()
	{
		// The launch click tests this, so it depends on lvlMaxAvailable having been set.
		return this.currentLvl <= lvlMaxAvailable;
	}
	
	//-------------------------------------------------------------------------
	
	protected void initializeView()
	{
		// Records the constructing thread in MainView, which runOnUiThread later compares against.
		super.initializeView();
		
		final Vibrator vib = ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE));
		// Inflated with no root, so the layout params are assigned when addView attaches it at the
		// end.
		View lvlMenuView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lvl_layout, null);
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Interface/Fonts/PoetsenOne-Regular.ttf");
        
        ((TextView)lvlMenuView.findViewById(R.id.labLvl)).setTypeface(tf);
        ((TextView)lvlMenuView.findViewById(R.id.labLaunch)).setTypeface(tf);

		lvlMenuView.findViewById(R.id.btLeft).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				vib.vibrate(50);
				// The click that follows a long press only stops the repeat, so releasing the
				// finger after holding adds no extra step.
				if(timerRunning)
				{
					timer.cancel();
					timer = null;
					timerRunning = false;
				}
				else
				{
					onChooseLvlClick("left");
				}
			}
		});
		
		lvlMenuView.findViewById(R.id.btLeft).setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				TimerTask timerTask = new TimerTask()
				{
					@Override
					public void run()
					{
						// A finger that slides off the button ends the press with no click, so
						// the repeat stops itself here.
						if(v.isPressed())
						{
							onChooseLvlClick("left");
						}
						else
						{
							timer.cancel();
							timer = null;
							timerRunning = false;
						}
					}
				};
				// Replaces the field with a fresh Timer, because a cancelled Timer cannot schedule
				// new tasks.
				timer = new Timer();
				// The first step comes after 125 ms, then one step every 125 ms until the
				// following click cancels it or the press ends.
				timer.schedule(timerTask, 125,125);
				timerRunning = true;
				
				// Returning false keeps the click delivered on release, which is what stops the
				// timer while the finger is still on the button.
				return false;
			}
		});
		
		// The right arrow mirrors the left arrow, with the same vibration, repeat-stop rule and
		// 125 ms timer, but it steps upward.
		lvlMenuView.findViewById(R.id.btRight).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				vib.vibrate(50);
				if(timerRunning)
				{
					timer.cancel();
					timer = null;
					timerRunning = false;
				}
				else
				{
					onChooseLvlClick("right");
				}
			}
		});
		
		lvlMenuView.findViewById(R.id.btRight).setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				TimerTask timerTask = new TimerTask()
				{
					@Override
					public void run()
					{
						// The same slide-off check as the left arrow: once the press has ended,
						// the next tick cancels the repeat.
						if(v.isPressed())
						{
							onChooseLvlClick("right");
						}
						else
						{
							timer.cancel();
							timer = null;
							timerRunning = false;
						}
					}
				};
				timer = new Timer();
				timer.schedule(timerTask, 125,125);
				timerRunning = true;
				
				return false;
			}
		});
		
		// Only an unlocked level vibrates and switches the game state to inGame. Taps on a locked
		// level do nothing.
		lvlMenuView.findViewById(R.id.labLaunch).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(getIsLvlAvailable())
				{
					vib.vibrate(50);
					viewListener.stateGameMenuChangedEvent(ViewListener.eStateGameMenu.inGame);
				}
			}
		});
		
		addView(lvlMenuView);
	}
	
	/**
	 * Moves one level and wraps at both ends. With lvlMaxLvl 10, "left" from 1 gives 10 and
	 * "right" from 10 gives 1. Any string other than "left" counts as right. This can run on the
	 * Timer thread, so the listener call is not on the UI thread.
	 */
	private void onChooseLvlClick(String wich)
	{
		if(wich.equals("left"))
		{
			if(currentLvl > 1)
			{
				currentLvl -= 1;
			}
			else
			{
				currentLvl = lvlMaxLvl;
			}
		}
		else
		{
			if(currentLvl < lvlMaxLvl)
			{
				currentLvl += 1;
			}
			else
			{
				currentLvl = 1;
			}
		}
		// The listener gets a zero-based index, so level 1 is reported as 0.
		viewListener.lvlChangedEvent(currentLvl - 1);
		
		updateLabLvl(String.format("%s %02d",getResources().getString(R.string.labLevel), currentLvl));
	}
	
	private void updateLabLvl(final String newTxt)
	{
		// Posted when the call comes from a Timer tick, because views may only be changed on the
		// thread that created them.
		this.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
		    	Shader textShader;
		    	TextView labLvl = ((TextView)findViewById(R.id.frameParent).findViewById(R.id.labLvl));
		    	TextView labLaunch = ((TextView)findViewById(R.id.frameParent).findViewById(R.id.labLaunch));
		        labLvl.setText(newTxt);
		        
		        // Orange gradient and the normal background for a level that can be launched, grey
		        // gradient and the disabled background otherwise.
		        if(currentLvl <= lvlMaxAvailable)
		        {
		        	// The gradient runs from y 0 to y 75 in the text's coordinates, and CLAMP
		        	// keeps the end colour below that.
		        	textShader=new LinearGradient(0, 0, 0, 75, Color.parseColor("#ffff4b00"), Color.parseColor("#ffffaf00"), Shader.TileMode.CLAMP);
		        	labLaunch.setBackgroundResource(R.drawable.background_bt);
		        }
		        else
		        {
		        	textShader=new LinearGradient(0, 0, 0, 75, Color.parseColor("#ff646464"), Color.parseColor("#ffe1e1e1"), Shader.TileMode.CLAMP);
		        	labLaunch.setBackgroundResource(R.drawable.background_bt_disabled);
		        }
		        
		        labLvl.getPaint().setShader(textShader);  
            }
        });
	}
	
	/**
	 * Sets the gravity of frameLvl inside its FrameLayout parent. Text rows use TOP and the cadena
	 * image uses CENTER.
	 */
	private void changeGravityFramelvl(final int gravity)
	{
		this.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
            	LinearLayout linearLayout = ((LinearLayout)findViewById(R.id.frameParent).findViewById(R.id.scrollFrameLvl).findViewById(R.id.frameLvl));
            	FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)linearLayout.getLayoutParams();
            	if(layoutParams.gravity != gravity)
            	{
            		layoutParams.gravity = gravity;
            	}
            }
        });
	}
	
	/**
	 * Empties the list area, for example before it is filled again for another level.
	 */
	public void clearFrameLvl()
	{
	    runOnUiThread(new Runnable()
	    {
	        @Override
	        public void run()
	        {
	        	LinearLayout frameLvl = (LinearLayout)findViewById(R.id.frameParent).findViewById(R.id.scrollFrameLvl).findViewById(R.id.frameLvl);

	    		if(frameLvl.getChildCount() > 0)
	    		{
	    			frameLvl.removeAllViews();
	    		}
	        }
	    });
	}
	
	/**
	 * Adds one row to the list area, either plain text or text with the star image. Each call adds
	 * one more row, so clearFrameLvl is needed to start a fresh list.
	 */
	public void updateTxtLvl(final String newText, final boolean withImage)
	{
	    runOnUiThread(new Runnable()
	    { 
	        @Override
	        public void run()
	        {
	        	// Already on the UI thread here, so this nested runOnUiThread call runs at once
	        	// rather than being posted.
	        	changeGravityFramelvl(Gravity.TOP);
	        	
	    		if(withImage)
	    		{
	    			// withImage adds the star image beside the text.
	    			TextViewImage textViewImage  = new TextViewImage(getContext());
	    			Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "Interface/Fonts/PoetsenOne-Regular.ttf");
	    			
	    			textViewImage.setTextSize(GeneralTools.getValueByTypeScreen(30,getResources().getConfiguration()));
	    			textViewImage.setText(newText);
	    			textViewImage.setTextMargin(5);
	    			textViewImage.setImageMargin((int)GeneralTools.getValueByTypeScreen(10,getResources().getConfiguration()));
	    			textViewImage.setTypeface(typeface);
	    			textViewImage.setTextColor(Color.BLACK);
	    			textViewImage.setImage(R.drawable.star);
	    			textViewImage.setTextGravity(Gravity.TOP);
	    			
	    	    	((LinearLayout)findViewById(R.id.frameParent).findViewById(R.id.scrollFrameLvl).findViewById(R.id.frameLvl)).addView(textViewImage);
	    		}
	    		else
	    		{
	    			TextView textView = new TextView(getContext());
	    			Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "Interface/Fonts/PoetsenOne-Regular.ttf");
	    			
	    			textView.setTextSize(GeneralTools.getValueByTypeScreen(30,getResources().getConfiguration()));
	    			textView.setText(newText);
	    			textView.setTypeface(typeface);
	    			textView.setTextColor(Color.BLACK);

	    			((LinearLayout)findViewById(R.id.frameParent).findViewById(R.id.scrollFrameLvl).findViewById(R.id.frameLvl)).addView(textView);
	    			// A new TextView gets LayoutParams only when addView attaches it, so the
	    			// margins can be set only after that call.
	    			LinearLayout.LayoutParams params =  (LinearLayout.LayoutParams)textView.getLayoutParams();
	    			params.setMargins(10, 5, 5, 5);
	    			textView.setLayoutParams(params);
	    		}
	        }
	    });
	}
	
	/**
	 * Adds the cadena image, filling the parent width and height, to the list area and centres
	 * that area vertically.
	 */
	public void buildCadena()
	{
		this.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
            	ImageView imageView = new ImageView(getContext());
            	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            	params.gravity = Gravity.CENTER;
            	imageView.setLayoutParams(params);
            	imageView.setImageResource(R.drawable.cadena);
            	imageView.setAdjustViewBounds(true);
            	
            	changeGravityFramelvl(Gravity.CENTER);
            	
            	((LinearLayout)findViewById(R.id.frameParent).findViewById(R.id.scrollFrameLvl).findViewById(R.id.frameLvl)).addView(imageView);
            }
        });
	}
}
