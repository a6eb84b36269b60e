/*
 * A findViewById that casts the result to whatever view type the caller assigns it to.
 */
package com.lormevio.adapter;

import android.view.View;

public class ViewUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
