/*
 * Bottom popup for picking a time of day. Builder keeps the context and listener, and build
 * creates the popup with two zero-padded NumberPickers, 0–23 and 0–59, preset to the given time.
 * showPopWin docks it to the bottom of an activity's window. Either button calls the listener once
 * and then dismisses the popup, so a caller must treat -1, -1 as no choice.
 */
package com.lorvirio.timepicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

/**
 * Popup with a 24-hour hour and minute picker. Confirm passes the picked time to the listener,
 * cancel passes -1, -1.
 */
public class TimePickerPopWin extends PopupWindow implements View.OnClickListener {

    private final OnTimePickedListener listener;
    private final NumberPicker hourPicker, minutePicker;
    private final Button confirmBtn;

    public interface OnTimePickedListener {
        void onTimePickCompleted(int hour, int minute);
    }

    public static class Builder {
        private final Context context;
        private final OnTimePickedListener listener;

        public Builder(Context context, OnTimePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public TimePickerPopWin build(int hour, int minute) {
            return new TimePickerPopWin(context, listener, hour, minute);
        }
    }

    private TimePickerPopWin(Context context, OnTimePickedListener listener, int hour, int minute) {
        // Full window width, with height taken from the content.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.listener = listener;

        // picker() fixes the range at 0..max; the starting hour and minute are expected to fit in
        // it.
        hourPicker = picker(context, 23, hour);
        minutePicker = picker(context, 59, minute);
        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER);
        pickers.addView(hourPicker);
        pickers.addView(minutePicker);

        Button cancelBtn = new Button(context);
        cancelBtn.setText(android.R.string.cancel);
        cancelBtn.setOnClickListener(this);
        confirmBtn = new Button(context);
        confirmBtn.setText(android.R.string.ok);
        confirmBtn.setOnClickListener(this);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        buttons.addView(cancelBtn);
        buttons.addView(confirmBtn);

        // Vertical layout: the button row sits above the two pickers.
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(buttons);
        content.addView(pickers);
        setContentView(content);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private static NumberPicker picker(Context context, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Pads single digits, so 7 is shown as "07".
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format("%02d", i);
            }
        });
        return picker;
    }

    public void showPopWin(Activity activity) {
        // The decor view is only the anchor that supplies the window; Gravity.BOTTOM with offsets
        // 0, 0 places the popup on the bottom edge.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismissPopWin() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons have this listener, so any view other than confirmBtn is cancel.
        if (v == confirmBtn) {
            listener.onTimePickCompleted(hourPicker.getValue(), minutePicker.getValue());
        } else {
            listener.onTimePickCompleted(-1, -1);
        }
        // Dismisses after the callback in both cases, so the listener runs while the popup is
        // still showing.
        dismissPopWin();
    }
}
