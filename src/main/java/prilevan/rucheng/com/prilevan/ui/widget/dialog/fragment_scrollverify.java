/*
 * A dialog fragment that runs a slider puzzle check. Dragging the SeekBar moves the piece in the
 * DouYuView, and releasing the bar asks the view to test the puzzle. The view's success or fail
 * callback then fills the tip area and passes the outcome to the ScrollResult given through
 * setScrollResult.
 */
package prilevan.rucheng.com.prilevan.ui.widget.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.ui.widget.DouYuView;

public class fragment_scrollverify extends DialogFragment {
    private DouYuView mDY;
    private SeekBar mSeekBar;
    /**
     * Must be set before a puzzle test completes, since both puzzle callbacks call it directly.
     */
    private ScrollResult scrollResult;

    public void setScrollResult(ScrollResult scrollResult) {
        this.scrollResult = scrollResult;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No title and a transparent window background, so only the inflated layout's own drawing
        // shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_fragment_scrollverify, null);
        final LinearLayout ll_tip = (LinearLayout) view.findViewById(R.id.ll_tip);
        final ImageView iv_yanzheng_success = (ImageView) view.findViewById(R.id.iv_yanzheng_success);
        final TextView tv_extra = (TextView) view.findViewById(R.id.tv_extra);
        final TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
        mDY = (DouYuView) view.findViewById(R.id.dy_v);
        mSeekBar = (SeekBar) view.findViewById(R.id.sb_dy);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Distance is getAverageDistance(max) times progress; if that per-step value were
                // 3, progress 40 would place the piece at 120.
                mDY.setUnitMoveDistance(mDY.getAverageDistance(seekBar.getMax()) * progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The puzzle is tested only when the finger lifts, not on every progress change.
                mDY.testPuzzle();

            }
        });
        mDY.setPuzzleListener(new DouYuView.onPuzzleListener() {
            @Override
            public void onSuccess() {
                iv_yanzheng_success.setImageResource(R.drawable.scroll_success);
                tv_extra.setVisibility(View.GONE);
                tv_info.setText(R.string.yanzheng_success);
                tv_info.setTextColor(Color.GREEN);
                ll_tip.setVisibility(View.VISIBLE);
                // setProgress(0) also fires onProgressChanged, which sets the move distance back
                // to zero before the view itself is reset.
                mSeekBar.setProgress(0);
                mDY.reSet();
                dismiss();
                // Runs after dismiss, so the caller learns of success once the dialog is closing.
                scrollResult.OnSuccess();

            }

            @Override
            public void onFail() {
                iv_yanzheng_success.setImageResource(R.drawable.scroll_fail);
                tv_extra.setVisibility(View.VISIBLE);
                tv_info.setTextColor(Color.RED);
                tv_info.setText(R.string.yanzheng_fail);
                ll_tip.setVisibility(View.VISIBLE);
                // On failure only the slider is reset and the dialog stays open, so the user can
                // try again with the fail tip shown.
                mSeekBar.setProgress(0);
                scrollResult.OnFail();
            }
        });
        ImageView exit = (ImageView) view.findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the dialog; neither ScrollResult method is called.
                dismiss();
            }
        });
        return view;
    }

    /**
     * Outcome callback set through setScrollResult.
     */
    public interface ScrollResult {
        void OnSuccess();

        void OnFail();
    }
}
