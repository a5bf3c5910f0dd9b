/*
 * Stand-in for valdesekamdem's MDToast (com.valdesekamdem.library.mdtoast), which no registry
 * serves here: shows its text as a short toast.
 */
package com.valdesekamdem.library.mdtoast;

import android.content.Context;
import android.widget.Toast;

public class MDToast {

    private final Toast toast;

    private MDToast(Toast toast) {
        this.toast = toast;
    }

    public static MDToast makeText(Context context, String message) {
        return new MDToast(Toast.makeText(context, message, Toast.LENGTH_SHORT));
    }

    public void show() {
        toast.show();
    }
}
