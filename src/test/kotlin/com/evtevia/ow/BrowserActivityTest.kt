/*
 * Robolectric tests that drive a real BrowserActivity through its views, its WebView clients and
 * the object it registers under the JavaScript name Denjob. They check view visibility, the shadow
 * WebView's last loaded URL or script, started intents, dialogs, toasts and the login_prefs
 * SharedPreferences. Login state is seeded by writing is_logged_in and user_name before start().
 * SSO checks wait on toasts because the call ends later on the looper. The PortalStandInRule field
 * is what portal.stop() acts on, which makes the SSO call fail.
 */
package com.evtevia.ow

import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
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
class BrowserActivityTest {

    @get:Rule
    val portal = PortalStandInRule()

    private val mainUrl = "http://test-app.portal.example:7050/hire-announce-main"
    /**
     * The same preferences file the activity reads at start and writes on login and logout, so
     * tests seed and inspect state through it.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("login_prefs", Context.MODE_PRIVATE)

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so its
     * views and WebView are in place before any assertion.
     */
    private fun start() = Robolectric.buildActivity(BrowserActivity::class.java).setup().get()

    private val BrowserActivity.web: WebView get() = findViewById(R.id.webInfo)

    private fun BrowserActivity.visibility(id: Int) = findViewById<View>(id).visibility

    private fun BrowserActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Returns the object the activity registered as Denjob, cast so that tests can call its bridge
     * methods directly, as page script would.
     */
    private fun BrowserActivity.denjob() = shadowOf(web).getJavascriptInterface("Denjob") as BrowserActivity.WebAppInterface

    /**
     * Logged-in layout: the login button is hidden, the icon row and user card are shown, and the
     * name view holds exactly the given name.
     */
    private fun assertLoggedIn(activity: BrowserActivity, name: String) {
        assertEquals(View.GONE, activity.visibility(R.id.btn_login))
        assertEquals(View.VISIBLE, activity.visibility(R.id.logged_in_icons))
        assertEquals(View.VISIBLE, activity.visibility(R.id.user_card))
        assertEquals(name, activity.findViewById<TextView>(R.id.tv_user_name).text.toString())
    }

    /**
     * The logged-out layout also requires the guest card, which assertLoggedIn does not check.
     */
    private fun assertLoggedOut(activity: BrowserActivity) {
        assertEquals(View.VISIBLE, activity.visibility(R.id.btn_login))
        assertEquals(View.GONE, activity.visibility(R.id.logged_in_icons))
        assertEquals(View.VISIBLE, activity.visibility(R.id.guest_card))
        assertEquals(View.GONE, activity.visibility(R.id.user_card))
    }

    /** Waits for the toast that ends an SSO API call and returns its text. */
    private fun awaitSsoToast(): String {
        // Takes the current toast count so that only toasts shown after this point can end the
        // wait.
        val shown = ShadowToast.shownToastCount()
        // Skips the progress toast shown while the SSO call runs, so the returned text is the one
        // that ends the call, such as a success or failure message.
        idleUntil { ShadowToast.shownToastCount() > shown && ShadowToast.getTextOfLatestToast() != "로그인 정보를 자동으로 가져오는 중..." }
        return ShadowToast.getTextOfLatestToast()
    }

    private fun dialogButton(which: Int) {
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(which).performClick()
        idle()
    }

    @Test
    fun startShowsSavedLoginAndLoadsMainUrlWithDenjob() {
        // Saved login state alone drives the layout at start; no page call is needed to show the
        // user card.
        prefs.edit().putBoolean("is_logged_in", true).putString("user_name", "홍길동").commit()
        val activity = start()
        assertLoggedIn(activity, "홍길동")
        assertEquals(mainUrl, shadowOf(activity.web).lastLoadedUrl)
        assertTrue(shadowOf(activity.web).getJavascriptInterface("Denjob") is BrowserActivity.WebAppInterface)
        // The back button stays hidden while the main URL is showing.
        assertEquals(View.GONE, activity.visibility(R.id.btn_back))
    }

