/*
 * Checks the launch path. The application is OwayApplication, and the launcher intent targets
 * SplashActivity, which starts MainActivity within 150 ms and finishes. MainActivity started from
 * that intent loads the portal root, shows v1.0.8 and begins with no menu sections.
 */
package com.evtevia.ow

import android.webkit.WebView
import android.widget.TextView
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherStartsSplashWhichStartsMainActivity() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is OwayApplication)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)

        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        later(Duration.ofMillis(150))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val webView = main.findViewById<WebView>(R.id.webView)
        assertEquals("http://portal.example/", shadowOf(webView).lastLoadedUrl)
        assertEquals("v1.0.8", main.findViewById<TextView>(R.id.appVersionView).text.toString())
        // Confirms that the factory override in Hilt_MainActivity yields Hilt's ViewModel factory.
        assertTrue(main.defaultViewModelProviderFactory is HiltViewModelFactory)
        assertTrue(main.menuViewModel.uiState.value.menuSections.isEmpty())
    }
}
