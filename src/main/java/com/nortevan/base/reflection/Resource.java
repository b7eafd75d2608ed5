package com.nortevan.base.reflection;

import android.content.Context;

public class Resource {

    /**
     * The id of the app's drawable with that name, 0 when there is none.
     */
    public static int getDrawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
