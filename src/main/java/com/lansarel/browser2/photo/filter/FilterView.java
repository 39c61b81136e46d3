/*
 * Compound view wrapping a spinner that picks a media filter and reports each change to a
 * listener. setupSpinner fills the spinner from the filter_types string array and ignores the
 * first selection event fired during setup. It maps later positions to MediaObjectFilter values
 * and, only when the value differs from the current one, notifies the listener and sets the
 * visible label.
 */
package com.lansarel.browser2.photo.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lansarel.mediaplayer.R;

public class FilterView extends ConstraintLayout {

    public interface OnFilterSelectListener {
        void onFilterSelect(MediaObjectFilter filter);
    }

    /**
     * Starting value of mCurrentFilter, so picking All before any other filter reports nothing.
     */
    public static final MediaObjectFilter DEFAULT_FILTER = MediaObjectFilter.ALL;

    /**
     * Positions must follow the order of entries in the filter_types array; any other position
     * reaches the default branch and throws.
     */
    private static final int POSITION_ALL = 0;
    private static final int POSITION_LIGHT_FIELD = 1;
    private static final int POSITION_TWO_D = 2;

    private MediaObjectFilter mCurrentFilter = DEFAULT_FILTER;
    private OnFilterSelectListener mOnFilterSelectListener;

    // skips the selection callback fired when the spinner is first set up
    private boolean mStartup = true;

    /**
     * Delegates to the two-argument constructor, so every constructor ends in init.
     */
    public FilterView(Context context) {
        this(context, null);
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflates with this view as parent, attaching the layout so the spinner can be found from
        // the returned root.
        View view = inflater.inflate(R.layout.filter_view, this);
        setupSpinner(view);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void setupSpinner(View view) {
        final Spinner filterSpinner = view.findViewById(R.id.filter_spinner);

        String[] filterList = getResources().getStringArray(R.array.filter_types);
        ArrayAdapter<String> filterAdapter = new ArrayAdapter<>(
                getContext(),
                R.layout.filter_spinner_layout,
                R.id.filter_spinner_text,
                filterList);
        // The closed spinner uses filter_spinner_layout and the open list uses
        // filter_spinner_item.
        filterAdapter.setDropDownViewResource(R.layout.filter_spinner_item);

        filterSpinner.setAdapter(filterAdapter);
        filterSpinner.setSelection(POSITION_ALL);
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // Whatever position the first callback reports, it only clears mStartup.
                if (!mStartup) {
                    MediaObjectFilter tempFilter;
                    String textValue;
                    TextView spinnerText = filterSpinner.findViewById(R.id.filter_spinner_text);

                    switch (position) {
                        case POSITION_ALL: {
                            tempFilter = MediaObjectFilter.ALL;
                            textValue = getContext().getString(R.string.filter_all);
                            break;
                        }
                        case POSITION_LIGHT_FIELD: {
                            tempFilter = MediaObjectFilter.LIGHT_FIELD;
                            textValue = getContext().getString(R.string.filter_light_field);
                            break;
                        }
                        case POSITION_TWO_D: {
                            tempFilter = MediaObjectFilter.TWO_D;
                            textValue = getContext().getString(R.string.filter_2d);
                            break;
                        }
                        default: {
                            throw new RuntimeException("Unknown filter selected.");
                        }
                    }

                    // Reselecting the current filter does nothing; a listener must have been set
                    // by then, as it is called with no null check.
                    if (!tempFilter.equals(mCurrentFilter)) {
                        mCurrentFilter = tempFilter;
                        mOnFilterSelectListener.onFilterSelect(tempFilter);
                        // The label text comes from string resources rather than from the array
                        // entry.
                        spinnerText.setText(textValue);
                        filterSpinner.invalidate();
                    }
                }

                // once the first filter gets selected we are in the regular state...
                mStartup = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });
    }

    public final void setOnFilterSelectListener(OnFilterSelectListener listener) {
        mOnFilterSelectListener = listener;
    }
}
