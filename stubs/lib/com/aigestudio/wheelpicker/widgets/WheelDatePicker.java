// Stand-in for WheelPicker 1.1.x (com.aigestudio.wheelpicker), which no registry serves: year, month
// and day wheels side by side; getSelectDate gives the picked day as "yyyy-MM-dd".
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WheelDatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
    private static final int FIRST_YEAR = 1900;

    private final WheelPicker yearPicker;
    private final WheelPicker monthPicker;
    private final WheelPicker dayPicker;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearPicker = addWheel(context);
        monthPicker = addWheel(context);
        dayPicker = addWheel(context);
        ClassicModel();
    }

    private WheelPicker addWheel(Context context) {
        WheelPicker wheel = new WheelPicker(context);
        wheel.setOnValueChangedListener(this);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** Shows the year, month and day wheels at today's date. */
    public void ClassicModel() {
        Calendar today = Calendar.getInstance();
        List<String> years = new ArrayList<>();
        for (int y = FIRST_YEAR; y <= today.get(Calendar.YEAR); y++) {
            years.add(String.valueOf(y));
        }
        yearPicker.setSelectedItemPosition(today.get(Calendar.YEAR) - FIRST_YEAR);
        yearPicker.setData(years);
        monthPicker.setSelectedItemPosition(today.get(Calendar.MONTH));
        monthPicker.setData(numbers(12));
        dayPicker.setSelectedItemPosition(today.get(Calendar.DAY_OF_MONTH) - 1);
        updateDays();
    }

    private static List<String> numbers(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            list.add(String.format(Locale.US, "%02d", i));
        }
        return list;
    }

    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(FIRST_YEAR + yearPicker.getCurrentItemPosition(), monthPicker.getCurrentItemPosition(), 1);
        int day = dayPicker.getData().isEmpty() ? dayPicker.getSelectedItemPosition() : dayPicker.getCurrentItemPosition();
        dayPicker.setSelectedItemPosition(Math.min(day, month.getActualMaximum(Calendar.DAY_OF_MONTH) - 1));
        dayPicker.setData(numbers(month.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker != dayPicker) {
            updateDays();
        }
    }

    public String getSelectDate() {
        return String.format(Locale.US, "%04d-%02d-%02d", FIRST_YEAR + yearPicker.getCurrentItemPosition(),
                monthPicker.getCurrentItemPosition() + 1, dayPicker.getCurrentItemPosition() + 1);
    }
}
