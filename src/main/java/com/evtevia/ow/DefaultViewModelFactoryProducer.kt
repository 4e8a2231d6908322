/*
 * Returns the activity's default ViewModelProvider.Factory on every call, so it fits wherever a
 * factory-producing lambda is expected.
 */
package com.evtevia.ow

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * ViewModelFactory Producer 클래스
 */
class DefaultViewModelFactoryProducer(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
