package com.evtevia.ow

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.drawerlayout.widget.DrawerLayout
import java.io.File
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/** Runs stubs/PortalStandIn.java as README says and points the JVM's HTTP proxy at it. */
class PortalStandInRule : ExternalResource() {
    private lateinit var process: Process

    override fun before() {
        val java = File(System.getProperty("java.home"), "bin/java").path
        // Its errors go to the test's own output rather than an unread pipe.
        process = ProcessBuilder(java, "stubs/PortalStandIn.java", "0").redirectError(ProcessBuilder.Redirect.INHERIT).start()
        val port = process.inputStream.bufferedReader().readLine()
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", port)
    }

    override fun after() {
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
        stop()
    }

    /** Takes the portal away: what the app asks of it from now on can't connect. */
    fun stop() {
        process.destroy()
        // Waits for the process to end, so the next request can't still reach it.
        process.waitFor()
    }
}

/** Runs the main looper until [done] holds (work on Dispatchers.IO / OkHttp threads comes back through it). */
fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done()) {
        // Fails the test after 10 seconds rather than looping forever when done never holds.
        assertTrue("timed out", System.currentTimeMillis() < deadline)
        Thread.sleep(20)
        idle()
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun later(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)

/** Lets a DrawerLayout's slide run out and draws the frame that ends it (Robolectric draws no frames). */
fun settle(drawer: DrawerLayout) {
    // Advances the main looper's clock by a second, running what falls due.
    later(Duration.ofSeconds(1))
    drawer.computeScroll()
    idle()
}

/** Asks [webView]'s chrome client for a popup window as the page would; returns the popup it hands over. */
fun openPopup(webView: WebView): WebView {
    val message = Message.obtain(Handler(Looper.getMainLooper()), 0, webView.WebViewTransport())
    assertTrue(shadowOf(webView).webChromeClient.onCreateWindow(webView, false, true, message))
    return (message.obj as WebView.WebViewTransport).webView
}

/** A WebResourceRequest as the WebView hands it to its client. */
fun request(url: String) = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}
