/*
 * Draws floating score texts over the game. Each text is placed centred on a given point and then
 * moved a step each frame toward the end position (endPosX, endPosY). A text is removed once a
 * step no longer moves it down the screen. The speed is half the view height per second, measured
 * on the first layout. Every call that changes views goes through runOnUiThread, so game-loop
 * threads may call it.
 */
package view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pribelix.crushit.R;
import com.jme3.math.Vector2f;

import tools.GeneralTools;

public class Score extends FrameLayout
{
	private FrameLayout frameBonus;
	private Typeface typeface_def;
	private float speedPerSec;
	/**
	 * The target of every floating text, in the same translation coordinates that the texts use.
	 */
	private float endPosX;
	private float endPosY;
	
	private Handler mHandler = new Handler();
	private Thread uiThread;
	
	public Score(Context context)
	{
		super(context);
		View scoreView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.score_layout, null);
		this.frameBonus = (FrameLayout)scoreView.findViewById(R.id.frameBonusScore);

        this.typeface_def = Typeface.createFromAsset(getContext().getAssets(), "Interface/Fonts/gargle bd it.ttf");
        
        this.uiThread = Thread.currentThread();
        
        addView(scoreView);
        
		final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			private boolean isPositioned = false;
			
			public void onGlobalLayout()
			{
				if(!isPositioned)
				{
					// Half the height per second: with a height of 1000 px, a 0.016 s frame moves
					// a text 8 px.
					speedPerSec = getHeight() / 2;
					isPositioned = true;
				}
			}
			
		});
	}
	
	public void setEndPosX(float value)
	{
		if(this.endPosX != value)
		{
			this.endPosX = value;
		}
	}
	
	public void setEndPosY(float value)
	{
		if(this.endPosY != value)
		{
			this.endPosY = value;
		}
	}
	
	/**
	 * The position's y is measured from the bottom. A text starting with "+" is shown orange, and
	 * any other text is shown red.
	 */
	public void addTextView(final Vector2f positionTextView, final String txt)
	{
		this.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
				final TextView textView = new TextView(getContext());
		        textView.setText(txt);

		        textView.setTextSize(GeneralTools.getValueByTypeScreen(30,getResources().getConfiguration()));
		        textView.setTypeface(typeface_def);
		        
		        FrameLayout.LayoutParams paramsExample = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		        textView.setLayoutParams(paramsExample);
		        
		        frameBonus.addView(textView);
		        
		        final ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
		        
		        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
				{
					private boolean isPositioned = false;
					
					public void onGlobalLayout()
					{
						if(!isPositioned)
						{
							float posX = positionTextView.x;
							// Flips y to count from the top and then centres the text. With a
							// height of 1000, point (200, 300) and a 100 by 40 text, the
							// translation is (150, 680).
							float posY = getHeight() - positionTextView.y;
							posX = posX - textView.getWidth()/2;
							posY = posY - textView.getHeight()/2;
							textView.setTranslationX(posX);
							textView.setTranslationY(posY);
							
							isPositioned = true;
							// The isPositioned flag already limits the placement to the first
							// layout in which the text has a size.
							frameBonus.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
					}
				});
		        
		        if(txt.startsWith("+"))
				{
		        	textView.setTextColor(Color.argb(255, 239, 155,15));
				}
				else
				{
					textView.setTextColor(Color.RED);
				}
            }
        });
	}
	
	public void removeAllTextview()
	{
		this.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
				frameBonus.removeAllViews();
            }
        });
	}

	/**
	 * Same routing as MainView.runOnUiThread, using the thread that ran this constructor.
	 */
	private void runOnUiThread(Runnable action)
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
	
	/**
	 * tpf is the frame time in seconds. Each text moves coef = tpf * speedPerSec pixels along the
	 * unit vector toward the end point.
	 */
	public void updatePositionTextView(final float tpf)
	{
		this.runOnUiThread(new Runnable()
        {	
            @Override
            public void run()
            {
		        // The loop runs from the last child to the first, so removing a child does not
		        // shift the children still to be visited.
		        for(int cpt=frameBonus.getChildCount()-1;cpt>=0;cpt--)
		        {
		        	// Only addTextView adds children here, so each child is a TextView.
		        	TextView textView = (TextView)frameBonus.getChildAt(cpt);
		        	
		        	double longueur = Math.pow(endPosX - textView.getTranslationX(), 2) + Math.pow(endPosY - textView.getTranslationY(), 2);
		        	longueur = Math.sqrt(longueur);
		        	double normalizeX = (endPosX - textView.getTranslationX()) / longueur;
		        	double normalizeY = (endPosY - textView.getTranslationY()) / longueur;
		        	float coef = tpf * speedPerSec;
		        	double posX = textView.getTranslationX() + coef * normalizeX;
		        	double posY = textView.getTranslationY() + coef * normalizeY;
		        	
		        	// A text is dropped when the step does not increase its y, which means it does
		        	// not move further down toward the end point.
		        	if(textView.getTranslationY() >= posY)
		        	{
		        		frameBonus.removeView(textView);
		        	}
		        	else
		        	{
		        		textView.setTranslationX((float)posX);
		        		textView.setTranslationY((float)posY);
		        	}
		        }
            }
        });
	}
}
