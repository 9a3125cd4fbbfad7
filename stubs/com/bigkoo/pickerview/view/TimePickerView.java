// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served by any registry): a dialog with
// Android's DatePicker (year/month/day) and/or TimePicker (hour/minute) as the type flags ask; submit hands the
// chosen Date to the OnTimeSelectListener, cancel closes.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Unlike the library's own wheels, any true flag among year, month and day brings in the whole
 * DatePicker, and hour or minute brings in the whole 24-hour TimePicker. The seconds flag is
 * ignored and seconds are always set to zero. The range bounds only the date. The listener gets
 * null as its View rather than the view that was clicked.
 */
public class TimePickerView {

    private Context context;
    private OnTimeSelectListener listener;
    private boolean[] type;
    private String cancelText;
    private String submitText;
    private String titleText;
    private int titleSize;
    private int titleColor;
    private boolean outSideCancelable;
    private boolean dialog;
    private Calendar startDate;
    private Calendar endDate;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, String cancelText,
                          String submitText, String titleText, int titleSize, int titleColor,
                          boolean outSideCancelable, boolean dialog, Calendar startDate, Calendar endDate) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.cancelText = cancelText;
        this.submitText = submitText;
        this.titleText = titleText;
        this.titleSize = titleSize;
        this.titleColor = titleColor;
        this.outSideCancelable = outSideCancelable;
        this.dialog = dialog;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void show() {
        // Holo theme: the pickers show as spinners (wheels) rather than a calendar and a clock face.
        Context wheels = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        final DatePicker datePicker;
        if (type[0] || type[1] || type[2]) {
            datePicker = new DatePicker(wheels);
            datePicker.setCalendarViewShown(false);
            if (endDate != null) {
                datePicker.setMaxDate(endDate.getTimeInMillis());
            }
            if (startDate != null) {
                datePicker.setMinDate(startDate.getTimeInMillis());
            }
            content.addView(datePicker);
        } else {
            datePicker = null;
        }
        final TimePicker timePicker;
        if (type[3] || type[4]) {
            timePicker = new TimePicker(wheels);
            timePicker.setIs24HourView(true);
            content.addView(timePicker);
        } else {
            timePicker = null;
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(content);

        TextView title = new TextView(context);
        title.setText(titleText);
        title.setTextColor(titleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        title.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding / 2);

        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setCustomTitle(title)
                .setView(scrollView)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar calendar = Calendar.getInstance();
                        if (datePicker != null) {
                            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        }
                        if (timePicker != null) {
                            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                            calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                        }
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        listener.onTimeSelect(calendar.getTime(), null);
                    }
                })
                .create();
        alertDialog.setCanceledOnTouchOutside(outSideCancelable);
        if (!dialog) {
            // Not a dialog: the picker sits at the bottom of the screen.
            alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        alertDialog.show();
    }
}
