/*
 * Lays out an image followed by a text in a horizontal row, both centred vertically. The
 * constructor builds the two children once, and every setter forwards to one of them.
 */
package controls;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Une ligne : une image suivie d'un texte.
 */
public class TextViewImage extends LinearLayout {

    private ImageView imageView;
    private TextView textView;

    public TextViewImage(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        textView = new TextView(context);
        // Adding the image first makes it child 0 and the text child 1, which is the order the
        // level tests read back.
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImage(int idRes) {
        imageView.setImageResource(idRes);
    }

    /**
     * The cast holds because both children were added with LinearLayout.LayoutParams. Editing the
     * params in place triggers no layout, hence the requestLayout that follows.
     */
    public void setImageMargin(int margin) {
        ((LayoutParams) imageView.getLayoutParams()).setMargins(margin, margin, margin, margin);
        imageView.requestLayout();
    }

    /**
     * Only the left and right margins are set, so the text keeps the row's vertical centring.
     */
    public void setTextMargin(int margin) {
        ((LayoutParams) textView.getLayoutParams()).setMargins(margin, 0, margin, 0);
        textView.requestLayout();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextSize(float size) {
        textView.setTextSize(size);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    public void setTextGravity(int gravity) {
        textView.setGravity(gravity);
    }
}
