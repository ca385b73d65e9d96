/*
 * Background task that loads a resource's detail map for a Homepage and then fills the page from
 * it. doInBackground calls ResourceLoader.loadDetail and stores the map on the page.
 * onPostExecute, on the UI thread, reads "resource" and "detailedreslist", sets the header, price
 * and introduction views, and builds titles, lessonSizes and lessonIds. Lessons already in
 * DownloadRecordDb get a "###" marker. It then installs the gallery adapter and posts refreshTask.
 * A null map shows the refresh text and button instead, and the progress layout is hidden in both
 * cases.
 */
package edu.norrilor.face;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import edu.garrobex.model.DownloadRecordDb;
import edu.garrobex.resource.DetailResource;
import edu.garrobex.resource.Resource;
import r065.edu.client.download.ImageLoadTask;
import r065.edu.client.download.ResourceLoader;
import r065.edu.client.download.StorageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class LoadDetailTask extends AsyncTask {
    private Homepage page;

     LoadDetailTask(Homepage homepage) {
        page = homepage;
    }

    @Override
    protected final Object doInBackground(Object... obj) {

        // resourceMap is written on the background thread and read in onPostExecute, which runs
        // after this method returns.
        page.resourceMap = ResourceLoader.loadDetail(page.activity, page.message,
                page.resourceId);

        return page.resourceMap;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // A null map is treated as a failed load.
        if (page.resourceMap != null) {
            page.resourceInfo = ((Resource) page.resourceMap
                    .get("resource"));
            page.resourceList = ((List) page.resourceMap
                    .get("detailedreslist"));

            Handler handler = new Handler();
            // The picture is fetched by an ImageLoadTask posted to a new Handler, while the next
            // line sets whatever bitmap imageLoader returns at this moment.
            handler.post(new ImageLoadTask(page.pngImage, this.page.resourceInfo
                    .getPicture()));

            page.pngImage.setImageBitmap(page.imageLoader.getBitmap(this.page.resourceInfo
                    .getPicture()));

            page.needRegister = page.resourceInfo.getNeedRegister();

            // Support 0 hides both device icons, 1 hides the pad icon and 2 hides the phone icon;
            // any other value leaves both visible.
            int state = page.resourceInfo.getSupport();
            if (state == 0) {
                page.padImage.setVisibility(View.GONE);
                page.phoneImage.setVisibility(View.GONE);
            } else if (state == 1) {
                page.padImage.setVisibility(View.GONE);
            } else if (state == 2) {
                page.phoneImage.setVisibility(View.GONE);
            }


            page.titleText.setText(page.resourceInfo.getResourceName());
            page.typeText.setText(page.resourceInfo.getCategory().getCategoryName());
            page.sizeText.setText(StorageUtils
                    .formatIntByteSize(page.resourceInfo.getSequence()));
            page.ratingBar.setRating(page.resourceInfo.getScore());
            page.downloadCountText.setText("(" +
                    StorageUtils.formatCount(page.resourceInfo
                            .getCountDownload()) + ")");


            float originalPrice = page.resourceInfo.getPrice();
            float currentPrice = page.resourceInfo.getCost();
            // Price cases: if both prices are zero, the free badge is shown and both prices are
            // hidden. A nonzero original with zero cost shows the limited-time free badge and both
            // prices. A cost above zero but below the original hides the badge and shows both
            // prices. Equal positive prices show only the current price. For example, 20.0 and 0.0
            // takes the second case, and a cost above the original changes none of these views.
            if ((originalPrice == 0.0F) && (currentPrice == 0.0F)) {

                page.moneyImage
                        .setBackgroundResource(R.drawable.button_money_free_all);
                page.priceBeforeText.setVisibility(View.GONE);
                page.priceNowText.setVisibility(View.GONE);
            } else if (originalPrice != 0.0F && currentPrice == 0.0F) {

                page.moneyImage
                        .setBackgroundResource(R.drawable.button_money_free_time);
                page.priceBeforeText.setText(
                        StorageUtils.formatFloat(originalPrice)
                                + "元");
                page.priceNowText.setText(
                        StorageUtils.formatFloat(currentPrice)
                                + "元");

            } else if ((originalPrice > currentPrice)
                    && (currentPrice > 0.0F)) {
                // 限时特价
                page.moneyImage.setVisibility(View.GONE);
                page.priceBeforeText.setText(
                        StorageUtils.formatFloat(originalPrice)
                                + "元");

                page.priceNowText.setText(
                        StorageUtils.formatFloat(currentPrice)
                                + "元");

            } else if ((originalPrice == currentPrice) && (currentPrice > 0.0F)) {

                page.moneyImage.setVisibility(View.GONE);
                page.priceBeforeText.setVisibility(View.GONE);
                page.priceNowText.setText(
                        StorageUtils.formatFloat(currentPrice)
                                + "元");

            }

            page.infoText.setText(page.resourceInfo.getIntroduction());

            // The three arrays are sized from resourceList and filled at the same index, so entry
            // i of each describes resourceList.get(i).
            page.titles = new String[page.resourceList
                    .size()];
            page.lessonSizes = new String[page.resourceList
                    .size()];
            page.lessonIds = new int[page.resourceList.size()];

            // One DownloadRecordDb is opened for the whole loop and closed after it.
            page.courseInfo = new DownloadRecordDb(page.activity);
            for (int i = 0; i < this.page.resourceList.size(); ++i) {
                page.lessonIds[i] = ((DetailResource) page.resourceList
                        .get(i)).getId();

                // Titles are numbered from 1, so the first lesson named Intro becomes "1. Intro";
                // lesson number n later maps back to titles[n - 1].
                page.titles[i] = (String.valueOf(i + 1) + ". " + ((DetailResource) this.page.resourceList
                        .get(i)).getOldName());
                page.lessonSizes[i] = (StorageUtils
                        .formatIntByteSize(((DetailResource) this.page.resourceList
                                .get(i)).getVolume()));


                // lessons already recorded for download are marked with "###"
                if (page.courseInfo.existsByDetailId(((DetailResource) this.page.resourceList
                        .get(i)).getId())) {
                    page.titles[i] = (String.valueOf(this.page.titles[i]) + "###");
                }
            }

            page.courseInfo.close();

            // Screenshot names come from one ';'-separated string; for example, "a.png;b.png"
            // gives two names.
            page.fileNames = page.resourceInfo.getScreenshot().split(
                    ";");


            List items = new ArrayList();
            for (int i = 0; i < page.titles.length; ++i) {
                Map map = new HashMap();
                map.put("textItem", this.page.titles[i]);
                items.add(map);
            }


            page.adapter = new HomepageGalleryAdapter(page);
            page.gallery.setAdapter(this.page.adapter);

            // refreshTask is posted to the page's handler, so it runs after this method returns.
            page.handler.post(page.refreshTask);

            page.resourceLayout.setVisibility(View.VISIBLE);
            page.refreshText.setVisibility(View.GONE);
            page.refreshButton.setVisibility(View.GONE);
        } else {
            // On failure, the resource layout is made INVISIBLE, which keeps its space, rather
            // than GONE.
            page.resourceLayout.setVisibility(View.INVISIBLE);
            page.refreshText.setVisibility(View.VISIBLE);
            page.refreshButton.setVisibility(View.VISIBLE);
        }

        page.progressLayout.setVisibility(View.GONE);
    }
}
