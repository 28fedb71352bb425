/*
 * Maps a string list onto NumberPicker values 0 to size minus one, so positions going in and
 * coming out are list indices. The constructor's hook reads the listener field on each change, so
 * setListener may be called at any time.
 */
package prilevan.rucheng.com.prilevan.ui.widget.wheel;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * A wheel of text items; the listener hears each item the wheel comes to rest on.
 */
public class LoopView extends NumberPicker {
    private OnItemSelectedListener listener;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null) {
                    listener.onItemSelected(newVal);
                }
            }
        });
    }

    public void setItems(ArrayList<String> items) {
        // The old labels are dropped before the range changes; an empty list gives a maximum of
        // -1, which NumberPicker rejects.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.size() - 1);
        setDisplayedValues(items.toArray(new String[0]));
    }

    public void setInitPosition(int position) {
        // Needs setItems first, which sets the range this value must fall in.
        setValue(position);
    }

    /**
     * The wheel stops at both ends instead of wrapping around.
     */
    public void setNotLoop() {
        setWrapSelectorWheel(false);
    }

    public void setTextSize(int sp) {
        // NumberPicker.setTextSize exists from Android Q and takes pixels; on older versions the
        // size stays as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            super.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        }
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
