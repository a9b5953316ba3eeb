/*
 * Builds one rating row per QuestionDataSetter, showing its subquestion and five tiles of which
 * one can be highlighted. The constructor also gathers the distinct answers from the last option's
 * group list into a spinner ArrayAdapter. Each tile's listener highlights its own row's tile and
 * records the tile index for that position in selectedTile. Because getView inflates a new row on
 * every call, it replays the stored index through callOnClick to restore the highlight.
 */
package com.rallarix.confirmr.questions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallarix.confirmr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RatingBarAdapter extends BaseAdapter {
    Context context;
    LayoutInflater lf;
    ArrayList<QuestionDataSetter> optionList = null;
    /**
     * Reassigned on every getView call, so these fields point at the most recently built row only;
     * the listeners use the row-local copies instead.
     */
    TextView one, two, three, four, five, question;
    /**
     * One false entry per option index is created in the constructor; nothing in this adapter
     * changes it afterwards.
     */
    HashMap<Integer, Boolean> rateMap;
    /**
     * Maps row position to the chosen tile index 0 to 4; only the five tile listeners write it,
     * which keeps indexes inside the tiles array used in getView.
     */
    private HashMap<Integer, Integer> selectedTile = new HashMap<Integer, Integer>();
    private ArrayList<String> list = new ArrayList<String>();
    /**
     * The empty list is replaced by the caller's list in the constructor, so items added there
     * also appear in the caller's list.
     */
    private ArrayList<GroupListItem> arrayListSpinnerdata = new ArrayList<GroupListItem>();

    public RatingBarAdapter(ArrayList<QuestionDataSetter> optionList,
                            Context context, ArrayList<GroupListItem> arrayListSpinnerdata) {
        this.optionList = optionList;
        this.context = context;
        this.arrayListSpinnerdata = arrayListSpinnerdata;

        lf = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            // Appends the last option's group items to the stored list; any exception is
            // swallowed, e.g. an empty optionList makes get(-1) throw and the spinner list stays
            // empty.
            arrayListSpinnerdata.addAll(optionList.get(optionList.size() - 1)
                    .getGroupListItem());

        } catch (Exception e) {

        }
        // The loop keeps the first occurrence of each answer in order; answers A, B, A yield the
        // list A, B.
        list.clear();
        // Collect distinct answers for the spinner adapter
        for (GroupListItem temp : arrayListSpinnerdata) {

            if (!list.contains(temp.getAnswer()))
                list.add(temp.getAnswer());

        }

        // Assigns the field declared near the end of the class; it adapts the distinct-answer list
        // for a spinner.
        adp = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,
                list);

        rateMap = new HashMap<Integer, Boolean>();

        // Gives every option index an entry; with three options the map is {0: false, 1: false, 2:
        // false}.
        for (int i = 0; i < optionList.size(); i++) {
            rateMap.put(i, false);
        }

    }


    @Override
    public int getCount() {
        return optionList.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    @SuppressLint("ViewHolder")
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row_view = null;

        // A new row is inflated on every call and convertView is never reused. The tapped tile
        // is kept per position in selectedTile and reapplied when the row is rebuilt while
        // scrolling.
        row_view = lf.inflate(R.layout.ratingbar_row, parent, false);

        // Row-local references so each row's listeners update that row's tiles
        final TextView one = this.one = (TextView) row_view.findViewById(R.id.one);
        final TextView two = this.two = (TextView) row_view.findViewById(R.id.two);
        final TextView three = this.three = (TextView) row_view.findViewById(R.id.three);
        final TextView four = this.four = (TextView) row_view.findViewById(R.id.four);
        final TextView five = this.five = (TextView) row_view.findViewById(R.id.five);

        this.question = (TextView) row_view.findViewById(R.id.question);

        // Reads the subquestion field directly from the option at this position.
        question.setText(optionList.get(position).subquestion);

        one.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                one.setBackgroundResource(R.drawable.text_back_color);
                two.setBackgroundResource(R.drawable.noofseats_back_color);
                three.setBackgroundResource(R.drawable.noofseats_back_color);
                four.setBackgroundResource(R.drawable.noofseats_back_color);
                five.setBackgroundResource(R.drawable.noofseats_back_color);
                one.setTextColor(Color.WHITE);
                two.setTextColor(Color.BLACK);
                three.setTextColor(Color.BLACK);
                four.setTextColor(Color.BLACK);
                five.setTextColor(Color.BLACK);
                one.setTag("selected");
                // Each tile listener records its 0-based index for this row, so tapping three in
                // row 2 stores {2: 2}.
                selectedTile.put(position, 0);
                two.setTag("deselected");
                three.setTag("deselected");
                four.setTag("deselected");
                five.setTag("deselected");

            }
        });
        two.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                one.setBackgroundResource(R.drawable.noofseats_back_color);
                two.setBackgroundResource(R.drawable.text_back_color);
                three.setBackgroundResource(R.drawable.noofseats_back_color);
                four.setBackgroundResource(R.drawable.noofseats_back_color);
                five.setBackgroundResource(R.drawable.noofseats_back_color);
                one.setTextColor(Color.BLACK);
                two.setTextColor(Color.WHITE);
                three.setTextColor(Color.BLACK);
                four.setTextColor(Color.BLACK);
                five.setTextColor(Color.BLACK);
                one.setTag("deselected");
                two.setTag("selected");
                selectedTile.put(position, 1);
                three.setTag("deselected");
                four.setTag("deselected");
                five.setTag("deselected");

            }
        });
        three.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                one.setBackgroundResource(R.drawable.noofseats_back_color);
                two.setBackgroundResource(R.drawable.noofseats_back_color);
                three.setBackgroundResource(R.drawable.text_back_color);
                four.setBackgroundResource(R.drawable.noofseats_back_color);
                five.setBackgroundResource(R.drawable.noofseats_back_color);
                one.setTextColor(Color.BLACK);
                two.setTextColor(Color.BLACK);
                three.setTextColor(Color.WHITE);
                four.setTextColor(Color.BLACK);
                five.setTextColor(Color.BLACK);
                one.setTag("deselected");
                two.setTag("deselected");
                three.setTag("selected");
                selectedTile.put(position, 2);
                four.setTag("deselected");
                five.setTag("deselected");

            }
        });
        four.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                one.setBackgroundResource(R.drawable.noofseats_back_color);
                two.setBackgroundResource(R.drawable.noofseats_back_color);
                three.setBackgroundResource(R.drawable.noofseats_back_color);
                four.setBackgroundResource(R.drawable.text_back_color);
                five.setBackgroundResource(R.drawable.noofseats_back_color);
                one.setTextColor(Color.BLACK);
                two.setTextColor(Color.BLACK);
                three.setTextColor(Color.BLACK);
                four.setTextColor(Color.WHITE);
                five.setTextColor(Color.BLACK);
                one.setTag("deselected");
                two.setTag("deselected");
                three.setTag("deselected");
                four.setTag("selected");
                selectedTile.put(position, 3);
                five.setTag("deselected");

            }
        });
        five.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                one.setBackgroundResource(R.drawable.noofseats_back_color);
                two.setBackgroundResource(R.drawable.noofseats_back_color);
                three.setBackgroundResource(R.drawable.noofseats_back_color);
                four.setBackgroundResource(R.drawable.noofseats_back_color);
                five.setBackgroundResource(R.drawable.text_back_color);
                one.setTextColor(Color.BLACK);
                two.setTextColor(Color.BLACK);
                three.setTextColor(Color.BLACK);
                four.setTextColor(Color.BLACK);
                five.setTextColor(Color.WHITE);
                one.setTag("deselected");
                two.setTag("deselected");
                three.setTag("deselected");
                four.setTag("deselected");
                five.setTag("selected");
                selectedTile.put(position, 4);

            }
        });

        // Replays the stored tap to restore the highlight: for row 2 with value 2, tiles[2] is
        // three, and its listener recolors the five tiles and rewrites the same entry.
        Integer sel = selectedTile.get(position);
        if (sel != null) {
            TextView[] tiles = {one, two, three, four, five};
            tiles[sel].callOnClick();
        }

        return row_view;
    }

    /**
     * Spinner adapter over the distinct answers; built in the constructor and not used by getView.
     */
    ArrayAdapter<String> adp;


    class ViewHolder {

        TextView one, two, three, four, five, question;
    }
}
