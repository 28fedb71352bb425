/*
 * After NotiDialog builds the layout, sets the protected title view's text and makes it visible.
 */
package prilevan.rucheng.com.prilevan.ui.widget.dialog;

import android.content.Context;
import android.view.View;

/**
 * NotiDialog with a title over the message.
 */
public class UpDialog extends NotiDialog {

    public UpDialog(Context context, String titleStr, String contentStr) {
        super(context, contentStr);
        title.setText(titleStr);
        title.setVisibility(View.VISIBLE);
    }
}
