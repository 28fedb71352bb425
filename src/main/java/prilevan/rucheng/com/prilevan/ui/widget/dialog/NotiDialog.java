/*
 * Loads the dialog_noti layout, sets the message, and keeps the know button and the cancel and
 * confirm pair as fields whose visibility oneButton switches. Every click listener goes through
 * dismissing, which closes the dialog first and then runs the caller's listener, if there is one.
 */
package prilevan.rucheng.com.prilevan.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import prilevan.rucheng.com.prilevan.R;

/**
 * A message with cancel and confirm buttons, or with one button once its text or listener is
 * set; each button also closes the dialog.
 */
public class NotiDialog extends Dialog {
    /**
     * Protected so a subclass can fill it; this class never changes its text or visibility.
     */
    protected final TextView title;
    private final TextView know;
    private final TextView negative;
    private final TextView positive;

    public NotiDialog(Context context, String contentStr) {
        super(context, R.style.TranDialog);
        setContentView(R.layout.dialog_noti);
        title = (TextView) findViewById(R.id.notiTitle);
        ((TextView) findViewById(R.id.notiContent)).setText(contentStr);
        know = (TextView) findViewById(R.id.notiKnow);
        negative = (TextView) findViewById(R.id.notiNegative);
        positive = (TextView) findViewById(R.id.notiPositive);
        // Installing null listeners here means each button closes the dialog even if the caller
        // never sets one.
        setKnowListener(null);
        setNegativeListener(null);
        setPositiveListener(null);
        know.setVisibility(View.GONE);
    }

    public void setKnowButtonText(String text) {
        know.setText(text);
        oneButton();
    }

    public void setKnowListener(View.OnClickListener l) {
        know.setOnClickListener(dismissing(l));
        // A null listener still makes the button close the dialog, but the two-button layout
        // stays.
        if (l != null) {
            oneButton();
        }
    }

    /**
     * Nothing in this class shows the pair again once it is hidden.
     */
    private void oneButton() {
        know.setVisibility(View.VISIBLE);
        negative.setVisibility(View.GONE);
        positive.setVisibility(View.GONE);
    }

    public void setNegativeListener(View.OnClickListener l) {
        negative.setOnClickListener(dismissing(l));
    }

    public void setPositiveListener(View.OnClickListener l) {
        positive.setOnClickListener(dismissing(l));
    }

    private View.OnClickListener dismissing(final View.OnClickListener l) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (l != null) {
                    l.onClick(v);
                }
            }
        };
    }
}
