/*
 * Callback to show the popup menu of the item at a position, anchored on a view.
 */
package com.dorvavo.magclonerbase.adapters.interfaces

import android.view.View

interface OnPopupMenuCalled {
    fun showPopupMenu(view: View, position: Int)
}
