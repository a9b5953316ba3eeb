/*
 * Shows one row per option, each with a label, a seek bar and a percent label, and keeps every
 * row's value in the static seekValueMap keyed by row position. The constructor seeds that map
 * from each option's stored answer and adds the values onto QuestionSeekBar.totalSeekBarValue.
 * When the user drags a bar, the new value is stored, all rows are summed again, and the sum is
 * written to QuestionSeekBar.totalValue, whose colour changes once the sum passes 100.
 * QuestionSeekBar.totalValue must already exist before the adapter is built.
 */
package com.rallarix.confirmr.questions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rallarix.confirmr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SeekBarAdapter extends BaseAdapter {

    ArrayList<QuestionDataSetter> optionList = null;
    LayoutInflater lf;
    /**
     * Static and replaced by each new adapter; keys run 0 to size-1, so the summing loops can read
     * every row by index.
     */
    public static HashMap<Integer, Integer> seekValueMap = null;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so onProgressChanged ignores
     * changes that do not come from a drag in progress.
     */
    boolean switchFag = false;
    /**
     * These view fields are overwritten by every getView call, so they only ever refer to the last
     * row bound.
     */
    TextView option;
    SeekBar seekBar_;
    TextView percentOfSeekBar;
    ViewHolder viewHolder;
    Context context;

    public SeekBarAdapter(ArrayList<QuestionDataSetter> optionsList,
                          Context context) {
        this.optionList = optionsList;
        this.context = context;
        lf = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        seekValueMap = new HashMap<Integer, Integer>();

        for (int i = 0; i < optionList.size(); i++) {
            QuestionDataSetter setterObj = optionList.get(i);

            // An empty answer or the text "null" counts as 0; any other text must parse as an int,
            // or the constructor throws NumberFormatException.
            if (!setterObj.getAnswer().equals("") && !setterObj.getAnswer().equals("null")) {
                int val = Integer.parseInt(setterObj.getAnswer());
                seekValueMap.put(i, val);

            } else {
                seekValueMap.put(i, 0);
            }
        }
        // Adds onto the current total instead of starting from zero: a total of 30 with answers 20
        // and 40 becomes 90.
        for (int i = 0; i < seekValueMap.size(); i++) {
            QuestionSeekBar.totalSeekBarValue = QuestionSeekBar.totalSeekBarValue + seekValueMap.get(i);
        }
        // Only a sum strictly above 100 gets the warning colour; exactly 100 keeps the normal one.
        if (QuestionSeekBar.totalSeekBarValue > 100) {
            QuestionSeekBar.totalValue.setText("" + QuestionSeekBar.totalSeekBarValue);
            QuestionSeekBar.totalValue.setTextColor(Color.parseColor("#ffff4444"));
        } else {
            QuestionSeekBar.totalValue.setText("" + QuestionSeekBar.totalSeekBarValue);
           
            QuestionSeekBar.totalValue.setTextColor(Color.parseColor("#28BDAD"));
        }

    }

    @Override
    public int getCount() {
        return optionList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item objects or ids are exposed, so callers work only with positions.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        // A recycled row is reused as is and all of its widgets are rebound below.
        if (convertView == null) {
            convertView = lf.inflate(R.layout.seekbar_row, parent, false);
            view = convertView;


        } else {
            view = convertView;
        }
        option = (TextView) view.findViewById(R.id.titleOfSeekBar);
        option.setText(optionList.get(position).subquestion.trim());
        option.setTag(view);

        seekBar_ = (SeekBar) view.findViewById(R.id.seekBar);

        seekBar_.setTag(view);
        // The listener is cleared before setProgress, so moving a recycled bar to this row's value
        // does not reach the listener bound for its earlier position.
        seekBar_.setOnSeekBarChangeListener(null);
        seekBar_.setProgress(seekValueMap.get(position));

        percentOfSeekBar = (TextView) view.findViewById(R.id.percentOfSeekBar);
        percentOfSeekBar.setText(String.valueOf(seekValueMap.get(position)) + "%");
        // Captured so the listener updates the percent label of this row, not whichever row the
        // shared field last pointed to.
        final View view1 = view;
        seekBar_.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                switchFag = false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                switchFag = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // only react while the user is dragging this seek bar
                if (switchFag) {

                    Log.e("position", "" + position);
                    // The total is rebuilt from every row: rows at 30 and 50 with the first
                    // dragged to 60 give 110, which is shown in the warning colour.
                    seekValueMap.put(position, progress);

                    int temp = 0;
                    for (int i = 0; i < seekValueMap.size(); i++) {

                        temp += seekValueMap.get(i);
                    }
                    QuestionSeekBar.totalSeekBarValue = temp;
                    if (QuestionSeekBar.totalSeekBarValue > 100) {
                        QuestionSeekBar.totalValue.setText("" + QuestionSeekBar.totalSeekBarValue);
                        QuestionSeekBar.totalValue.setTextColor(Color.parseColor("#ffff4444"));
                    } else {
                        QuestionSeekBar.totalValue.setText("" + QuestionSeekBar.totalSeekBarValue);
                       
                        QuestionSeekBar.totalValue.setTextColor(Color.parseColor("#28BDAD"));
                    }

                    percentOfSeekBar = (TextView) view1.findViewById(R.id.percentOfSeekBar);
                    percentOfSeekBar.setText(progress + "%");
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        TextView option;
    }

}
