// Stand-in for WheelPicker 1.1.x (com.aigestudio.wheelpicker), which no registry serves: a scrolling
// wheel (the platform NumberPicker) over a list of items, reporting the position the user stopped on.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's WheelPicker draws its own wheel as a plain View, but this stub reuses the platform
 * NumberPicker with wrapping turned off, so its look and scrolling follow NumberPicker.
 */
public class WheelPicker extends NumberPicker {
    private List data = new ArrayList();
    private int selectedItemPosition;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        String[] labels = new String[Math.max(this.data.size(), 1)];
        labels[0] = "";
        for (int i = 0; i < this.data.size(); i++) {
            labels[i] = String.valueOf(this.data.get(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(labels.length - 1);
        setDisplayedValues(labels);
        setValue(Math.min(selectedItemPosition, labels.length - 1));
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    public void setSelectedItemPosition(int position) {
        selectedItemPosition = position;
        setValue(Math.min(position, getMaxValue()));
    }

    public int getCurrentItemPosition() {
        return getValue();
    }
}
