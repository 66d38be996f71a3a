/*
 * Decides whether text typed or pasted into a group-creation field may be inserted. Each call sees
 * only the newly inserted chunk, never the text already in the field. The chunk is rejected if it
 * is blank, if it contains any character matched by the emoji alternation, or if any of its
 * characters falls outside the allowed class.
 */
package com.belderix.mxapp.page.group.ui

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Matcher
import java.util.regex.Pattern

class CreateGroupInputFilter internal constructor() : InputFilter {

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {

        // Returning "" replaces the insertion with nothing, so whitespace-only input never reaches
        // the field.
        if (source == null || source.isBlank()) {
            return ""
        }

        val emoji =
            "[\ud83e\udd00-\ud83e\uddff]|[\u2600-\u26ff]\ufe0f?|[\u2700-\u27bf]\ufe0f?|\u24c2\ufe0f?|[\ud83c\udde6-\ud83c\uddff]{1,2}|[\ud83c\udd70\ud83c\udd71\ud83c\udd7e\ud83c\udd7f\ud83c\udd8e\ud83c\udd91-\ud83c\udd9a]\ufe0f?|[#*0-9]\ufe0f?\u20e3|[\u2194-\u2199\u21a9-\u21aa]\ufe0f?|[\u2b05-\u2b07\u2b1b\u2b1c\u2b50\u2b55]\ufe0f?|[\u2934\u2935]\ufe0f?|[\u3030\u303d]\ufe0f?|[\u3297\u3299]\ufe0f?|[\ud83c\ude01\ud83c\ude02\ud83c\ude1a\ud83c\ude2f\ud83c\ude32-\ud83c\ude3a\ud83c\ude50\ud83c\ude51]\ufe0f?|[\u203c\u2049]\ufe0f?|[\u25aa\u25ab\u25b6\u25c0\u25fb-\u25fe]\ufe0f?|[\u00a9\u00ae]\ufe0f?|[\u2122\u2139]\ufe0f?|\ud83c\udccf\ufe0f?|[\u231a\u231b\u2328\u23cf\u23e9-\u23f3\u23f8-\u23fa]\ufe0f?"
        // The regex is rebuilt on every keystroke, and the check runs on the chunk's text alone.
        val emojiExpression = Regex(emoji)
        if (emojiExpression.containsMatchIn(source)) {
            return ""
        }

        // The anchors plus the + quantifier require every character of the chunk to be in the
        // bracket class, so one bad character rejects the whole paste.
        val pattern = "^[\\u4e00-\\u9fa5a-zA-Z0-9_+-/]+$"
        val p: Pattern = Pattern.compile(pattern)
        val m: Matcher = p.matcher(source)
        // Returning null tells Android to keep the source unchanged.
        return if (!m.find()) "" else null
    }


}
