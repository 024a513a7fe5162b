/*
 * Builds a dialog in code holding a DatePicker, a 24-hour TimePicker and a confirm label, with
 * both pickers seeded from the given "yyyy-MM-dd HH:mm" text or from the current moment.
 * showSpecificTime should be set before show, because show reads it to decide whether the
 * TimePicker joins the layout. The click handler reads it again when it picks the format. Confirm
 * dismisses the dialog, builds a Calendar from the wheels, formats it and passes the string to the
 * ResultHandler given at construction.
 */
package com.zenlavex.homemate.view.custom.datetimepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zenlavex.homemate.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dialog to pick a date (and, with showSpecificTime, a time of day); confirm hands the choice to
 * the ResultHandler as "yyyy-MM-dd HH:mm" (or "yyyy-MM-dd").
 */
public class CustomDatePicker {
    private static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_DATE = "yyyy-MM-dd";

    private final Context context;
    private final ResultHandler handler;
    private boolean showSpecificTime = false;
    private boolean isLoop = true;

    public CustomDatePicker(Context context, ResultHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void showSpecificTime(boolean show) {
        showSpecificTime = show;
    }

    /**
     * Kept for callers: whether the wheels wrap around from the last value to the first.
     */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    /**
     * @param time the time shown first, "yyyy-MM-dd HH:mm"; now when it cannot be read
     */
    public void show(String time) {
        final Calendar calendar = Calendar.getInstance();
        try {
            // Locale.US keeps the parsed and formatted digits ASCII whatever the device locale. A
            // date-only string fails this pattern and leaves the calendar at now, and a null time
            // arrives here as NullPointerException.
            calendar.setTime(new SimpleDateFormat(FORMAT_DATE_TIME, Locale.US).parse(time));
        } catch (ParseException | NullPointerException e) {
            // now
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        // Calendar.MONTH is zero-based, which is the month numbering DatePicker.updateDate
        // expects, so it is passed without adjustment.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        root.addView(datePicker);
        // The TimePicker is created even when it is not added, so the click handler can always
        // refer to it; its values are read only when showSpecificTime is set.
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        if (showSpecificTime) {
            root.addView(timePicker);
        }
        TextView confirm = new TextView(context);
        // Converts 16dp to pixels by screen density, e.g. density 2.0 gives 32 pixels of padding
        // on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        confirm.setPadding(padding, padding, padding, padding);
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // picked starts at now, and set overwrites year through second; the leftover
                // milliseconds never reach the output because neither format shows them.
                Calendar picked = Calendar.getInstance();
                picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        showSpecificTime ? timePicker.getHour() : 0, showSpecificTime ? timePicker.getMinute() : 0, 0);
                String format = showSpecificTime ? FORMAT_DATE_TIME : FORMAT_DATE;
                handler.handle(new SimpleDateFormat(format, Locale.US).format(picked.getTime()));
            }
        });
        root.addView(confirm);
        dialog.setContentView(root);
        dialog.show();
    }

    public interface ResultHandler {
        void handle(String time);
    }
}
