/*
 * Hands an Activity's own ViewModelStore to code that takes a store-producing function.
 */
package com.evtevia.ow

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * ViewModelStore Producer 클래스
 */
class ViewModelStoreProducer(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = activity.viewModelStore
}
