/*
 * Supplies the CreationExtras for building a ViewModel: the given producer's result when one is
 * passed, otherwise the activity's default extras.
 */
package com.evtevia.ow

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * CreationExtras Producer 클래스
 */
class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