    @Test
    fun gnbBackLoginAndMenuButtons() {
        val activity = start()
        val web = shadowOf(activity.web)
        // With history, the back button calls goBack.
        web.setCanGoBack(true)
        activity.click(R.id.btn_back)
        assertEquals(1, web.goBackInvocations)
        // Without history on a non-main page, the back button reloads the main URL instead.
        web.setCanGoBack(false)
        activity.web.loadUrl("http://test-app.portal.example:7050/talent-person-information")
        activity.click(R.id.btn_back)
        assertEquals(mainUrl, web.lastLoadedUrl)

        activity.click(R.id.btn_login)
        // Login is left to the page: the button only evaluates appLogin();.
        assertEquals("appLogin();", web.lastEvaluatedJavascript)
        activity.click(R.id.btn_notification)
        assertEquals("알림 기능", ShadowToast.getTextOfLatestToast())
        activity.click(R.id.btn_menu)
        assertEquals(View.VISIBLE, activity.visibility(R.id.drawer_menu))
    }

    @Test
    fun drawerCategoriesMenuItemsAndLogout() {
        prefs.edit().putBoolean("is_logged_in", true).putString("user_name", "홍길동").commit()
        val activity = start()
        activity.click(R.id.btn_menu)
        activity.click(R.id.btn_category_medical)
        assertEquals(View.VISIBLE, activity.visibility(R.id.medical_category))
        assertEquals(View.GONE, activity.visibility(R.id.denall_category))
        assertEquals(View.GONE, activity.visibility(R.id.evtevia_category))
        val selected = ContextCompat.getColor(activity, R.color.menu_selected)
        assertEquals(selected, activity.findViewById<TextView>(R.id.btn_category_medical).currentTextColor)
        assertFalse(selected == activity.findViewById<TextView>(R.id.btn_category_denall).currentTextColor)

        activity.click(R.id.menu_talk)
        // A menu item first shows the loading overlay while the WebView still holds the main URL.
        // After a second the target URL loads and the overlay hides again.
        assertEquals(View.VISIBLE, activity.visibility(R.id.loading_overlay))
        assertEquals(mainUrl, shadowOf(activity.web).lastLoadedUrl)
        later(Duration.ofSeconds(1))
        assertEquals("http://test-app.portal.example:7050/customer-service-notice-main", shadowOf(activity.web).lastLoadedUrl)
        assertEquals(View.GONE, activity.visibility(R.id.loading_overlay))

        activity.click(R.id.btn_logout)
        // Logout runs appLogout(); in the page and also removes both saved keys, so the guest
        // layout follows.
        assertEquals("appLogout();", shadowOf(activity.web).lastEvaluatedJavascript)
        assertFalse(prefs.getBoolean("is_logged_in", true))
        assertNull(prefs.getString("user_name", null))
        assertLoggedOut(activity)
    }

    @Test
    fun denjobInterfaceSyncsLoginAndGatesSso() {
        val activity = start()
        val denjob = activity.denjob()
        // Page login events reach the layout and the prefs through the bridge.
        denjob.notifyLoginSuccess("홍길동")
        idle()
        assertLoggedIn(activity, "홍길동")
        assertEquals("홍길동", prefs.getString("user_name", null))

        denjob.notifyLogoutSuccess()
        idle()
        assertLoggedOut(activity)
        ShadowLog.clear()
        // With the prefs that logout wrote still present, loadSSOInfo does not start the SSO call,
        // so no start log appears.
        denjob.loadSSOInfo()
        assertTrue(ShadowLog.getLogsForTag("Denjob").none { it.msg == "SSO API 호출 시작" })

        prefs.edit().clear().commit()
        // Once the whole prefs file is cleared, the same call does start.
        denjob.loadSSOInfo()
        assertTrue(ShadowLog.getLogsForTag("Denjob").any { it.msg == "SSO API 호출 시작" })
        // Lets the started call finish before the next step runs.
        awaitSsoToast()

        // callWebUrl hands the URL to an ACTION_VIEW intent outside the app.
        denjob.callWebUrl("https://www.example.org/notice")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://www.example.org/notice", intent.dataString)
    }

