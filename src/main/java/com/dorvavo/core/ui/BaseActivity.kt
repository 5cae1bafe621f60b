/*
 * Base activity that runs the subclass's onInject before super.onCreate, so injected fields are
 * set before the framework restores fragments that may use them.
 */
package com.dorvavo.core.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        onInject()
        super.onCreate(savedInstanceState)
    }

    open fun onInject() {
    }
}
