/*
 * Shows one indicator dot per page and rebuilds them on each selection, highlighting the selected
 * index.
 */
package r065.edu.client.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import edu.norrilor.face.R;

public class PageControlView extends LinearLayout implements PageListener {

	int pageCount;
	private Context context;

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public final void onPageSelected(int selectedPage) {
		// With pageCount 0 the row stays empty; a selectedPage outside the range highlights no
		// dot.
		removeAllViews();

		for (int i = 0; i < pageCount; i++) {
			ImageView iv = new ImageView(context);
			if (selectedPage == i) {
				iv.setImageResource(R.drawable.page_indicator_focused);
			} else {
				iv.setImageResource(R.drawable.page_indicator);
			}

			addView(iv);
		}
	}

}
