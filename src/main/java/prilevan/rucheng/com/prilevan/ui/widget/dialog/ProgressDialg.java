/*
 * Progress dialog that cannot be cancelled by back or by an outside touch and shows a single title
 * label, built in onCreate from the stored title.
 */
package prilevan.rucheng.com.prilevan.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import prilevan.rucheng.com.prilevan.R;

public class ProgressDialg extends Dialog {
	private Context context;
	private String title;
	private TextView titleTv;
	private View view;

	public ProgressDialg(Context context, String title) {
		super(context, R.style.TranDialog);
		this.context = context;
		this.title = title;
	}

	/**
	 * Before onCreate has run titleTv is still null, so only the field is stored and getView
	 * applies it later; a null title leaves the shown text unchanged.
	 */
	public void setTitle(String title) {
		this.title = title;
		if (titleTv != null && title != null) {
			titleTv.setText(title);
		}
	}

	private View getView() {
		view = View.inflate(context, R.layout.dialog_progress, null);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		titleTv = (TextView) view.findViewById(R.id.title);
		titleTv.setText(title);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getView());
	}

}
