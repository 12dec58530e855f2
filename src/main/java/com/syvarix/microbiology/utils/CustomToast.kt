/*
 * Shows a short toast whose view is a bare TextView holding the text, with the icon drawable to
 * its left; an icon of 0 draws none.
 */
package com.syvarix.microbiology.utils

import android.content.Context
import android.widget.TextView
import android.widget.Toast

object CustomToast {
    fun showToast(context: Context, text: String, icon: Int) {
        val view = TextView(context)
        view.text = text
        view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
        val toast = Toast(context)
        toast.view = view
        toast.duration = Toast.LENGTH_SHORT
        toast.show()
    }
}
