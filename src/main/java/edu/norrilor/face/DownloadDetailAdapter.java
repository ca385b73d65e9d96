/*
 * List adapter for the lessons of one downloaded course on a DownloadDeleteNow screen. Each row
 * shows the lesson number and title, the downloaded and total size, a percentage progress bar and
 * a selection icon, and a click on the row goes to ToggleNowSelectListener. All data is read live
 * from the owner's items at groupIndex, so rows reflect that list only after the adapter is
 * notified.
 */
package edu.norrilor.face;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import r065.edu.client.download.StorageUtils;

final class DownloadDetailAdapter extends BaseAdapter {
    /**
     * Index into owner.items of the course whose details are listed.
     */
    int groupIndex;

    final DownloadDeleteNow owner;


    public DownloadDetailAdapter(DownloadDeleteNow now, int position) {
        owner = now;
        groupIndex = position;
    }


    @Override
    public final int getCount() {
        // The count is read from the owner's list on each call; no copy is held here.
        return owner.items.get(groupIndex)
                .getDetails().size();
    }


    @Override
    public final Object getItem(int position) {
        // getItem returns the boxed position, not the detail.
        return Integer.valueOf(position);
    }


    @Override
    public final long getItemId(int position) {
        return position;
    }


    @Override
    public final View getView(final int position, View v, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) owner.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; the recycled view v is not reused.
        View localView = layoutInflater.inflate(
                R.layout.download_delete_now_detail, null);


        TextView textView = (TextView) localView
                .findViewById(R.id.textView_list_lesson_title);
        // Shows "number. title".
        textView.setText(new StringBuilder(
                String.valueOf(this.owner.items
                        .get(groupIndex).getDetails().get(position)
                        .getNumber())).append(". ").append(
                this.owner.items
                        .get(groupIndex).getDetails().get(position)
                        .getTitle()).toString());


        TextView sizeTextView = (TextView) localView
                .findViewById(R.id.textView_list_lesson_volume);
        // The downloaded and total sizes in KB, cast to int.
        sizeTextView.setText(StorageUtils
                .formatIntByteSize((int) this.owner.items
                        .get(groupIndex).getDetails().get(position)
                        .getDownloadedSize())
                + "/" + StorageUtils.formatIntByteSize((int) this.owner.items
                        .get(groupIndex).getDetails().get(position)
                        .getSize()));


        // Multiplying in long before dividing avoids overflow, for example 100 × 512000 / 1024000
        // = 50. A size of zero shows 0%.
        int progress = 0;
        if (0L != this.owner.items
                .get(groupIndex).getDetails().get(position).getSize())
            progress = (int) (100L
                    * this.owner.items
                    .get(groupIndex).getDetails().get(position)
                    .getDownloadedSize() / this.owner.items
                    .get(groupIndex).getDetails().get(position)
                    .getSize());


        ProgressBar progressBar = (ProgressBar) localView
                .findViewById(R.id.progressBar_list_lesson);
        // Rows narrower than owner.itemWidth are widened so the title and the bar share that
        // width; wider rows keep their width.
        if (progressBar.getLayoutParams().width < owner.itemWidth) {
            textView.getLayoutParams().width = owner.itemWidth;
            progressBar.getLayoutParams().width = owner.itemWidth;
        }
        progressBar.setProgress(progress);

        TextView progressTextView = (TextView) localView
                .findViewById(R.id.textView_progressbar_num);
        progressTextView.setText(progress + "%");


        ImageView deleteImageView = (ImageView) localView
                .findViewById(R.id.imageView_list_download_now_delete);
        // The loop compares courses.get(i) with this detail by id and uses selectedFlags.get(i)
        // for the first match. For example, if courses[2] has the same id and selectedFlags[2] is
        // true, selected_true is shown. With no match, the icon keeps the layout's image.
        int selectedNumber = this.owner.selectedFlags.size();
        int i = 0;
        while (true) {
            if (i >= selectedNumber)
                break;
            if (this.owner.courses.get(i).getId() != this.owner.items
                    .get(groupIndex).getDetails().get(position)
                    .getId()) {
                i++;
                continue;
            }

            if (this.owner.selectedFlags.get(i))
                deleteImageView.setImageDrawable(this.owner.imageLoader
                        .getDrawable(this.owner.getResources(),
                                R.drawable.selected_true));
            else {
                deleteImageView.setImageDrawable(this.owner.imageLoader
                        .getDrawable(this.owner.getResources(),
                                R.drawable.selected_false));
            }
            break;
        }

        // Each row gets its own listener holding its position.
        localView.setOnClickListener(new ToggleNowSelectListener(this,
                position));

        return localView;
    }
}
