/*
 * Lets the user write a short comment for attendance and hands it back through the shared
 * OfflineAttendance fields. onCreate resets OfflineAttendance.attendanceState to 0, prefills the
 * editor with OfflineAttendance.pendingComment and installs CommentInputFilter, so only letters,
 * digits, space characters, periods and commas can be entered. Submitting a non-blank comment
 * stores the text and sets attendanceState to 1. Leaving by the back key or the close button
 * leaves it at 0. Every exit hides the soft keyboard for the focused view and finishes with the
 * same pair of transition animations.
 */
package com.dorsatro.fieldforce.Activities

import com.dorsatro.fieldforce.R
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity

class AddCommentInAttendance : AppCompatActivity() {

    override fun onBackPressed() {
        // The keyboard is hidden only when some view holds focus, because the window token comes
        // from that view.
        val view: View? = this.currentFocus
        if (view != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
        finish()
        overridePendingTransition(
            R.anim.animation_three,
            R.anim.animation_four
        )
    }

    /**
     * Android calls filter with the inserted range source[start, end), and a null return accepts
     * that range unchanged. For example, typing or pasting "Hi! ok" yields "Hi ok".
     */
    class CommentInputFilter : InputFilter {
        override fun filter(
            source: CharSequence, start: Int, end: Int, dest: Spanned,
            dstart: Int, dend: Int
        ): CharSequence? {
            // only keep characters that are allowed
            val filtered = StringBuilder(end - start)
            var removedAny = false
            for (index in start until end) {
                val ch = source[index]
                if (isAllowedChar(ch)) {
                    filtered.append(ch)
                } else {
                    removedAny = true
                }
            }

            // no changes? let the system handle it
            if (!removedAny) return null

            // keep the spans of the source text
            return if (source is Spanned) {
                val sp = SpannableString(filtered)
                // Spans are copied from the source, starting at start, onto the filtered text at
                // offset 0; the null kind means spans of every type.
                TextUtils.copySpansFrom(source, start, filtered.length, null, sp, 0)
                sp
            } else {
                filtered
            }
        }

        /**
         * Character.isSpaceChar accepts Unicode space separators but not control characters, so
         * tabs and newlines are removed along with any punctuation other than '.' and ','.
         */
        fun isAllowedChar(ch: Char): Boolean {
            return Character.isLetterOrDigit(ch) ||
                    Character.isSpaceChar(ch) ||
                    ".," .contains(ch)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.attendance_comment_layout)
        // The state is reset first so that leaving by back or close reports no comment; only a
        // successful submit raises it to 1.
        OfflineAttendance.attendanceState = 0
        setSupportActionBar(findViewById<Toolbar>(R.id.toolBar))
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        val filter = CommentInputFilter()
        findViewById<EditText>(R.id.UserTaskDescription).setFilters(arrayOf<InputFilter>(filter))
        findViewById<ImageButton>(R.id.btnCloseComment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val view: View? = this@AddCommentInAttendance.currentFocus
                if (view != null) {
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }
                finish()
                overridePendingTransition(
                    R.anim.animation_three,
                    R.anim.animation_four
                )
            }
        })
        // The filter is already installed, so setText also passes the saved comment through it.
        findViewById<EditText>(R.id.UserTaskDescription).setText(OfflineAttendance.pendingComment)
        findViewById<Button>(R.id.UserTaskSubmit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A comment made only of whitespace is rejected with a toast, and the screen stays
                // open.
                if (findViewById<EditText>(R.id.UserTaskDescription).text.toString().trim().length == 0) {
                    Toast.makeText(
                        this@AddCommentInAttendance,
                        "Please add comment.",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    OfflineAttendance.attendanceState = 1
                    // The stored text is the untrimmed input, so leading and trailing spaces are
                    // kept.
                    OfflineAttendance.pendingComment = findViewById<EditText>(R.id.UserTaskDescription).text.toString()
                    val view: View? = this@AddCommentInAttendance.currentFocus
                    if (view != null) {
                        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                    finish()
                    overridePendingTransition(
                        R.anim.animation_three,
                        R.anim.animation_four
                    )
                }
            }
        })
    }
}
