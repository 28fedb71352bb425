package prilevan.rucheng.com.prilevan.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * The slide puzzle: a piece moved from the left edge must come to rest on its gap.
 */
public class DouYuView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private onPuzzleListener puzzleListener;
    /**
     * Where the gap starts, as a fraction of the width the piece can travel.
     */
    private float gapFraction;
    private int moved;

    public DouYuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reSet();
    }

    private int pieceSize() {
        return getHeight() / 3;
    }

    private int travel() {
        return getWidth() - pieceSize();
    }

    private int gapLeft() {
        return (int) (gapFraction * travel());
    }

    /**
     * The distance of one step when the whole travel is split into max steps.
     */
    public float getAverageDistance(int max) {
        return (float) travel() / max;
    }

    public void setUnitMoveDistance(float distance) {
        moved = (int) Math.min(distance, travel());
        invalidate();
    }

    /**
     * Within a tenth of the piece of the gap is a success.
     */
    public void testPuzzle() {
        if (puzzleListener == null) {
            return;
        }
        if (Math.abs(moved - gapLeft()) <= Math.max(1, pieceSize() / 10)) {
            puzzleListener.onSuccess();
        } else {
            puzzleListener.onFail();
        }
    }

    public void setPuzzleListener(onPuzzleListener listener) {
        puzzleListener = listener;
    }

    /**
     * A new gap, in the right half, and the piece back at the left edge.
     */
    public void reSet() {
        gapFraction = 0.5f + random.nextFloat() * 0.5f;
        moved = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = pieceSize();
        int top = (getHeight() - size) / 2;
        canvas.drawColor(Color.rgb(0x90, 0xCA, 0xF9));
        paint.setColor(Color.rgb(0x42, 0x42, 0x42));
        canvas.drawRect(gapLeft(), top, gapLeft() + size, top + size, paint);
        paint.setColor(Color.rgb(0xFF, 0xB3, 0x00));
        canvas.drawRect(moved, top, moved + size, top + size, paint);
    }

    public interface onPuzzleListener {
        void onSuccess();

        void onFail();
    }
}
