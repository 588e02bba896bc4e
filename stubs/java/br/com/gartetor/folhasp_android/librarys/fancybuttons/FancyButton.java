// Stand-in for the FancyButtons library's FancyButton (librarys.fancybuttons): a button made of a
// layout holding one centred TextView, whose text and text colour come from the layout attributes
// fb_text and fb_textColor (res/values/attrs_fancybutton.xml); the button's colour is its background.
package br.com.gartetor.folhasp_android.librarys.fancybuttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.gartetor.folhasp_android.R;

public class FancyButton extends LinearLayout {

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        TextView textView = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FancyButton);
        textView.setText(a.getString(R.styleable.FancyButton_fb_text));
        if (a.hasValue(R.styleable.FancyButton_fb_textColor)) {
            textView.setTextColor(a.getColor(R.styleable.FancyButton_fb_textColor, 0));
        }
        a.recycle();
        addView(textView);
    }
}
