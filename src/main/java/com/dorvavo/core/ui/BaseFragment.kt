/*
 * Open base class for the app's fragments, adding nothing to Fragment.
 */
package com.dorvavo.core.ui

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment()
