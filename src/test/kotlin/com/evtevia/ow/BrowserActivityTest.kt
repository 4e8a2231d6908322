package com.evtevia.ow

import android.view.View
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {

    private val mainUrl = "http://test-app.portal.example:7050/hire-announce-main"

    @Test
    fun opensWithLayoutAndLoadsMainUrl() {
        val activity = Robolectric.buildActivity(BrowserActivity::class.java).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webInfo)
        assertEquals(mainUrl, shadowOf(webView).lastLoadedUrl)
        assertNotNull(shadowOf(webView).getJavascriptInterface("Denjob"))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.drawer_menu).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btn_back).visibility)
    }
}
