/*
 * List adapter for the lesson selection dialog on Homepage, with one row per title. Each row shows
 * the title text, the lesson size from page.lessonSizes and one of three icons. titles, checked
 * and page.lessonSizes are read at the same position, so checked and lessonSizes need at least as
 * many entries as titles.
 */
package edu.norrilor.face;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class LessonSelectAdapter extends BaseAdapter {
    /**
     * The array reference is stored, not copied, so changes made by others show on the next
     * getView.
     */
    private boolean[] checked;
    private String[] titles;
    private Homepage page;


    LessonSelectAdapter(Homepage homepage, String[] labels,
                          boolean[] alreadyChecked) {
        page = homepage;
        this.titles = labels;
        this.checked = alreadyChecked;
    }

    @Override
    public final int getCount() {
        return this.titles.length;
    }

    @Override
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View paramView,
                              ViewGroup paramViewGroup) {
        LayoutInflater localLayoutInflater = (LayoutInflater) page.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = localLayoutInflater.inflate(
                R.layout.select_layout, null);
        TextView tvTitle = (TextView) dialogView
                .findViewById(R.id.select_black_7531);
        tvTitle.setTextColor(Color.BLUE);
        TextView tvVolume = (TextView) dialogView
                .findViewById(R.id.select_volume_7534);
        ImageView selectView = (ImageView) dialogView
                .findViewById(R.id.select_checkBox_7533);

        // the title is shown without its "###" marker
        int index = this.titles[position].indexOf("#") == -1 ? this.titles[position]
                .length() : this.titles[position].indexOf("#");
        tvTitle.setText(this.titles[position].subSequence(0, index));
        tvVolume.setText("(" + page.lessonSizes[position] + ")");
        // A queued lesson shows selected_aready whatever checked[position] holds.
        if (-1 != this.titles[position].indexOf("###")) {
            selectView.setImageDrawable(page.imageLoader
                    .getDrawable(page.getResources(),
                            R.drawable.selected_aready));

        } else if (this.checked[position]) {
            selectView.setImageDrawable(page.imageLoader
                    .getDrawable(page
                            .getResources(),
                            R.drawable.selected_true));

        } else {
            selectView.setImageDrawable(page.imageLoader
                    .getDrawable(page
                            .getResources(),
                            R.drawable.selected_false));

        }

        return dialogView;
    }
}
