/*
 * Shared dialog button listener that only dismisses the dialog whose button was pressed.
 */
package com.lanvevio.android.update.activity

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
