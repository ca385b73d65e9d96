/*
 * Confirm-button handler for the lesson selection dialog on Homepage. It sums the selected
 * lessons' volumes and lets StorageUtils.checkFreeSpace pick or refuse a storage site. If a site
 * is set, it builds one DownloadItem with a DownloadDetail per selected lesson, saves it through
 * DownloadDatabase and appends one DownloadTask per lesson to the shared "downloadList" in
 * AppRegistry. It shares lessonSelected, storageSite and confirmFlag with the page, reading them
 * here and resetting them at the end. Titles of queued lessons gain a "###" marker.
 */
package edu.norrilor.face;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import edu.garrobex.resource.DetailResource;
import edu.garrobex.model.DownloadDatabase;
import edu.garrobex.model.DownloadDetail;
import edu.garrobex.model.DownloadItem;
import r065.edu.client.download.AppRegistry;
import r065.edu.client.download.DownloadTask;
import r065.edu.client.download.StorageUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

final class DownloadClickListener implements DialogInterface.OnClickListener {
    /**
     * Selected DetailResource objects, read by index in step with lessonNumbers.
     */
    private final List lessons;
    /**
     * 1-based lesson numbers (Integer) of the selected lessons; number n refers to page.titles[n -
     * 1].
     */
    private final List lessonNumbers;
    final Homepage page;

