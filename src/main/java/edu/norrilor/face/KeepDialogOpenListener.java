/*
 * Dialog button handler whose only effect is to set the dialog's mShowing field to true by
 * reflection; it changes no state on the Homepage it holds.
 */
package edu.norrilor.face;

import android.content.DialogInterface;

import java.lang.reflect.Field;

final class KeepDialogOpenListener implements
        DialogInterface.OnClickListener {
    private Homepage page;


    KeepDialogOpenListener(Homepage homepage) {
        page = homepage;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface,
                              int paramInt) {
        // marks the dialog as showing again so it can be dismissed
        try {
            // The field is read from the superclass of the dialog's runtime class, and any failure
            // is printed and ignored.
            Field localField = paramDialogInterface.getClass()
                    .getSuperclass().getDeclaredField("mShowing");
            localField.setAccessible(true);
            localField.set(paramDialogInterface, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
