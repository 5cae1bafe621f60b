package com.dorvavo.magclonerbase.purchasing

import android.content.Context
import com.dorvavo.magclonerbase.R
import java.text.NumberFormat
import java.util.Currency
import javax.inject.Inject
import javax.inject.Singleton

/** Store prices in the store's currency, as the store server gives them; no billing service. */
@Singleton
class Pricing @Inject constructor(private val context: Context) {
    fun getHumanPrice(price: Double): String = NumberFormat.getCurrencyInstance()
            .apply { currency = Currency.getInstance(context.getString(R.string.store_currency)) }
            .format(price)
}