    DownloadClickListener(Homepage params, List locallessons,
                                 List localinteger) {
        page = params;
        lessons = locallessons;
        lessonNumbers = localinteger;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface,
                              int paramInt) {
        // lets the dialog close after this click
        try {
            // The mShowing field is looked up on the superclass of the dialog's runtime class. Any
            // reflection failure is only printed, and the rest of the click still runs.
            Field localField = paramDialogInterface.getClass()
                    .getSuperclass().getDeclaredField("mShowing");
            localField.setAccessible(true);
            localField.set(paramDialogInterface, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // lessonSelected is set by the selection listeners when at least one lesson is checked; when it
        // is false nothing is queued and only a toast is shown.
        if (page.lessonSelected) {
            // maxCount is the number of selected lessons and bounds every loop below.
            int maxCount = lessons.size();
            int dataSize = 0;

            for (int i = 0; i < maxCount; ++i) {

                // Volumes are summed as int, so the total uses the same unit as getVolume; for
                // example, two lessons of 300 and 200 pass 500 to checkFreeSpace.
                dataSize = dataSize
                        + ((DetailResource) this.lessons.get(i))
                        .getVolume();
            }

            // Results 1 and 3 choose a storage target through storageSite (1 and 0), which is
            // later saved as each detail's site. Results 0 and 4 only show a dialog; result 2
            // asks first, and its "是" runs this click again with confirmFlag 1 to choose the
            // phone (1). The download continues only if storageSite is not -1 below.
            int flag = StorageUtils.checkFreeSpace(this.page.activity,
                    dataSize);

            // A flag outside 0 to 4 matches no branch and leaves storageSite unchanged.
            if (flag == 0) {
                new AlertDialog.Builder(this.page.activity)
                        .setTitle("下载提醒")
                        .setMessage("手机内存不足，请清理后再下载！")
                        .setPositiveButton("确定", new DialogDismissListener(this))
                        .create().show();

            } else if (1 == flag) {
                page.storageSite = 1;
            } else if (2 == flag && 1 == page.confirmFlag) {
                page.storageSite = 1;
            } else if (2 == flag) {
                new AlertDialog.Builder(this.page.activity)
                        .setTitle("下载提醒")
                        .setMessage("SD卡空间不足，是否下载到手机上？")
                        .setPositiveButton("是", new DialogConfirmListener(this))
                        .setNegativeButton("稍后清理SD卡",
                                new DialogCancelListener(this)).create()
                        .show();

            } else if (3 == flag) {
                page.storageSite = 0;
            } else if (4 == flag) {
                new AlertDialog.Builder(this.page.activity)
                        .setTitle("下载提示")
                        .setMessage("SD卡内存不足，请清理后再下载！")
                        .setPositiveButton("确定", new DismissDialogListener(this))
                        .create().show();

            }

            // If no branch above set a site (flag 0 or 4, flag 2 without confirmation, or an
            // unknown flag), storageSite keeps its earlier value, which is -1 after the reset at
            // the end of an earlier click, and nothing is queued.
            if (-1 != this.page.storageSite) {
                // One DownloadItem describes the whole resource. Its count is the size of the
                // page's full resourceList, not the number of selected lessons, and its price
                // comes from getCost.
                DownloadItem item = new DownloadItem();
                item.setCategory(this.page.resourceInfo.getCategory()
                        .getCategoryName());
                item.setResourceId(this.page.resourceInfo.getId());
                item.setPicture(this.page.resourceInfo.getPicture());
                item.setResourceName(this.page.resourceInfo
                        .getResourceName());
                item.setCount(this.page.resourceList.size());
                item.setPrice(this.page.resourceInfo.getCost());


                for (int i = 0; i < maxCount; ++i) {
                    DownloadDetail detail = new DownloadDetail();
                    detail.setItem(item);
                    detail.setDetailId(((DetailResource) this.lessons.get(i))
                            .getId());
                    // Names are left empty, so the tasks created below also get empty names.
                    detail.setName("");
                    detail.setNumber(((Integer) this.lessonNumbers.get(i))
                            .intValue());
                    detail.setSite(this.page.storageSite);

                    detail.setSize((long) ((DetailResource) this.lessons
                            .get(i)).getVolume());
                    detail.setTitle(((DetailResource) this.lessons
                            .get(i)).getOldName());

                    detail.setDownloadedSize(0L);
                    item.addDetail(detail);
                   // Appending "###" to titles[number - 1] makes the selection adapter and
                   // listeners treat the lesson as already queued; for example, lesson 3 updates
                   // titles[2].
                   this.page.titles[((Integer) this.lessonNumbers
                            .get(i)).intValue() - 1] = new StringBuilder(
                            String.valueOf(this.page.titles[((Integer) this.lessonNumbers
                                    .get(i)).intValue() - 1])).append("###")
                            .toString();

                }

                // The item and its details are saved before any task is queued.
                DownloadDatabase database = new DownloadDatabase(
                        this.page.activity);
                database.saveItem(item);
                database.close();


                // startFirst is true only when there is no queue yet or the queue is empty. Only
                // then is a task started here.
                boolean startFirst = false;
                List list = null;
                if (AppRegistry.get("downloadList") != null) {
                    list = (List) AppRegistry
                            .get("downloadList");
                    if (list.size() == 0) {
                        startFirst = true;
                    }
                } else {
                    list = new ArrayList();
                    startFirst = true;
                }

                System.out.println("-------------");
                for (int i = 0; i < maxCount; ++i) {
                    // Details were added to the item in the same order as lessons, so detail i is
                    // the one for lesson i.
                    DownloadTask task = new DownloadTask(this.page.activity,
                            item.getDetails().get(i).getDetailId(),
                            item.getDetails().get(i).getName());
                    list.add(task);
                }

                System.out.println("+++++++++++");
                // Storing the list is needed when it was just created; for an existing list, the
                // same object is put back.
                AppRegistry.put("downloadList", list);

                if (startFirst) {
                    // When the queue was empty, index 0 is the first task just added.
                    DownloadTask task2 = (DownloadTask) list.get(0);
                    task2.execute();
                }
                Toast.makeText(this.page.activity, "您所选择的课件已经加入到下载列表……", Toast.LENGTH_LONG).show();
            }

            // These resets run whether or not anything was queued, so the next click starts with
            // no site, no selection and no confirmation.
            page.storageSite = -1;
            page.lessonSelected = false;
            page.confirmFlag = 0;
            System.out.println(">>>>>>>>>>>>>>>>>");
        } else {
            Toast.makeText(this.page.activity, "您没有选择需要下载的课件", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
