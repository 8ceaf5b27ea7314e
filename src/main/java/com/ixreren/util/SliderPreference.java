package com.ixreren.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixreren.db.StorageController;

/**
 * A dialog with a slider for the share of free storage that the cache may use. The value is a fraction from 0 to 1,
 * stored as a Float and handed to the change listener, which turns it into the cache limit.
 */
public class SliderPreference extends DialogPreference {
    private static final int STEPS = 100;

    private float value;
    private boolean isExternal;
    private SeekBar seekBar;
    private TextView limitText;

    public SliderPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The limit shown while sliding is computed for the storage the cache is on.
     */
    public void setIsExternal(boolean isExternal) {
        this.isExternal = isExternal;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getFloat(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        value = restorePersistedValue ? getPersistedFloat(value) : (Float) defaultValue;
    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        limitText = new TextView(getContext());
        seekBar = new SeekBar(getContext());
        seekBar.setMax(STEPS);
        seekBar.setProgress(Math.round(value * STEPS));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                showLimit(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        showLimit(seekBar.getProgress());
        layout.addView(limitText);
        layout.addView(seekBar);
        return layout;
    }

    private void showLimit(int progress) {
        limitText.setText(StorageController.getMaxCacheLimitFormatted(isExternal, (float) progress / STEPS));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        float newValue = (float) seekBar.getProgress() / STEPS;
        if (positiveResult && callChangeListener(newValue)) {
            value = newValue;
            persistFloat(value);
        }
    }
}
