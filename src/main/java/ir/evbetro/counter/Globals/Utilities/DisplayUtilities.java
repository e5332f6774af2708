package ir.evbetro.counter.Globals.Utilities;

import android.app.Activity;
import android.graphics.Point;

public class DisplayUtilities {

    /**
     * The size of the activity's display in pixels.
     */
    public static Point GetDisplaySize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }
}
