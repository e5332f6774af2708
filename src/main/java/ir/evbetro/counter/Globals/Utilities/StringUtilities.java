/*
 * Tells whether text, or an EditText's text, is null or only whitespace; for example, "  " counts
 * as empty.
 */
package ir.evbetro.counter.Globals.Utilities;

import android.widget.EditText;

public class StringUtilities {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNullOrEmpty(EditText editText) {
        return editText == null || isNullOrEmpty(editText.getText().toString());
    }
}
