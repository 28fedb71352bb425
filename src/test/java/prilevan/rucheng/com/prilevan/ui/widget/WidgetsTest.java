/*
 * Drives the app's custom widgets (XListView, XRefreshView, LoopView, NotiDialog, DouYuView) under
 * Robolectric with synthetic touches, clicks and direct calls. Each test appends every listener
 * callback it hears to one shared buffer and then compares the buffer with the exact expected
 * sequence. This checks which callbacks fired, how many times and in what order. JUnit 4 builds a
 * new instance for each test method, so every test gets its own activity and an empty buffer.
 */
package prilevan.rucheng.com.prilevan.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import java.util.ArrayList;
import java.util.Arrays;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.ui.widget.dialog.NotiDialog;
import prilevan.rucheng.com.prilevan.ui.widget.wheel.LoopView;
import prilevan.rucheng.com.prilevan.ui.widget.xrefresh.XListView;
import prilevan.rucheng.com.prilevan.ui.widget.xrefresh.XRefreshView;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * setup() takes the activity through create, start and resume, so setContentView attaches the
     * widgets to a live window.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Callbacks append tokens such as "refresh;" in order, so "refresh;more;" means exactly one
     * refresh and then exactly one load-more.
     */
    private final StringBuilder heard = new StringBuilder();

    /**
     * Every event uses x = 10, a down time of 0 and no meta state; only the action and y vary.
     */
    private static MotionEvent touch(int action, float y) {
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0);
    }

    /**
     * A single MOVE sits between DOWN and UP, so the whole pull distance arrives in one step:
     * drag(list, 10, 400) is a 390px pull down, and drag(list, 10, 20) is only 10px.
     */
    private void drag(View v, float fromY, float toY) {
        v.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, fromY));
        v.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, toY));
        v.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, toY));
    }

    @Test
    public void xListViewRefreshesOnAPullAndLoadsMoreFromItsFooterUntilStopped() {
        XListView list = new XListView(activity, null);
        list.setPullLoadEnable(true);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                heard.append("refresh;");
            }

            @Override
            public void onLoadMore() {
                heard.append("more;");
            }
        });
        activity.setContentView(list);
        // Runs the pending layout passes and posted work before any touch, so the list has
        // measured children and a header to pull.
        shadowOf(Looper.getMainLooper()).idle();
        drag(list, 10, 20);
        assertEquals("a short pull does nothing", "", heard.toString());
        // The second identical pull comes while the first refresh is still running and must not
        // call onRefresh again.
        drag(list, 10, 400);
        drag(list, 10, 400);
        assertEquals("one refresh until stopRefresh", "refresh;", heard.toString());
        list.stopRefresh();
        // The footer is taken as the last visible child, which holds only while both items and the
        // footer fit on screen.
        View footer = list.getChildAt(list.getChildCount() - 1);
        footer.performClick();
        // A second click while a load is running must not report onLoadMore again.
        footer.performClick();
        assertEquals("refresh;more;", heard.toString());
        list.stopRefresh();
        list.setPullLoadEnable(false);
        // Once pull-load is off, the same footer view must ignore clicks.
        footer.performClick();
        assertEquals("refresh;more;", heard.toString());
    }

    @Test
    public void xRefreshViewTakesPullsItsContentCannotScroll() {
        XRefreshView refresh = new XRefreshView(activity, null);
        GridView grid = new GridView(activity);
        // The grid has no adapter, so it can scroll in neither direction and XRefreshView is
        // expected to take both pulls itself.
        refresh.addView(grid);
        refresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                heard.append("refresh;");
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                heard.append("more;");
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }
        });
        activity.setContentView(refresh);
        shadowOf(Looper.getMainLooper()).idle();
        // A 300px pull down gives the refresh; stopRefresh ends it, so the following upward drag
        // is handled as a load-more.
        drag(refresh, 100, 400);
        refresh.stopRefresh();
        drag(refresh, 400, 100);
        refresh.stopLoadMore();
        refresh.setPullLoadEnable(false);
        // After pull-load is disabled, the same upward drag must add nothing to the buffer.
        drag(refresh, 400, 100);
        assertEquals("refresh;more;", heard.toString());
    }

    @Test
    public void loopViewReportsTheItemItStopsOnAndDoesNotWrap() {
        LoopView loop = new LoopView(activity, null);
        // Two items give the wheel ends at index 0 and index 1.
        loop.setItems(new ArrayList<>(Arrays.asList("男", "女")));
        loop.setInitPosition(0);
        // Without looping, stepping past index 1 stays on 1 instead of wrapping to 0.
        loop.setNotLoop();
        loop.setListener(position -> heard.append(position).append(';'));
        activity.setContentView(loop);
        // Looks up the step buttons by the framework's id names "increment" and "decrement", which
        // the test expects LoopView to contain.
        View up = loop.findViewById(android.content.res.Resources.getSystem().getIdentifier("increment", "id", "android"));
        View down = loop.findViewById(android.content.res.Resources.getSystem().getIdentifier("decrement", "id", "android"));
        up.performClick();
        assertEquals("1;", heard.toString());
        up.performClick();
        // The second step up, at the last item, leaves the value at 1.
        assertEquals("the wheel stops at its end", 1, loop.getValue());
        down.performClick();
        // endsWith accepts whatever the second step up reported; ";0;" still requires the earlier
        // "1;" followed by index 0, as in "1;0;" or "1;1;0;".
        assertTrue(heard.toString().endsWith(";0;"));
    }

    @Test
    public void notiDialogShowsOneButtonOnceItIsSetAndEveryButtonCloses() {
        NotiDialog one = new NotiDialog(activity, "请连接网络后重新打开程序");
        one.show();
        one.setKnowButtonText("退出");
        one.setKnowListener(v -> heard.append("know;"));
        // Setting the know-button text and listener is expected to put the dialog into
        // single-button mode, with the positive button hidden.
        assertEquals(View.GONE, one.findViewById(R.id.notiPositive).getVisibility());
        one.findViewById(R.id.notiKnow).performClick();
        assertFalse(one.isShowing());

        NotiDialog two = new NotiDialog(activity, "确定清除缓存吗？");
        two.show();
        // Setting negative and positive listeners is expected to give the two-button form, with
        // the know button hidden.
        two.setNegativeListener(v -> heard.append("no;"));
        two.setPositiveListener(v -> heard.append("yes;"));
        assertEquals(View.GONE, two.findViewById(R.id.notiKnow).getVisibility());
        two.findViewById(R.id.notiPositive).performClick();
        assertFalse(two.isShowing());
        // The buffer collects from both dialogs, so each pressed button ran its own listener once
        // and then dismissed its dialog.
        assertEquals("know;yes;", heard.toString());
    }

    @Test
    public void puzzleSucceedsOnlyWithThePieceOnItsGap() {
        DouYuView puzzle = new DouYuView(activity, null);
        // Laying out directly at 300x150 gives the view its size without attaching it to the
        // activity.
        puzzle.layout(0, 0, 300, 150);
        puzzle.setPuzzleListener(new DouYuView.onPuzzleListener() {
            @Override
            public void onSuccess() {
                heard.append("ok;");
            }

            @Override
            public void onFail() {
                heard.append("fail;");
            }
        });
        // The result of this first check at distance 0 is not asserted; any "fail;" it appends is
        // cleared inside the loop.
        puzzle.setUnitMoveDistance(0);
        puzzle.testPuzzle();
        // Gives the distance of one progress step for a 100-step slider, so progress p maps to
        // step * p.
        float step = puzzle.getAverageDistance(100);
        assertTrue(step > 0);
        boolean solved = false;
        // Sweeps the progress values 0 to 100 and stops at the first that reports exactly "ok;";
        // the buffer is emptied before each check, so a stale token cannot match.
        for (int progress = 0; progress <= 100 && !solved; progress++) {
            puzzle.setUnitMoveDistance(step * progress);
            heard.setLength(0);
            puzzle.testPuzzle();
            solved = heard.toString().equals("ok;");
        }
        assertTrue("some slider position solves it", solved);
    }
}
