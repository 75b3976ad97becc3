/*
 * Copies the ID text shown in a journal row to the clipboard as plain text labelled "id", then
 * confirms with a short toast.
 */
package com.ixberel.swag.feature.journal.v2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import com.ixberel.swag.R

internal class CopyIdClickListener(private val holder: ItemViewHolder) : View.OnClickListener {

    override fun onClick(v: View?) {
        val clipboard = holder.mView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The text is read at click time, so the copy holds whatever ID the holder shows at that
        // moment.
        val clip = ClipData.newPlainText("id", holder.mTextId.text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(holder.mView.context, R.string.chatroom_text_copy, Toast.LENGTH_SHORT).show()
    }
}
