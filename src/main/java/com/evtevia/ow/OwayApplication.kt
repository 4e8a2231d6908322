package com.evtevia.ow

import dagger.hilt.android.HiltAndroidApp

/**
 * Hilt 종속성 주입을 위한 Application 클래스
 */
@HiltAndroidApp
class OwayApplication : Hilt_OwayApplication()
