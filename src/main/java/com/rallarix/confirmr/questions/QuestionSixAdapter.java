/*
 * Backs a list of answer options, one row per QuestionDataSetter, each with an icon that toggles
 * between selected and unselected and a limit of three selected at once. Selection lives in the
 * adapter, as the set of selected positions plus the running count, so recycled rows can be
 * redrawn correctly. getView rebuilds each row's icon and tag from the set and attaches a listener
 * that updates the set, the count and the icon together.
 */
package com.rallarix.confirmr.questions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallarix.confirmr.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuestionSixAdapter extends BaseAdapter {

    Context context;
    /**
     * Number of currently selected rows; each click branch changes it by one together with
     * selectedPositions, so it always equals that set's size.
     */
    int count;

    List<QuestionDataSetter> arrayList;

    private final Set<Integer> selectedPositions = new HashSet<>();

    public QuestionSixAdapter(Context context, List<QuestionDataSetter> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the option object, and getItemId returns 0 for
        // every row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = null;
        LayoutInflater lf = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = lf.inflate(R.layout.questionsixrow, parent, false);
            view = convertView;
        } else {
            view = convertView;
        }

        TextView options = (TextView) view.findViewById(R.id.option_text);

        options.setText(arrayList.get(position).getAnswer());

        // Looked up through convertView, which is the same view as view in both branches above.
        final ImageView options_image = (ImageView) convertView.findViewById(R.id.option_image);

        // Every bind, recycled rows included, restores the tag and image from the row's position.
        if (selectedPositions.contains(position)) {
            options_image.setImageResource(R.drawable.selected_icon);
            options_image.setTag("selected");
        } else {
            options_image.setImageResource(R.drawable.unselected_icon);
            options_image.setTag("unselected");
        }

        // At most three options can be selected at a time
        options_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Comparing tags with == works because setTag only receives these string literals,
                // which Java interns. With count at 3 an unselected tap matches no branch and
                // nothing changes, while a selected tap always deselects through one of the next
                // two branches.
                if (options_image.getTag() == "unselected" && count < 3) {
                    options_image.setImageResource(R.drawable.selected_icon);
                    count = count + 1;
                    options_image.setTag("selected");
                    selectedPositions.add(position);
                } else if (options_image.getTag() == "selected" && count < 3) {
                    options_image.setImageResource(R.drawable.unselected_icon);
                    count = count - 1;
                    options_image.setTag("unselected");
                    selectedPositions.remove(position);
                } else if (options_image.getTag() == "selected" && count == 3) {
                    options_image.setImageResource(R.drawable.unselected_icon);
                    count = count - 1;
                    options_image.setTag("unselected");
                    selectedPositions.remove(position);
                }
            }
        });

        return view;
    }
}
