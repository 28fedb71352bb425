/*
 * Bottom sheet offering camera, album, local-image and exit buttons, whose click handlers the
 * caller attaches through chainable setters. Every constructor runs init to build the window and
 * buttons, so the setters can be called right after construction. setToAlbum builds an image-pick
 * chooser and hands it, with REQUEST_CODE_ALBUM, to the caller's listener, which starts the
 * activity and later matches the result by that code. The two path fields only hold values for the
 * caller.
 */
package prilevan.rucheng.com.prilevan.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import prilevan.rucheng.com.prilevan.App;
import prilevan.rucheng.com.prilevan.R;

public class SelectImageDialog extends Dialog {

	/**
	 * Request codes for telling apart the activity results that this dialog's flows start.
	 */
	public static int REQUEST_CODE_CAMERA = 1;
	public static int REQUEST_CODE_ALBUM = 2;
	public static int REQUEST_CODE_DEAL_PIC = 3;


	private LinearLayout ly_select_image;
	private Context mContext;

	private Button cameraBtn;
	private Button albumBtn;
	private Button localBtn;
	private Button exitBtn;

	private String imageZipPath;
	private String imageSrcPath;

	public SelectImageDialog(Context context, String contentStr) {
		super(context, R.style.TranDialog);
		this.mContext = context;
		init();
	}

	public SelectImageDialog(Context context, String title, String contentStr) {
		super(context, R.style.TranDialog);
		this.mContext = context;
		init();
	}

	public SelectImageDialog(Context context) {
		super(context, R.style.TranDialog);
		this.mContext = context;
		init();
	}

	public SelectImageDialog(Context context, int theme, String contentStr) {
		super(context, theme);
		this.mContext = context;
		init();
	}

	/**
	 * The window is sized to App's WIDTH, pinned to the bottom with the input-method slide
	 * animation, dims what is behind it and closes on an outside touch.
	 */
	public void init() {
		ly_select_image = (LinearLayout) View.inflate(mContext, R.layout.select_image_dialog_layout, null);
		setContentView(ly_select_image);
		Window mWindow = getWindow();
		mWindow.setWindowAnimations(android.R.style.Animation_InputMethod);
		WindowManager.LayoutParams lp_login = mWindow.getAttributes();
		lp_login.width = App.getInstrance().WIDTH;
		lp_login.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setAttributes(lp_login);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setCanceledOnTouchOutside(true);
		cameraBtn = (Button) ly_select_image.findViewById(R.id.taking_pictures);
		albumBtn = (Button) ly_select_image.findViewById(R.id.taking_img);
		localBtn = (Button) ly_select_image.findViewById(R.id.local_img);
		exitBtn = (Button) ly_select_image.findViewById(R.id.exit_img);
		localBtn.setVisibility(View.GONE);//默认隐藏本地图片按钮
		// Default exit behaviour; setExitBtnListener replaces this listener, so a custom exit
		// handler must call dismiss itself if the dialog should close.
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * A null handler leaves the current listener in place; a non-null one is wrapped and called
	 * with the clicked view. Returns this so the setters can be chained.
	 */
	public SelectImageDialog setCameraBtnListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			cameraBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onClick.onClick(v);
				}
			});
		}
		return this;
	}

	public SelectImageDialog setAlbumBtnListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			albumBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onClick.onClick(v);
				}
			});
		}
		return this;
	}

	/**
	 * The local button starts hidden, so its handler only fires once the caller makes the button
	 * visible.
	 */
	public SelectImageDialog setLocalBtnListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			localBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onClick.onClick(v);
				}
			});
		}
		return this;
	}

	public SelectImageDialog setExitBtnListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			exitBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onClick.onClick(v);
				}
			});
		}
		return this;
	}

    public void setToCamera(OnStartActivityResultListener listener){
	}

	public void setToAlbum(OnStartActivityResultListener listener){
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		if (listener != null) {
			listener.onStartActivityForResultCallBack(
					Intent.createChooser(intent, mContext.getResources().getString(R.string.sel_pic)),
					REQUEST_CODE_ALBUM);
		}
	}

	/**
	 * 回调：由调用方启动选择图片的Activity
	 */
	public interface OnStartActivityResultListener {
		void onStartActivityForResultCallBack(Intent intent, int requestCode);
	}

	public String getImageZipPath() {
		return imageZipPath;
	}

	public void setImageZipPath(String imageZipPath) {
		this.imageZipPath = imageZipPath;
	}

	public String getImageSrcPath() {
		return imageSrcPath;
	}

	public void setImageSrcPath(String imageSrcPath) {
		this.imageSrcPath = imageSrcPath;
	}


}
