/*
 * Dialog button handler that toggles select-all in the lesson selection dialog. If any lesson
 * without the "###" marker is unchecked, it checks every such lesson; if none was unchecked, it
 * clears every flag. It then rebuilds the selection lists and page.lessonSelected from the flags
 * and refreshes the adapter.
 */
package edu.norrilor.face;

import android.content.DialogInterface;

import edu.garrobex.resource.DetailResource;

import java.lang.reflect.Field;
import java.util.List;

final class SelectAllListener implements
        DialogInterface.OnClickListener {
    private final boolean[] checked;
    private final List selectedLessons;
    private final List selectedNumbers;

    private final LessonSelectAdapter adapter;
    private Homepage page;


    SelectAllListener(Homepage homepage, boolean[] alreadyChecked,
                             List lessons, List integers,
                             LessonSelectAdapter oldAdapter) {
        this.checked = alreadyChecked;
        this.selectedLessons = lessons;
        this.selectedNumbers = integers;
        this.adapter = oldAdapter;
        page = homepage;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface,
                              int paramInt) {
        // keeps the dialog open after this click
        try {
            // Reflection failures are printed, and the selection logic still runs.
            Field localField = paramDialogInterface.getClass()
                    .getSuperclass().getDeclaredField("mShowing");
            localField.setAccessible(true);
            localField.set(paramDialogInterface, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean isAllSelected = true;


        // isAllSelected stays true only if every unchecked lesson carries "###". For example,
        // flags [true, false] with no markers check index 1 and skip the clearing step.
        for (int i = 0; i < this.checked.length; ++i) {
            if (!this.checked[i]) {
                if (-1 == this.page.titles[i].indexOf("###")) {
                    this.checked[i] = true;
                    isAllSelected = false;
                }
            }
        }

        if (isAllSelected) {
            // Clearing sets every flag to false.
            for (int i = 0; i < this.checked.length; ++i) {
                if (this.checked[i]) {
                    this.checked[i] = false;
                }
            }
        }

        // Calling removeAll with the list itself empties it in place, so anyone holding the same
        // list objects sees the new selection.
        this.selectedLessons.removeAll(this.selectedLessons);
        this.selectedNumbers.removeAll(this.selectedNumbers);

        this.page.lessonSelected = false;
        // Lesson i is stored with number i + 1, matching the 1-based numbers used to index titles.
        for (int i = 0; i < this.checked.length; ++i) {
            if (this.checked[i]) {
                this.page.lessonSelected = true;
                this.selectedLessons.add((DetailResource) this.page.resourceList.get(i));
                this.selectedNumbers.add(Integer.valueOf(i + 1));
            }
        }

        this.adapter.notifyDataSetChanged();

    }
}
