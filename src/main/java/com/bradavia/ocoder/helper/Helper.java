/*
 * Wraps a stored Context so callers can show a short toast from either literal text or a string
 * resource id.
 */
package com.bradavia.ocoder.helper;

import android.content.Context;
import android.widget.Toast;

public class Helper {
    Context context;

    public Helper(Context context) {
        this.context = context;
    }
    public void Toast(String str){
        Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        toast.show();
    }
    public void Toast(Integer i){
        Toast toast = Toast.makeText(context, i.intValue(), Toast.LENGTH_SHORT);
        toast.show();
    }
}
