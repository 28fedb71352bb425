/*
 * Bottom sheet with a non-looping wheel of two choices, 男 and 女. Scrolling the wheel updates
 * selString and sexType through the wheel's item listener. The caller reads them through
 * getSelString and getSexType and wires the confirm action itself via getOkBtn.
 */
package prilevan.rucheng.com.prilevan.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.ui.widget.wheel.LoopView;
import prilevan.rucheng.com.prilevan.ui.widget.wheel.OnItemSelectedListener;

import java.util.ArrayList;

public class SexDialog extends Dialog{

	private LinearLayout v;
	private Context mContext;
	private LoopView loopView;
	private TextView okBtn;
	/**
	 * Starts as REQUEST_CODE_MALE to match the wheel's initial position 0.
	 */
	private int sexType=1;
	public static int REQUEST_CODE_MALE = 1;
	public static int REQUEST_CODE_FEMALE = 2;
	public static int REQUEST_CODE_NUL = 0;
	private String[] texts= {"男","女"};
	private String selString;

	private OnResultListener listener;

	public void setListener(OnResultListener listener) {
		this.listener = listener;
	}

	public SexDialog(Context context) {
		super(context, R.style.TranDialog);
		this.mContext = context;
		init();
	}

	public SexDialog(Context context, int theme, String contentStr) {
		super(context, theme);
		this.mContext = context;
		init();
	}

	public SexDialog(Context context, String contentStr) {
		super(context, R.style.TranDialog);
		this.mContext = context;
		init();
	}

	public SexDialog(Context context, String title, String contentStr) {
		super(context, R.style.TranDialog);
		this.mContext = context;
		init();
	}

	public String getSelString() {
		return selString;
	}

	public void init(){
		v = (LinearLayout) View.inflate(mContext, R.layout.sexdialog, null);
		setContentView(v);
		// selString starts from a string resource, not from texts[0], until the wheel reports a
		// selection.
		selString=mContext.getResources().getString(R.string.nan);
		Window mWindow = getWindow();
		mWindow.setWindowAnimations(android.R.style.Animation_InputMethod);
		WindowManager.LayoutParams lp_login = mWindow.getAttributes();
		lp_login.width = WindowManager.LayoutParams.FILL_PARENT;
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setAttributes(lp_login);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setCanceledOnTouchOutside(true);
		okBtn=(TextView) v.findViewById(R.id.okBtn);
		loopView=(LoopView) v.findViewById(R.id.loopView);
		// The wheel takes a list, so texts is copied into one; it is final because the listener
		// below reads it.
		final ArrayList<String> list = new ArrayList<>();
		for (int i = 0; i < texts.length; i++) {
			list.add(texts[i]);
		}
		loopView.setItems(list);
		loopView.setInitPosition(0);
		loopView.setNotLoop();
		loopView.setTextSize(20);
		loopView.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				// Index maps to a code: 0 gives REQUEST_CODE_MALE (1), 1 gives REQUEST_CODE_FEMALE
				// (2), and any other index gives REQUEST_CODE_NUL (0). Picking the second row sets
				// selString to 女 and sexType to 2.
				selString=list.get(index);
				if (index==0){
					sexType=REQUEST_CODE_MALE;
				}else if (index==1){
					sexType=REQUEST_CODE_FEMALE;
				}else{
					sexType=REQUEST_CODE_NUL;
				}
				Log.d("SexDialog", "Item " + index );
			}
		});
	}

	/**
	 * Reflects the last wheel selection; read it when okBtn is clicked, because the dialog itself
	 * attaches no click handler to okBtn.
	 */
	public int getSexType() {
		return sexType;
	}

	public LoopView getLoopView() {
		return loopView;
	}

	public TextView getOkBtn() {
		return okBtn;
	}

	public interface OnResultListener{
		void onResultCallBack(String result);
	}
}
