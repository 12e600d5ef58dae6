// Replacement for Android-PickerView (com.bigkoo.pickerview): a dialog with the platform date or time picker,
// cancel and submit; submit reports the chosen Date.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public enum Type { YEAR_MONTH_DAY, HOURS_MINS }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Dialog dialog;
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private Calendar date = Calendar.getInstance();

    private TimePickerView(final Builder b) {
        Context context = b.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, b.cancelText, b.cancelColor);
        final TextView submit = button(context, b.submitText, b.submitColor);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        submit.setGravity(Gravity.END);
        bar.addView(submit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        if (b.type == Type.HOURS_MINS) {
            datePicker = null;
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            root.addView(timePicker);
        } else {
            timePicker = null;
            datePicker = new DatePicker(context);
            if (b.startYear != 0) {
                datePicker.setMinDate(new java.util.GregorianCalendar(b.startYear, 0, 1).getTimeInMillis());
                datePicker.setMaxDate(new java.util.GregorianCalendar(b.endYear, 11, 31).getTimeInMillis());
            }
            if (b.rangeStart != null) {
                datePicker.setMinDate(b.rangeStart.getTimeInMillis());
                datePicker.setMaxDate(b.rangeEnd.getTimeInMillis());
            }
            root.addView(datePicker);
        }
        dialog.setContentView(root);
        if (b.date != null) {
            setDate(b.date);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar chosen = (Calendar) date.clone();
                if (datePicker != null) {
                    chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                } else {
                    chosen.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                    chosen.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                }
                dialog.dismiss();
                b.listener.onTimeSelect(chosen.getTime(), submit);
            }
        });
    }

    private static TextView button(Context context, String text, int color) {
        TextView view = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        view.setTextColor(color);
        return view;
    }

    /** The date the picker opens on; the fields the picker does not show keep their values from it. */
    public void setDate(Calendar calendar) {
        date = (Calendar) calendar.clone();
        if (datePicker != null) {
            datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        } else {
            timePicker.setCurrentHour(date.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(date.get(Calendar.MINUTE));
        }
    }

    /**
     * Always opens a Dialog. The real picker, unless set to dialog mode, adds its view over the
     * bottom of the activity window instead.
     */
    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Type type = Type.YEAR_MONTH_DAY;
        private String cancelText = "取消";
        private String submitText = "确定";
        private int cancelColor = 0xFF000000;
        private int submitColor = 0xFF000000;
        private boolean outSideCancelable = true;
        private int startYear;
        private int endYear;
        private Calendar rangeStart;
        private Calendar rangeEnd;
        private Calendar date;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        /** Limits the picker to these whole years. */
        public Builder setRange(int start, int end) {
            startYear = start;
            endYear = end;
            return this;
        }

        /** Limits the picker to these days; wins over setRange. */
        public Builder setRangDate(Calendar start, Calendar end) {
            rangeStart = start;
            rangeEnd = end;
            return this;
        }

        public Builder setDate(Calendar calendar) {
            date = calendar;
            return this;
        }

        // The platform pickers have no wheel text size or colour, no title, and no cyclic or label option.
        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setTitleSize(int size) {
            return this;
        }

        public Builder setTitleColor(int color) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
