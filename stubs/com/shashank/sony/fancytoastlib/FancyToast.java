// Stand-in for the FancyToast library, which no registry here serves: a plain Android Toast with
// the given text and duration; the type and icon flag are accepted and not drawn.
package com.shashank.sony.fancytoastlib;

import android.content.Context;
import android.widget.Toast;

public class FancyToast {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;
    public static final int SUCCESS = 1;
    public static final int INFO = 2;
    public static final int ERROR = 4;

    public static Toast makeText(Context context, String text, int duration, int type, boolean icon) {
        return Toast.makeText(context, text, duration);
    }
}
