/*
 * Keeps the title, the time-wheel choice and the callback from its setters. Each time
 * showDateChooseDialog runs, it builds new wheels that start at the current date and time. The
 * title and timePickerGone are read while the dialog is built, so set them before showing it; the
 * callback is read only on confirm. The year and month wheels share one listener that fits the day
 * wheel to the chosen month.
 */
package prilevan.rucheng.com.prilevan.ui.widget.dialog.date;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Locale;

import prilevan.rucheng.com.prilevan.ui.widget.dialog.date.widget.OnWheelChangedListener;
import prilevan.rucheng.com.prilevan.ui.widget.dialog.date.widget.WheelView;

/**
 * Picks a date on year, month and day wheels, and a time on hour and minute wheels unless they
 * are gone; the choice is handed on as "yyyy-MM-dd" or "yyyy-MM-dd HH:mm".
 */
public class DateChooseWheelViewDialog {
    private final Context context;
    private DateChooseInterface dateChooseInterface;
    private boolean timePickerGone;
    private String title;

    public DateChooseWheelViewDialog(Context context) {
        this.context = context;
    }

    public void setDateChooseInterface(DateChooseInterface dateChooseInterface) {
        this.dateChooseInterface = dateChooseInterface;
    }

    public void setTimePickerGone(boolean gone) {
        timePickerGone = gone;
    }

    public void setDateDialogTitle(String title) {
        this.title = title;
    }

    public void showDateChooseDialog() {
        Calendar now = Calendar.getInstance();
        final WheelView year = new WheelView(context, 1900, now.get(Calendar.YEAR) + 10, now.get(Calendar.YEAR));
        // Calendar counts months from 0, so one is added to show 1 to 12.
        final WheelView month = new WheelView(context, 1, 12, now.get(Calendar.MONTH) + 1);
        // 31 is only a start; the listener's first run below narrows it to the current month.
        final WheelView day = new WheelView(context, 1, 31, now.get(Calendar.DAY_OF_MONTH));
        final WheelView hour = new WheelView(context, 0, 23, now.get(Calendar.HOUR_OF_DAY));
        final WheelView minute = new WheelView(context, 0, 59, now.get(Calendar.MINUTE));
        // A month or year change keeps the day within that month.
        OnWheelChangedListener days = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
                Calendar c = Calendar.getInstance();
                // Setting day 1 keeps the calendar from rolling into the next month; subtracting
                // one returns to Calendar's 0-based months.
                c.set(year.getValue(), month.getValue() - 1, 1);
                // A February gives 28, or 29 in a leap year. NumberPicker lowers a day above the
                // new maximum, so day 31 becomes 30 on moving to April.
                day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        year.addChangingListener(days);
        month.addChangingListener(days);
        // Runs once before showing so the day range fits from the start; the arguments are
        // ignored.
        days.onChanged(month, 0, 0);
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(year);
        wheels.addView(month);
        wheels.addView(day);
        if (!timePickerGone) {
            wheels.addView(hour);
            wheels.addView(minute);
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Locale.US keeps the digits ASCII; month 3 and day 7 are padded to 03 and
                        // 07.
                        String time = String.format(Locale.US, "%04d-%02d-%02d", year.getValue(), month.getValue(), day.getValue());
                        if (!timePickerGone) {
                            time += String.format(Locale.US, " %02d:%02d", hour.getValue(), minute.getValue());
                        }
                        if (dateChooseInterface != null) {
                            // The flag is true exactly when the string carries a time.
                            dateChooseInterface.getDateTime(time, !timePickerGone);
                        }
                    }
                })
                .show();
    }

    public interface DateChooseInterface {
        void getDateTime(String time, boolean longTimeChecked);
    }
}
