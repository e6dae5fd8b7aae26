/*
 * Builds styled text with only the first occurrence of a substring in bold; for example "Steps
 * 500" with "500" bolds characters 6 to 9, and an absent substring leaves the text unstyled.
 */
package app.complication;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

public class TextStyles {
    public static SpannableStringBuilder boldSubstring(String string, String ss) {
        final SpannableStringBuilder sb = new SpannableStringBuilder(string);
        int startIndex = string.indexOf(ss);
        if (startIndex < 0) {
            return sb;
        }

        sb.setSpan(new StyleSpan(Typeface.BOLD), startIndex,
                startIndex + ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sb;
    }
}
