/*
 * Shows or hides its right compound drawable to follow the text: a watcher shows the clear icon
 * whenever the length is above zero. A touch released over that icon empties the field, which in
 * turn hides the icon again.
 */
package prilevan.rucheng.com.prilevan.ui.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import prilevan.rucheng.com.prilevan.R;

/**
 * An EditText that shows a clear mark at its right end while it holds text; a tap on the mark
 * empties it.
 */
public class CleanableEditText extends EditText {
    private final Drawable clear;

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clear = getResources().getDrawable(R.drawable.edit_clear);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set once here to
        // its natural size.
        clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showClear(s.length() > 0);
            }
        });
        showClear(false);
    }

    private void showClear(boolean show) {
        Drawable[] d = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(d[0], d[1], show ? clear : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP counts, and only while the icon shows. The hit zone is the icon's width
        // to the left of the right padding: with width 600, padding 20 and icon 48, x from 532
        // counts. The event is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clear.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