    @Test
    fun ssoApiSignsInTheMemberOfTheSessionCookie() {
        val activity = start()
        // With no session cookie the call still reports completion but signs nobody in and writes
        // no name.
        activity.callSSOAPI()
        assertEquals("SSO 정보 로드 완료", awaitSsoToast())
        assertLoggedOut(activity)
        assertFalse(prefs.contains("user_name"))

        // An access_token cookie on the member host makes the same call sign in 홍길동 and save the
        // name.
        CookieManager.getInstance().setCookie("https://member.portal.example/", "access_token=tok-hong")
        activity.callSSOAPI()
        assertEquals("SSO 정보 로드 완료", awaitSsoToast())
        assertLoggedIn(activity, "홍길동")
        assertEquals("홍길동", prefs.getString("user_name", null))

        // After portal.stop() the call ends with the failure toast instead.
        portal.stop()
        activity.callSSOAPI()
        assertEquals("SSO API 호출 실패", awaitSsoToast())
    }

    @Test
    fun webClientOpensDownloadsAndExternalLinksOutsideKeepsSocialLoginsAndTracksBackButton() {
        val activity = start()
        val client = shadowOf(activity.web).webViewClient
        // Download and external links return true and open through ACTION_VIEW with the URL
        // unchanged.
        for (url in listOf("https://job.denall.com/download?file=1", "https://www.youtube.com/watch?v=1")) {
            assertTrue(client.shouldOverrideUrlLoading(activity.web, request(url)))
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(url, intent.dataString)
        }
        // The two login-page URLs return false, so they load inside the WebView.
        assertFalse(client.shouldOverrideUrlLoading(activity.web, request("https://accounts.kakao.com/login?continue=x")))
        assertFalse(client.shouldOverrideUrlLoading(activity.web, request("https://nid.naver.com/oauth2.0/authorize")))

        val zxing = ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity")
        shadowOf(activity.packageManager).addActivityIfNotPresent(zxing)
        shadowOf(activity.packageManager).addIntentFilterForActivity(zxing, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("zxing")
        })
        assertTrue(client.shouldOverrideUrlLoading(activity.web, request("intent://scan/#Intent;scheme=zxing;package=com.google.zxing.client.android;end")))
        val scan = shadowOf(activity).nextStartedActivity
        assertEquals("zxing://scan/", scan.dataString)
        assertTrue(scan.hasCategory(Intent.CATEGORY_BROWSABLE))
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true) // neither the app nor a market app is installed
        // Even when neither the target app nor a market app can handle the intent, the URL is
        // reported as handled, so the WebView does not load it.
        assertTrue(client.shouldOverrideUrlLoading(activity.web, request("intent://pay/#Intent;scheme=kakaopay;package=com.kakaopay.app;end")))

        // Back-button visibility follows the page URL: shown when a non-main page starts, hidden
        // when the main URL finishes. A finished page also leaves the WebView visible.
        client.onPageStarted(activity.web, "http://test-app.portal.example:7050/talent-person-information", null)
        assertEquals(View.VISIBLE, activity.visibility(R.id.btn_back))
        client.onPageFinished(activity.web, mainUrl)
        assertEquals(View.GONE, activity.visibility(R.id.btn_back))
        assertEquals(View.VISIBLE, activity.web.visibility)
    }

    @Test
    fun webClientSsoTokenUrlCallsSsoAndLogoutUrlClearsState() {
        val activity = start()
        val client = shadowOf(activity.web).webViewClient
        ShadowLog.clear()
        // A token URL still loads in the WebView (false) but schedules the SSO call: no start log
        // at 2.9 s, a start log by 3.1 s.
        assertFalse(client.shouldOverrideUrlLoading(activity.web, request("https://job.denall.com/sso-token?access_token=abc")))
        later(Duration.ofMillis(2900))
        assertTrue(ShadowLog.getLogsForTag("Denjob").none { it.msg == "SSO API 호출 시작" })
        later(Duration.ofMillis(200))
        assertTrue(ShadowLog.getLogsForTag("Denjob").any { it.msg == "SSO API 호출 시작" })
        awaitSsoToast()

        prefs.edit().putBoolean("is_logged_in", true).putString("user_name", "홍길동").commit()
        CookieManager.getInstance().setCookie("https://member.denall.com/", "access_token=tok-hong")
        val logout = "https://member.denall.com/idp/sso-logout?redirect_url=https://job.denall.com"
        // A logout URL is handled by the activity: the saved name and the member-host cookie are
        // cleared, the URL is loaded directly, a toast is shown and the guest layout returns.
        assertTrue(client.shouldOverrideUrlLoading(activity.web, request(logout)))
        idle()
        assertNull(prefs.getString("user_name", null))
        assertNull(CookieManager.getInstance().getCookie("https://member.denall.com/"))
        assertEquals(logout, shadowOf(activity.web).lastLoadedUrl)
        assertEquals("로그아웃되었습니다.", ShadowToast.getTextOfLatestToast())
        assertLoggedOut(activity)
    }

    @Test
    fun backClosesDrawerThenPopupThenAsksToQuitOnMainUrlElseGoesBack() {
        val activity = start()
        activity.click(R.id.btn_menu)
        // Back first closes the open drawer; the assertion waits a second before checking it.
        activity.onBackPressed()
        later(Duration.ofSeconds(1))
        assertEquals(View.GONE, activity.visibility(R.id.drawer_menu))

        val popup = openPopup(activity.web)
        shadowOf(popup).setCanGoBack(true)
        // Next, back pages inside an open popup while it has history, and removes the popup once
        // it has none.
        activity.onBackPressed()
        assertEquals(1, shadowOf(popup).goBackInvocations)
        shadowOf(popup).setCanGoBack(false)
        activity.onBackPressed()
        assertNull(popup.parent)

        // With nothing else open on the main URL, back asks whether to quit instead of leaving.
        activity.onBackPressed()
        assertEquals("프로그램을 종료 하시겠습니까?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)

        activity.web.loadUrl("http://test-app.portal.example:7050/talent-person-information")
        shadowOf(activity.web).setCanGoBack(true)
        // On a non-main page with history, back calls goBack on the main WebView.
        activity.onBackPressed()
        assertEquals(1, shadowOf(activity.web).goBackInvocations)
    }

    @Test
    fun chromeClientProgressDialogsFileChooserAndDownloads() {
        val activity = start()
        val chrome = shadowOf(activity.web).webChromeClient
        activity.findViewById<View>(R.id.loading_overlay).visibility = View.VISIBLE
        // Reaching 100 percent progress hides the loading overlay.
        chrome.onProgressChanged(activity.web, 100)
        assertEquals(View.GONE, activity.visibility(R.id.loading_overlay))

        var confirmed = false
        // onJsAlert returns true and shows the page's message; the positive button confirms the
        // JsResult.
        assertTrue(chrome.onJsAlert(activity.web, mainUrl, "저장되었습니다", JsResult { confirmed = it.result }))
        assertEquals("저장되었습니다", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        assertTrue(confirmed)
        val confirm = JsResult {}
        assertTrue(chrome.onJsConfirm(activity.web, mainUrl, "삭제할까요?", confirm))
        // In a confirm dialog, the neutral button cancels the JsResult.
        dialogButton(AlertDialog.BUTTON_NEUTRAL)
        assertTrue(shadowOf(confirm).wasCancelled())

        // (FileChooserParams.parseResult needs a WebView provider, which Robolectric lacks: the chooser is cancelled)
        var chosen: Array<Uri>? = arrayOf()
        chrome.onShowFileChooser(activity.web, ValueCallback { chosen = it }, null)
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        // A cancelled chooser delivers null to the callback, replacing the empty array it began
        // with.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null)
        assertNull(chosen)

        shadowOf(activity.web).downloadListener.onDownloadStart(
            "http://test-app.portal.example:7050/files/report.pdf", "UA", "attachment; filename=report.pdf", "application/pdf", 10
        )
        val downloads = shadowOf(activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // A download adds exactly one request to the system DownloadManager and shows a toast.
        assertEquals(1, downloads.requestCount)
        assertEquals("Downloading File", ShadowToast.getTextOfLatestToast())
    }
}
