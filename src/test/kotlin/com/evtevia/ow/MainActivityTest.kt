/*
 * Robolectric tests for MainActivity, built through a controller kept per test so that recreate()
 * can rebuild it. They drive the WebView's client and chrome client and the objects registered as
 * AndroidApp and AndroidJS. answerScript answers evaluateJavascript callbacks by hand to take
 * branches that depend on page values such as window.IS_MENU_OPEN and window.LATEST_APP_VERSION.
 * Results are checked through views, the last evaluated script, started intents, dialogs, toasts,
 * logs and cookies.
 */
package com.evtevia.ow

import android.app.AlertDialog
import android.content.Intent
import android.net.http.SslError
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.evtevia.ow.core.web.JavaScriptBridge
import com.evtevia.ow.core.web.OwayMessageHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Built during field initialisation, so each test gets its own resumed activity; the
     * controller is kept for recreate().
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity: MainActivity = controller.get()
    private val webView: WebView = activity.findViewById(R.id.webView)
    private val shadowWeb = shadowOf(webView)

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    /**
     * Checks which script was requested, then feeds the page's answer to its callback as JSON
     * text, such as "true", and lets the resulting work run.
     */
    private fun answerScript(expected: String, value: String) {
        assertEquals(expected, shadowWeb.lastEvaluatedJavascript)
        shadowWeb.lastEvaluatedJavascriptCallback.onReceiveValue(value)
        idle()
    }

    private fun latestDialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    private fun nextStarted(): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun recreateRestoresWebViewStateInsteadOfReloading() {
        shadowWeb.pushEntryToHistory("http://portal.example/notice")
        // The rebuilt WebView gets the saved history back, so it holds the pushed page rather than
        // the start URL.
        controller.recreate()
        val restored = controller.get().findViewById<WebView>(R.id.webView)
        assertEquals("http://portal.example/notice", shadowOf(restored).lastLoadedUrl)
        assertEquals("http://portal.example/notice", restored.url)
    }

    @Test
    fun pageFinishedChecksVersionAndHidesLoadingScreen() {
        // Answers arrive as JSON text: null means no version is set, "1.0.8" equals the app
        // version, and only "1.0.9" should bring up the update dialog. Each case uses a new
        // activity.
        for (latest in listOf("null", "\"1.0.8\"", "\"1.0.9\"")) {
            val page = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val web = page.findViewById<WebView>(R.id.webView)
            shadowOf(web).webViewClient.onPageFinished(web, "http://portal.example/")
            assertEquals("window.LATEST_APP_VERSION", shadowOf(web).lastEvaluatedJavascript)
            shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue(latest)
            // The loading screen hides whatever the answer is.
            assertEquals(View.GONE, page.findViewById<View>(R.id.loadingScreenLayer).visibility)
            if (latest != "\"1.0.9\"") assertNull(ShadowAlertDialog.getLatestAlertDialog())
        }
        val dialog = latestDialog()
        assertEquals("업데이트 필요", shadowOf(dialog).title)
        assertTrue(shadowOf(dialog).message.contains("현재 앱 버전: 1.0.8\n* 최신 버전: 1.0.9"))
        // The positive button opens the download address with ACTION_VIEW.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("http://downloads.example:3000/", intent.dataString)
    }

    @Test
    fun routeMessagesDriveHeaderAndRouter() {
        val app = shadowWeb.getJavascriptInterface("AndroidApp") as JavaScriptBridge
        // One route message both fills the header and asks the page's router to navigate.
        app.postMessage(
            """{"interfaceName":"route","header":{"visible":true,"title":"공지","backAction":"goList"},""" +
                """"route":{"path":"/notice","param":{"id":3}}}"""
        )
        idle()
        assertEquals(View.VISIBLE, view<View>(R.id.header).visibility)
        assertEquals("공지", view<TextView>(R.id.title).text.toString())
        assertEquals(View.VISIBLE, view<View>(R.id.title).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.btnBack).visibility)
        // With a back action set, the menu, logo, notification and logout buttons are hidden.
        for (id in listOf(R.id.btnMenu, R.id.logo, R.id.btnNotification, R.id.btnLogout)) {
            assertEquals(View.GONE, view<View>(id).visibility)
        }
        // The param object is serialised as JSON into the router's query.
        assertEquals("window.router.push({ path: '/notice', query: {\"id\":3} })", shadowWeb.lastEvaluatedJavascript)

        view<View>(R.id.btnBack).performClick()
        // Back calls the named backAction only if the page defines it as a function.
        assertEquals("if (typeof goList === 'function') { goList(); }", shadowWeb.lastEvaluatedJavascript)

        // A header that is not visible hides the whole bar.
        app.postMessage("""{"interfaceName":"route","header":{"visible":false}}""")
        idle()
        assertEquals(View.GONE, view<View>(R.id.header).visibility)

        // Malformed JSON and an unknown interfaceName are only logged, each under its own tag, and
        // nothing throws.
        app.postMessage("{not json")
        app.postMessage("""{"interfaceName":"unknown"}""")
        assertTrue(ShadowLog.getLogsForTag("CoreMessageHandler").any { it.msg == "InValid JSON" })
        assertTrue(ShadowLog.getLogsForTag("WebAppInterface").any { it.msg.contains("Unknown event: unknown") })
    }

    @Test
    fun androidJsOpensBrowserAndClosesPopup() {
        val js = shadowWeb.getJavascriptInterface("AndroidJS") as OwayMessageHandler
        js.callWebUrl("https://juso.example/search")
        val intent = nextStarted()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://juso.example/search", intent.dataString)

        val popup = openPopup(webView)
        // closeJusoPopup detaches the popup and also destroys it.
        js.closeJusoPopup()
        assertNull(popup.parent)
        assertTrue(shadowOf(popup).wasDestroyCalled())
    }

    @Test
    fun popupWindowsOpenOverThePageAndClose() {
        val popup = openPopup(webView)
        // A popup is attached to the drawer layout over the page and gets its own AndroidJS
        // object.
        assertSame(activity.findViewById<View>(R.id.drawer_layout), popup.parent)
        assertTrue(shadowOf(popup).getJavascriptInterface("AndroidJS") is OwayMessageHandler)

        // onCloseWindow detaches that popup again.
        shadowWeb.webChromeClient.onCloseWindow(popup)
        assertNull(popup.parent)

        val next = openPopup(webView)
        val client = shadowOf(next).webViewClient
        // Inside a popup, portal URLs stay put; any other URL opens outside, and the popup is
        // removed afterwards.
        assertFalse(client.shouldOverrideUrlLoading(next, request("http://portal.example/juso")))
        assertTrue(client.shouldOverrideUrlLoading(next, request("https://www.example.org/")))
        assertEquals("https://www.example.org/", nextStarted().dataString)
        idle()
        assertNull(next.parent)
    }

    @Test
    fun authRequestsDetectLoginAndLogout() {
        val cookies = CookieManager.getInstance()
        cookies.setCookie("http://portal.example/", "oat=token")
        // A validate request with an oat cookie is logged as the logged-in state.
        shadowWeb.webViewClient.shouldInterceptRequest(webView, request("http://portal.example/api/auth/v1/validate"))
        idle()
        assertTrue(ShadowLog.getLogsForTag("📌 CookieCheck").any { it.msg == "로그인 상태: oat 토큰 발견" })

        // A logout request clears the portal cookies.
        shadowWeb.webViewClient.shouldInterceptRequest(webView, request("http://portal.example/logout"))
        assertNull(cookies.getCookie("http://portal.example/"))
    }

    @Test
    fun headerButtonsToggleDrawerAndLogOut() {
        val drawer = view<DrawerLayout>(R.id.drawer_layout)
        // The menu button toggles the drawer open and closed.
        view<View>(R.id.btnMenu).performClick()
        settle(drawer)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        view<View>(R.id.btnMenu).performClick()
        settle(drawer)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))

        CookieManager.getInstance().setCookie("http://portal.example/", "oat=token")
        view<View>(R.id.header).visibility = View.VISIBLE
        view<View>(R.id.btnLogout).performClick()
        val dialog = latestDialog()
        assertEquals("로그아웃", shadowOf(dialog).title)
        // Confirming logout hides the header, clears the cookie, sends the page to /login and
        // shows a toast.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(View.GONE, view<View>(R.id.header).visibility)
        assertNull(CookieManager.getInstance().getCookie("http://portal.example/"))
        assertEquals("window.location.href = '/login';", shadowWeb.lastEvaluatedJavascript)
        assertEquals("로그아웃되었습니다", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backClosesWebMenuThenPopupThenGoesBackThenAsksToQuit() {
        val back = activity.onBackPressedDispatcher
        // Each back press first asks the page whether its menu is open; true makes back only close
        // that menu.
        back.onBackPressed()
        answerScript("window.IS_MENU_OPEN", "true")
        assertEquals("closeMenu();", shadowWeb.lastEvaluatedJavascript)

        val popup = openPopup(webView)
        // When the menu is closed, an open popup is removed before anything else.
        back.onBackPressed()
        answerScript("window.IS_MENU_OPEN", "false")
        assertNull(popup.parent)

        shadowWeb.setCanGoBack(true)
        // Without a popup, back calls goBack while the WebView has history.
        back.onBackPressed()
        answerScript("window.IS_MENU_OPEN", "false")
        assertEquals(1, shadowWeb.goBackInvocations)

        shadowWeb.setCanGoBack(false)
        // With no history left, back asks whether to quit; the positive button finishes the
        // activity.
        back.onBackPressed()
        answerScript("window.IS_MENU_OPEN", "false")
        val dialog = latestDialog()
        assertEquals("앱 종료", shadowOf(dialog).title)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun linksStartActivitiesAndSslErrorsCancel() {
        val client = shadowWeb.webViewClient
        val zxing = "intent://scan/#Intent;scheme=zxing;package=com.google.zxing.client.android;end"
        assertTrue(client.shouldOverrideUrlLoading(webView, request(zxing)))
        val intent = nextStarted()
        assertEquals("com.google.zxing.client.android", intent.`package`)
        assertEquals("zxing://scan/", intent.dataString)
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE))

        // Custom schemes are started as they are, portal URLs stay in the WebView and other web
        // URLs open outside.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("kakaotalk://inlink?url=x")))
        assertEquals("kakaotalk://inlink?url=x", nextStarted().dataString)
        assertFalse(client.shouldOverrideUrlLoading(webView, request("http://portal.example/notice")))
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://www.example.org/")))
        assertEquals("https://www.example.org/", nextStarted().dataString)

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true) // zxing isn't installed
        // A target app that is not installed still counts as handled.
        assertTrue(client.shouldOverrideUrlLoading(webView, request(zxing)))

        var cancelled = false
        // An SSL error always cancels the load rather than proceeding.
        client.onReceivedSslError(webView, object : SslErrorHandler() {
            override fun cancel() { cancelled = true }
        }, null)
        assertTrue(cancelled)
    }
}
