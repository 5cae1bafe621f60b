/*
 * Plain FrameLayout with the constructor that layout inflation needs; no behavior of its own.
 */
package com.dorvavo.magclonerbase.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ListErrorView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
