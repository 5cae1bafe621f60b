/*
 * Static logging shortcuts over android.util.Log, callable from Java as MCLog.v and MCLog.e.
 */
package com.dorvavo.core.utils

import android.util.Log

object MCLog {
    @JvmStatic
    fun v(tag: String, msg: String) = Log.v(tag, msg)

    @JvmStatic
    fun e(tag: String, msg: String) = Log.e(tag, msg)
}
