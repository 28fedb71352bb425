/*
 * Base tab fragment that ties itself to its host activity for back-key handling: onAttach casts
 * the host to BackHandlerInterface, onStart reports this fragment as the selected one, and
 * onBackPressed answers the host's query. It inflates no view of its own.
 */
package prilevan.rucheng.com.prilevan.ui.tab.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import prilevan.rucheng.com.prilevan.framework.base.KJFragment;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

public class TabAlbumBase extends KJFragment implements OnClickListener {
	protected View v = null;
	protected final String TAG = "TabAlbumBase";
	protected BackHandlerInterface backHandlerInterface;
	/**
	 * Set by the first onBackPressed call; nothing here resets it, so by default only one press
	 * per instance is consumed.
	 */
	protected boolean mHandledPress = false;
	protected PreferencesUtil preferencesUtil;
	protected RelativeLayout filter_actionbar;
	protected Dialog dialog;
	/**
	 * 返回键处理接口，由宿主Activity实现
	 */
	public interface BackHandlerInterface {

		public void setSelectedFragment(TabAlbumBase tabAlbum);
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// Returns no view; subclasses that show content override this.
		return null;
	}

	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e(TAG, "onAttach");
		try {
			// Casts getActivity() rather than the parameter; a host that does not implement the
			// interface fails here with a ClassCastException naming the requirement.
			backHandlerInterface = (BackHandlerInterface) getActivity();
		} catch (Exception e) {
			throw new ClassCastException("Hosting activity must implement BackHandlerInterface");
		}

	}

	@Override
	public void onStart() {

		super.onStart();

		// Mark this fragment as the selected Fragment.
		backHandlerInterface.setSelectedFragment(this);

	}

	/**
	 * 处理返回键按下事件，返回true表示已消费该事件。
	 * 
	 */
	public boolean onBackPressed() {
		// By default the first back press is consumed and later ones go to the host activity.
		// Subclasses override this to handle it their own way.
		if (!mHandledPress) {
			mHandledPress = true;
			return true;
		}
		return false;
	}

	/**
	 * Empty hook for subclasses to override; calling it here does nothing.
	 */
	protected void sendEmptyMessage(int MessageWhat) {

	}

}
