/*
 * Dialog item handler that flips the checked flag of the clicked lesson unless its title carries
 * the "###" marker. It then rebuilds the selected lessons and their 1-based numbers from all flags
 * and sets page.lessonSelected to whether any flag is set.
 */
package edu.norrilor.face;

import android.content.DialogInterface;

import edu.garrobex.resource.DetailResource;

import java.lang.reflect.Field;
import java.util.List;

final class ToggleLessonListener implements
        DialogInterface.OnClickListener {
    private final boolean[] checked;

    private final List selectedLessons;
    private final List selectedNumbers;

    private final LessonSelectAdapter adapter;
    private Homepage page;

 ToggleLessonListener(Homepage homepage,
                                  boolean[] selectedFlags, LessonSelectAdapter oldAdapter,
                                  List lessons, List integer) {
        this.checked = selectedFlags;
        this.adapter = oldAdapter;
        this.selectedLessons = lessons;
        this.selectedNumbers = integer;
        page = homepage;
    }

    @Override
    public final void onClick(DialogInterface dialog,
                              int which) {
        // keeps the dialog open after this click
        try {
            // Reflection failures are printed, and the toggle still runs.
            Field localField = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            localField.setAccessible(true);
            localField.set(dialog, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // which indexes titles, checked and resourceList. A click on a queued lesson changes
        // nothing, not even lessonSelected.
        if (-1 == page.titles[which].indexOf("###")) {

            this.page.lessonSelected = false;

            this.checked[which] = (!this.checked[which]);
            adapter.notifyDataSetChanged();

            // Both lists are emptied in place and refilled; for example, flags [true, false, true]
            // give lessons 0 and 2 with numbers 1 and 3.
            this.selectedLessons.removeAll(this.selectedLessons);
            this.selectedNumbers.removeAll(this.selectedNumbers);

            for (int i = 0; i < this.checked.length; ++i) {
                if (this.checked[i]) {
                    this.page.lessonSelected = true;
                    this.selectedLessons.add((DetailResource) this.page.resourceList.get(i));
                    this.selectedNumbers.add(Integer.valueOf(i + 1));
                }
            }
        }

    }
}
