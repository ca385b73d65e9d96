/*
 * Click handler that switches the DownloadDelete screen to its "before" tab. It swaps the two
 * header backgrounds, replaces the container's content with page.before, reloads that list and
 * sets tabState to 2.
 */
package edu.norrilor.face;

import android.view.View;

final class SwitchTabListener implements View.OnClickListener {

    private DownloadDelete page;


    SwitchTabListener(DownloadDelete delete) {
        page = delete;
    }

    @Override
    public final void onClick(View view) {

        page.beforeIcon.setBackgroundDrawable(page.imageLoader.getDrawable(page
                        .getResources(),
                R.drawable.title_up_bg_download_before2));

        page.nowIcon.setBackgroundDrawable(page.imageLoader.getDrawable(page
                        .getResources(),
                R.drawable.title_up_bg_download_now));

        page.container.removeAllViews();
        page.container.addView(page.before);
        page.before.loadList();
        page.tabState = 2;
    }
}
