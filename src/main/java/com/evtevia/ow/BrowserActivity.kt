/*
 * Wraps one portal WebView in a native shell with a top bar (back, login, notification, menu) and
 * a slide-in drawer whose category lists load portal pages by item label. Login state arrives by
 * four routes: pages calling the JavaScript bridge registered as Denjob, an SSO endpoint fetched
 * with OkHttp using cookies copied from the WebView's CookieManager, SharedPreferences restored at
 * startup, and the drawer's logout button. Every route ends in updateLoginStatus, which drives
 * both the bar and the drawer cards. Back handling unwinds the drawer, the fullscreen view, the
 * popup WebView and then the page history, in that order. initLayout must run first, because it
 * assigns the lateinit views, webView and webClient that most other methods read.
 */
package com.evtevia.ow

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class BrowserActivity : AppCompatActivity() {
    /**
     * Assigned in initLayout before initDrawerMenu and initGNB, because initGNB's call to
     * updateBackUIFromWebView already clears this WebView's history.
     */
    private lateinit var webView: WebView
    /**
     * Container drawn over the main WebView; it receives both the fullscreen video view from
     * onShowCustomView and the popup WebViews from onCreateWindow.
     */
    private lateinit var mContainer: RelativeLayout
    /**
     * Orientation and system UI flags saved when fullscreen video starts, and written back
     * unchanged in onHideCustomView.
     */
    private var mOriginalOrientation = 0
    private var mOriginalSystemUiVisibility = 0
    /**
     * Set while a fullscreen view is shown; onHideCustomView invokes it once and then clears it.
     */
    private var mCustomViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Non-null from onShowCustomView until onHideCustomView; both onShowCustomView and
     * onBackPressed test it to tell whether fullscreen is active.
     */
    private var mCustomView: View? = null
    /**
     * Latest popup created by onCreateWindow; cleared by onCloseWindow, or by onBackPressed once
     * the popup has no history left.
     */
    private var mWebViewPop: WebView? = null
    /**
     * Pending file chooser callback. The WebView expects it to be answered once, which
     * onActivityResult or the next onShowFileChooser does, sending null on cancel.
     */
    private var mFileChooserCallback: ValueCallback<Array<Uri>>? = null
    private var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Assigned late in initLayout, so resetSSOApiFlag checks isInitialized before using it.
     */
    private lateinit var webClient: WebClient
    /**
     * One OkHttp client reused for every callSSOAPI request, so all calls share its connection
     * pool and dispatcher threads.
     */
    private val httpClient = OkHttpClient()
    
    // GNB 관련 변수들
    private lateinit var btnBack: View
    private lateinit var btnLogin: View
    private lateinit var loggedInIcons: View
    private lateinit var btnNotification: View
    private lateinit var btnMenu: View
    
    // 드로어 메뉴 관련 변수들
    private lateinit var drawerMenu: View
    private lateinit var btnCloseMenu: View
    private lateinit var guestCard: View
    private lateinit var userCard: View
    private lateinit var tvUserName: TextView
    private lateinit var btnLogout: View
    private lateinit var btnSettings: View
    
    // 카테고리 및 메뉴 관련 변수들
    private lateinit var btnCategoryDenall: View
    private lateinit var btnCategoryMedical: View
    private lateinit var btnCategoryEvtevia: View
    private lateinit var denallCategory: View
    private lateinit var medicalCategory: View
    private lateinit var evteviaCategory: View
    
    // 첫 번째 카테고리 메뉴 아이템들
    private lateinit var menuTv: TextView
    private lateinit var menuMall: TextView
    private lateinit var menuEducation: TextView
    private lateinit var menuJob: TextView
    private lateinit var menuSoftware: TextView
    private lateinit var menuInterior: TextView
    private lateinit var menuAssociation: TextView
    
    // 의료 카테고리 메뉴 아이템들
    private lateinit var menuMedicalSearch: TextView
    private lateinit var menuTalk: TextView
    
    // 세 번째 카테고리 메뉴 아이템들
    private lateinit var menuCompanyIntro: TextView
    private lateinit var menuSustainability: TextView
    private lateinit var menuResearch: TextView
    private lateinit var menuTrainingCenter: TextView
    
    /**
     * Drawer item currently painted in the selected colour; showCategory and selectMenuItem
     * repaint it as unselected before replacing it.
     */
    private var selectedMenuItem: TextView? = null
    
    // 로딩 오버레이
    private lateinit var loadingOverlay: View
    /**
     * True from the moment showLoadingAndNavigate shows the overlay until some path hides it
     * again; while it is true, further menu taps are ignored.
     */
    private var isLoading = false
    
    /**
     * Guards openDrawerMenu and closeDrawerMenu against repeated calls, and lets back presses
     * close the drawer before doing anything else.
     */
    private var isMenuOpen = false
    /**
     * Name of the signed-in user, or empty; updateDrawerLoginStatus and clearLoginState also
     * overwrite it as a side effect.
     */
    private var currentUserName = ""

    // 로그인 상태 저장용
    private val LOGIN_PREFS = "login_prefs"
    /**
     * WebAppInterface.loadSSOInfo reads the same file and flag through the literal strings
     * "login_prefs" and "is_logged_in", so renaming either constant needs the same change there.
     */
    private val KEY_IS_LOGGED_IN = "is_logged_in"
    private val KEY_USER_NAME = "user_name"

    // 메뉴별 URL 매핑
    private val menuUrls = mapOf(
        "TV" to "http://test-app.portal.example:7050/hire-announce-main",
        "Mall" to "http://test-app.portal.example:7050/hire-announce-main",
        "Education" to "http://test-app.portal.example:7050/hire-announce-main",
        "Job" to "http://test-app.portal.example:7050/hire-announce-main",
        "Software" to "http://test-app.portal.example:7050/hire-announce-main",
        "Interior" to "http://test-app.portal.example:7050/hire-announce-main",
        "협회·학회 학술행사" to "http://test-app.portal.example:7050/hire-announce-main",
        "의료기관찾기" to "http://test-app.portal.example:7050/talent-person-information",
        "Talk" to "http://test-app.portal.example:7050/customer-service-notice-main",
        "기업소개" to "http://test-app.portal.example:7050/hire-announce-main",
        "지속가능경영" to "http://test-app.portal.example:7050/hire-announce-main",
        "연구·개발" to "http://test-app.portal.example:7050/hire-announce-main",
        "연수센터" to "http://test-app.portal.example:7050/hire-announce-main"
    )

    // 메인 URL 기준
    private val MAIN_URL = "http://test-app.portal.example:7050/hire-announce-main"
    /**
     * Accepts the main page over http or https with an optional query string. For example,
     * ...hire-announce-main?page=2 matches, while an added path segment or a #fragment does not.
     * The escaped dollar is the regex end anchor.
     */
    private val MAIN_URL_REGEX = Regex("^https?://test-app\\.portal\\.example:7050/hire-announce-main(\\?.*)?\$")

    /**
     * Request code that ties the chooser launched by takePicture to its result in
     * onActivityResult.
     */
    private val FILE_CHOOSE = 111

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout and WebView are built only on a fresh start. When savedInstanceState is
        // non-null, initLayout is skipped and the lateinit views are not assigned by this class.
        if (!checkRestart(savedInstanceState)) {
            initLayout()
        }
    }

    /**
     * Builds the screen in a fixed order: views, drawer, top bar, restored login, bridge, WebView
     * settings, cookies, clients, and finally the first load of MAIN_URL.
     */
    private fun initLayout() {
        setContentView(R.layout.activity_browser)
        mContainer = findViewById(R.id.container)
        webView = findViewById(R.id.webInfo)
        loadingOverlay = findViewById(R.id.loading_overlay)

        // 드로어 메뉴 초기화
        initDrawerMenu()
        
        // GNB 초기화
        initGNB()
        
        // 저장된 로그인 상태 확인
        val savedLoginState = getSavedLoginState()
        // Restores the bar and drawer only when the stored flag is true and a name is stored.
        // Otherwise the logged-out state that initGNB just applied stays.
        if (savedLoginState.first && savedLoginState.second.isNotEmpty()) {
            currentUserName = savedLoginState.second
            updateLoginStatus(true, currentUserName)
            Log.d("Denjob", "저장된 로그인 정보로 자동 로그인됨: $currentUserName")
        }

        // Exposes WebAppInterface to page scripts as window.Denjob. Its methods run on the
        // WebView's background bridge thread, so UI work inside them goes through runOnUiThread.
        webView.addJavascriptInterface(WebAppInterface(this, this), "Denjob")
        val settings = webView.settings
        // Appends a fixed token to the default agent string. callSSOAPI copies this string into
        // its own request, so the API sees the same agent as the pages.
        settings.userAgentString = settings.userAgentString + "denall (Android 14; ko-KR) WebView/116.0.5845.190";

        // WebView 설정 - 쿠키 및 세션 유지
        settings.javaScriptEnabled = true
        // Scripts may open windows without a user gesture. With multiple windows supported, those
        // requests reach onCreateWindow instead of replacing the current page.
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        // Every load goes to the network and skips the HTTP cache.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.domStorageEnabled = true
        settings.allowFileAccess = true
        settings.defaultTextEncodingName = "UTF-8"
        settings.setSupportMultipleWindows(true)
        settings.databaseEnabled = true  // 로컬 데이터베이스 활성화
        settings.builtInZoomControls = true  // 줌 컨트롤 활성화
        settings.displayZoomControls = false  // 줌 버튼은 숨김
        // Lets pages loaded over https still load http subresources.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW  // 혼합 콘텐츠 허용

        // 쿠키 관리자 설정 - 서드파티 쿠키 허용
        val cookieManager = CookieManager.getInstance()
        // CookieManager is process-wide, so the cookies it holds are the same ones that
        // callSSOAPI, preserveLoginSession, the download listener and the lifecycle flushes read.
        cookieManager.setAcceptCookie(true)
        // Lets pages in this WebView set and send cookies for origins other than the top-level
        // page.
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        
        // 쿠키 동기화
        cookieManager.flush()
        
        Log.d("Denjob", "쿠키 관리자 초기화 완료 - 도메인 간 쿠키 공유 활성화")

        // The same WebClient type is created again for each popup in onCreateWindow, each bound to
        // its own WebView.
        webClient = WebClient(this, webView) // WebClient 인스턴스 생성
        webView.webViewClient = webClient

        // Hands downloads to the system DownloadManager. Copying the WebView's cookies and user
        // agent into the request lets the system fetch the file under the same session as the
        // page.
        webView.setDownloadListener { url, userAgent, contentDisposition, mimeType, _ ->
            val request = DownloadManager.Request(Uri.parse(url))
            request.setMimeType(mimeType)
            val cookies = CookieManager.getInstance().getCookie(url)
            request.addRequestHeader("cookie", cookies)
            request.addRequestHeader("User-Agent", userAgent)
            request.setDescription("Downloading file...")
            // guessFileName derives a name from Content-Disposition, the URL and the MIME type. It
            // is called twice with the same inputs, so the notification title and the saved file
            // name agree.
            request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType))
            request.allowScanningByMediaScanner()
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                URLUtil.guessFileName(url, contentDisposition, mimeType)
            )
            // enqueue returns at once; the download runs in the system service, which shows the
            // notification while it runs and after it completes.
            val dm = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
            dm.enqueue(request)
            Toast.makeText(applicationContext, "Downloading File", Toast.LENGTH_LONG).show()
        }

        // Handles progress, location prompts, JS dialogs, fullscreen video, file choosing and
        // popup windows for the main WebView. onCreateWindow reuses this same object for every
        // popup.
        webView.webChromeClient = object : WebChromeClient() {
            // 로딩 진행률 추적
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                
                Log.d("Denjob", "페이지 로딩 프로그레스: $newProgress%")
                
                // 90% 이상이면 로딩 오버레이 숨김
                if (newProgress >= 90) {
                    // Progress at or above 90 schedules a hide after 500 ms and checks visibility
                    // again at that point. Each callback in this range while the overlay is
                    // visible posts another such task.
                    if (loadingOverlay.visibility == View.VISIBLE) {
                        // 약간의 지연 후에 로딩 오버레이 숨김
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (loadingOverlay.visibility == View.VISIBLE) {
                                loadingOverlay.visibility = View.GONE
                                isLoading = false
                                Log.d("Denjob", "페이지 로딩 90% 완료 - 로딩 오버레이 숨김")
                            }
                        }, 500) // 0.5초 지연
                    }
                }
                
                // 100% 완료 시 즉시 로딩 오버레이 숨김
                if (newProgress >= 100) {
                    // At 100 the overlay goes at once. For example, progress 92 and then 100 hides
                    // it immediately, and the task posted at 92 finds it already gone 500 ms later
                    // and does nothing.
                    if (loadingOverlay.visibility == View.VISIBLE) {
                        loadingOverlay.visibility = View.GONE
                        isLoading = false
                        Log.d("Denjob", "페이지 로딩 100% 완료 - 로딩 오버레이 즉시 숨김")
                    }
                }
            }

            // 퍼미션 요청시 콜백
            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback?
            ) {
                // Grants the origin only when fine location is already held; the final false asks
                // WebView not to remember the grant. Without the permission, it asks the system
                // under REQUEST_LOCATION_PERMISSION_CODE.
                if (ContextCompat.checkSelfPermission(
                        this@BrowserActivity,
                        android.Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    callback?.invoke(origin, true, false)
                } else {
                    ActivityCompat.requestPermissions(
                        this@BrowserActivity,
                        arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION),
                        REQUEST_LOCATION_PERMISSION_CODE
                    )
                }
            }

            // WebView 알림창 처리
            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String,
                result: JsResult
            ): Boolean {
                // Returning true tells WebView that the app shows the dialog itself. The page's
                // script waits until the helper below confirms the JsResult.
                onJsAlert(message, result)
                return true
            }

            // WebView 확인창 처리
            override fun onJsConfirm(
                view: WebView?,
                url: String?,
                message: String,
                result: JsResult
            ): Boolean {
                // Same contract as onJsAlert: the helper's buttons settle the JsResult, so the
                // page's confirm() returns true or false.
                onJsConfirm(message, result)
                return true
            }

            // 전체화면 비디오 처리
            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                // Only one fullscreen view is allowed at a time; a second request is dismissed at
                // once through its own callback.
                if (mCustomView != null) {
                    callback?.onCustomViewHidden()
                    return
                }

                mCustomView = view
                // Saved before anything is changed, so onHideCustomView can restore the exact
                // previous values.
                mOriginalSystemUiVisibility = window.decorView.systemUiVisibility
                mOriginalOrientation = requestedOrientation
                mCustomViewCallback = callback

                // Hides the status and navigation bars with sticky immersive mode and forces
                // landscape. The main WebView is set GONE, so only the video in mContainer is
                // visible.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                mContainer.addView(mCustomView)
                mContainer.visibility = View.VISIBLE

                webView.visibility = View.GONE
            }

            override fun onHideCustomView() {
                // Does nothing unless a fullscreen view is active, so repeated calls, such as
                // those from onBackPressed, have no effect.
                if (mCustomView != null) {
                    mCustomViewCallback?.onCustomViewHidden()
                    mCustomViewCallback = null

                    mContainer.removeView(mCustomView)
                    mCustomView = null

                    webView.visibility = View.VISIBLE

                    window.decorView.systemUiVisibility = mOriginalSystemUiVisibility
                    requestedOrientation = mOriginalOrientation
                }
            }

            // 파일 선택 처리
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // A chooser still waiting is answered with null first, so no callback is left
                // unresolved when the new one replaces it.
                if (mFileChooserCallback != null) {
                    mFileChooserCallback?.onReceiveValue(null)
                    mFileChooserCallback = null
                }

                mFileChooserCallback = filePathCallback
                // Returning true means mFileChooserCallback will be answered later, which
                // onActivityResult does under FILE_CHOOSE.
                takePicture()
                return true
            }

            // Overload with fewer parameters, called by the override above. OK confirms and the
            // neutral button cancels.
            fun onJsConfirm(message: String, result: JsResult) {
                val builder = AlertDialog.Builder(this@BrowserActivity)
                builder.setTitle("알 림")
                builder.setMessage(message)
                builder.setIcon(R.mipmap.ic_launcher)

                val confirmClickListener =
                    DialogInterface.OnClickListener { _, which ->
                        when (which) {
                            AlertDialog.BUTTON_POSITIVE -> result.confirm()
                            AlertDialog.BUTTON_NEUTRAL -> result.cancel()
                            else -> {}
                        }
                    }

                builder.setPositiveButton(android.R.string.ok, confirmClickListener)
                builder.setNeutralButton(android.R.string.cancel, confirmClickListener)
                builder.show()
            }

            // OK confirms the alert, which releases the page's waiting script.
            fun onJsAlert(message: String, result: JsResult) {
                val builder = AlertDialog.Builder(this@BrowserActivity)
                builder.setTitle("알 림")
                builder.setMessage(message)
                builder.setIcon(R.mipmap.ic_launcher)

                builder.setPositiveButton(android.R.string.ok) { _, which ->
                    when (which) {
                        AlertDialog.BUTTON_POSITIVE -> result.confirm()
                        else -> {}
                    }
                }

                builder.show()
            }

            // Creates a full-size popup WebView inside mContainer for window.open calls and links
            // that target a new window. The popup gets its own WebClient but shares this chrome
            // client, so its dialogs, file chooser and nested popups are handled here.
            override fun onCreateWindow(
                view: WebView,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message
            ): Boolean {
                val context = view.context

                mWebViewPop = WebView(context)

                val settings = mWebViewPop!!.settings
                settings.javaScriptEnabled = true
                settings.javaScriptCanOpenWindowsAutomatically = true
                settings.setSupportMultipleWindows(true)
                settings.useWideViewPort = true
                settings.domStorageEnabled = true
                settings.displayZoomControls = false
                // Unlike the main WebView, the popup gets no file or content access.
                settings.allowFileAccess = false
                settings.allowContentAccess = false
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

                mWebViewPop!!.webViewClient = WebClient(this@BrowserActivity, mWebViewPop!!)
                mWebViewPop!!.webChromeClient = this
                mWebViewPop!!.layoutParams =
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                    )
                mContainer.addView(mWebViewPop)

                // The message carries a WebViewTransport. Setting its webView and sending the
                // message binds the new window to the popup, and returning true reports that a
                // window was created.
                val transport = resultMsg.obj as WebView.WebViewTransport
                transport.webView = mWebViewPop
                resultMsg.sendToTarget()

                return true
            }

            // Runs when the popup's script closes its window. Removing the popup, destroying it
            // and clearing the reference sends later back presses to the main WebView.
            override fun onCloseWindow(window: WebView?) {
                mContainer.removeView(window)
                window?.destroy()
                mWebViewPop = null
            }

            // Returning true marks the message as handled after its text, line and source are
            // logged.
            override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
                Log.d(
                    "ConsoleMessage",
                    cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId()
                )
                return true
            }
        }

        webView.loadUrl(MAIN_URL)
    }
    
    /**
     * Resumes the WebView paused in onPause, so both calls must stay paired.
     */
    override fun onResume() {
        super.onResume()
        webView.onResume()
        
        // 로그인 세션 유지를 위한 쿠키 플러시
        val cookieManager = CookieManager.getInstance()
        // flush writes the in-memory cookie store to disk. Only whether each cookie string is
        // non-null is logged, never its value.
        cookieManager.flush()
        
        // 쿠키 존재 여부 로깅
        val mainCookie = cookieManager.getCookie("http://test-app.portal.example:7050/")
        val memberCookie = cookieManager.getCookie("https://member.portal.example/")
        Log.d("Denjob", "onResume - 메인 쿠키: ${mainCookie != null}")
        Log.d("Denjob", "onResume - 멤버 쿠키: ${memberCookie != null}")
        
        // 화면 복귀 시 숨겨진 WebView 다시 표시
        if (webView.visibility == View.INVISIBLE) {
            // Only INVISIBLE is undone here; a WebView set GONE by onShowCustomView comes back
            // through onHideCustomView.
            webView.visibility = View.VISIBLE
        }
    }
    
    override fun onPause() {
        super.onPause()
        webView.onPause()
        
        // 로그인 세션을 유지하기 위한 쿠키 동기화
        val cookieManager = CookieManager.getInstance()
        // Flushing on pause persists the session cookies whenever the app leaves the foreground.
        cookieManager.flush()
        
        // 로그인 세션 상태 로깅
        val mainCookie = cookieManager.getCookie("http://test-app.portal.example:7050/")
        val memberCookie = cookieManager.getCookie("https://member.portal.example/")
        Log.d("Denjob", "onPause - 로그인 세션 저장: 메인=${mainCookie != null}, 멤버=${memberCookie != null}")
    }

    // 물리 뒤로가기 버튼 처리
    override fun onBackPressed() {
        // Each press does exactly one step and returns: close the drawer, leave fullscreen, step
        // back in the popup, drop the popup, offer to quit on the main page, step back in the main
        // history, or load MAIN_URL. With a blank URL and no history nothing happens, because
        // isMainUrl treats blank as main but the exit check does not.
        val currentUrl = webView.url ?: ""
        
        Log.d("Denjob", "🔙 물리 뒤로가기 버튼 누름, 현재 URL: $currentUrl")
        
        // 드로어 메뉴가 열려있으면 먼저 닫기
        if (isMenuOpen) {
            Log.d("Denjob", "드로어 메뉴 닫기")
            closeDrawerMenu()
            return
        }
        
        // 전체화면 처리
        if (mCustomView != null) {
            Log.d("Denjob", "전체화면 모드 종료")
            // 팝업 영상 종료
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // WebView.getWebChromeClient exists only from API 26 onward, hence the version
                // check. The press is consumed on every version.
                webView.webChromeClient?.onHideCustomView()
            }
            return
        }
        
        if (mWebViewPop != null) {
            // A popup with its own history steps back first; once it has none, the next press
            // removes and destroys it.
            if (mWebViewPop!!.canGoBack()) {
                Log.d("Denjob", "팝업 웹뷰 뒤로가기")
                mWebViewPop!!.goBack() // 팝업 컨텐츠 이동
                return
            }
        }
        
        if (mWebViewPop != null) {
            Log.d("Denjob", "팝업 웹뷰 제거")
            // 팝업 웹뷰를 직접 제거
            mContainer.removeView(mWebViewPop)
            mWebViewPop!!.destroy()
            mWebViewPop = null
            return
        } 
        
        // 메인 페이지에서 앱 종료 확인
        if (currentUrl == MAIN_URL || MAIN_URL_REGEX.matches(currentUrl)) {
            // On the main page, with or without a query string, back offers to quit even when
            // history exists, because this check comes before canGoBack.
            Log.d("Denjob", "메인 페이지에서 물리 뒤로가기 - 앱 종료 다이얼로그 표시")
            val builder = AlertDialog.Builder(this@BrowserActivity)
            builder.setTitle("프로그램을 종료 하시겠습니까?")
            builder.setMessage("종료하시려면 '예' 버튼을 눌러주세요.")
            builder.setIcon(R.mipmap.ic_launcher)

            // The positive button is labelled No and only cancels; the negative button, labelled
            // Yes, quits.
            builder.setPositiveButton("아니요") { dialog, _ ->
                dialog.cancel()
            }
            builder.setNegativeButton("예") { _, _ ->
                // 종료 전 쿠키 동기화
                val cookieManager = CookieManager.getInstance()
                // killProcess ends the process immediately, without onPause or onDestroy, so the
                // cookies are flushed here first.
                cookieManager.flush()

                // 강제 종료
                android.os.Process.killProcess(android.os.Process.myPid())
            }
            builder.show()
            return
        }
        
        // 웹뷰 뒤로가기 처리
        val canGoBack = webView.canGoBack()
        
        // Away from the main page, with no history left, MAIN_URL is loaded. On the main page the
        // exit dialog above has already returned.
        if (canGoBack) {
            Log.d("Denjob", "물리 뒤로가기 - 웹뷰 뒤로가기 실행")
            webView.goBack()
        } else {
            // 뒤로가기 기록이 없으면 메인 페이지로 이동
            if (!isMainUrl(currentUrl)) {
                Log.d("Denjob", "물리 뒤로가기 - 뒤로가기 기록 없음, 메인 페이지로 이동")
                webView.loadUrl(MAIN_URL)
            }
        }
    }

    // 파일 선택 및 알림 권한 화면의 결과 처리
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Under FILE_CHOOSE, parseResult turns the returned intent into the URI array on
        // RESULT_OK. Any other result sends null, so the page sees a cancelled selection, and the
        // callback is cleared either way.
        when (requestCode) {
            FILE_CHOOSE -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (mFileChooserCallback != null) {
                        mFileChooserCallback!!.onReceiveValue(
                            WebChromeClient.FileChooserParams.parseResult(
                                resultCode,
                                data
                            )
                        )
                        mFileChooserCallback = null
                    }
                } else {
                    if (mFileChooserCallback != null) {
                        mFileChooserCallback!!.onReceiveValue(null)
                    }
                    mFileChooserCallback = null
                }
            }
            // Shows a toast only when isNotificationPermissionGranted reports true; a refusal
            // passes silently.
            REQUEST_NOTIFICATION_PERMISSION_CODE -> {
                if (isNotificationPermissionGranted()) {
                    Toast.makeText(applicationContext, "알림이 허용되었습니다.", Toast.LENGTH_LONG)
                        .show()
                }
            }
        }
    }

    /**
     * Opens the system chooser for any openable content of any MIME type. The choice returns to
     * onActivityResult under FILE_CHOOSE.
     */
    private fun takePicture() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        val chooser = Intent.createChooser(intent, "")
        startActivityForResult(chooser, FILE_CHOOSE)
    }

    private fun isNotificationPermissionGranted(): Boolean {
        val notificationManager =
            this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        return notificationManager.isNotificationPolicyAccessGranted
    }

    // 저장된 상태로 재시작되었는지 확인
    private fun checkRestart(savedInstanceState: Bundle?): Boolean {
        // True for any recreation with saved state, which is what makes onCreate skip initLayout.
        return savedInstanceState != null
    }

    class WebAppInterface(private val activity: Activity, private val browserActivity: BrowserActivity) {
        @JavascriptInterface
        fun callWebUrl(url: String) {
            // Opens the URL with ACTION_VIEW outside the WebView; startActivity throws
            // ActivityNotFoundException when no app handles the URI.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            activity.startActivity(intent)
        }

        @JavascriptInterface
        fun loadSSOInfo() {
            Log.d("Denjob", "loadSSOInfo 자바스크립트 인터페이스 호출됨")
            
            // 로그아웃 직후에는 SSO API 호출 차단
            val isLoggedIn = browserActivity.getSharedPreferences("login_prefs", Context.MODE_PRIVATE)
                .getBoolean("is_logged_in", true) // 기본값 true
            
            // The flag defaults to true, so a fresh install with nothing stored still calls the
            // API. Only the explicit false written by clearLoginState blocks the call, which keeps
            // a just-logged-out user from being signed in again from leftover cookies.
            if (isLoggedIn) {
                Log.d("Denjob", "정상 상태 - SSO API 호출 허용")
                // callSSOAPI enqueues the request on OkHttp's threads and moves its UI work to the
                // main thread itself.
                browserActivity.callSSOAPI()
            } else {
                Log.d("Denjob", "로그아웃 직후 상태 - SSO API 호출 차단 (자동 재로그인 방지)")
            }
        }
        
        @JavascriptInterface
        fun notifyLoginSuccess(userName: String) {
            Log.d("Denjob", "웹에서 로그인 성공 알림 받음: $userName")
            
            // Persists first, then sets the name and refreshes the bar and drawer, so a later
            // fresh start restores the same user through initLayout.
            activity.runOnUiThread {
                // 네이티브 앱의 로그인 상태 업데이트
                browserActivity.saveLoginState(true, userName)
                browserActivity.currentUserName = userName
                browserActivity.updateLoginStatus(true, userName)
                browserActivity.updateDrawerLoginStatus(true, userName)
                
                Log.d("Denjob", "네이티브 앱 로그인 상태 동기화 완료: $userName")
            }
        }
        
        @JavascriptInterface
        fun notifyLogoutSuccess() {
            Log.d("Denjob", "웹에서 로그아웃 성공 알림 받음")
            
            // clearLoginState writes is_logged_in as false, so later loadSSOInfo calls from pages
            // are ignored until a login sets the flag true again.
            activity.runOnUiThread {
                // 네이티브 앱의 로그아웃 상태 업데이트
                browserActivity.clearLoginState()
                browserActivity.currentUserName = ""
                browserActivity.updateLoginStatus(false)
                browserActivity.updateDrawerLoginStatus(false, "")
                
                Log.d("Denjob", "네이티브 앱 로그아웃 상태 동기화 완료")
            }
        }
    }
    
    // 로그인 상태 저장/불러오기
    private fun saveLoginState(isLoggedIn: Boolean, userName: String = "") {
        // The core-ktx edit block applies asynchronously by default, so the write does not block
        // the UI thread; both keys go out in one edit.
        val prefs = getSharedPreferences(LOGIN_PREFS, MODE_PRIVATE)
        prefs.edit {
            putBoolean(KEY_IS_LOGGED_IN, isLoggedIn)
            putString(KEY_USER_NAME, userName)
        }
        Log.d("Denjob", "로그인 상태 저장됨: $isLoggedIn, 사용자명: $userName")
    }
    
    /**
     * Missing keys read as logged out with an empty name, which initLayout treats as nothing to
     * restore.
     */
    private fun getSavedLoginState(): Pair<Boolean, String> {
        val prefs = getSharedPreferences(LOGIN_PREFS, MODE_PRIVATE)
        val isLoggedIn = prefs.getBoolean(KEY_IS_LOGGED_IN, false)
        val userName = prefs.getString(KEY_USER_NAME, "") ?: ""
        Log.d("Denjob", "저장된 로그인 상태 불러옴: $isLoggedIn, 사용자명: $userName")
        return Pair(isLoggedIn, userName)
    }
    
    /**
     * clear also drops the stored name. The flag is then written back as false because loadSSOInfo
     * reads it with a default of true; a merely emptied file would allow SSO again.
     */
    fun clearLoginState() {
        val prefs = getSharedPreferences(LOGIN_PREFS, MODE_PRIVATE)
        prefs.edit {
            clear()
            putBoolean(KEY_IS_LOGGED_IN, false)
        }
        currentUserName = ""
        Log.d("Denjob", "로그인 상태 초기화됨")
    }
    
    /**
     * Sends the cookies the WebView holds for three origins to the SSO endpoint and turns the
     * reply into login state. The request runs on OkHttp's threads, and both callbacks move UI
     * work onto the main thread with runOnUiThread.
     */
    fun callSSOAPI() {
        Log.d("Denjob", "SSO API 호출 시작")
        
        // 쿠키 가져오기
        val cookieManager = CookieManager.getInstance()
        val jobCookies = cookieManager.getCookie("https://job.portal.example/")
        val memberCookies = cookieManager.getCookie("https://member.portal.example/")
        val testAppCookies = cookieManager.getCookie("http://test-app.portal.example:7050/")
        
        // 디버깅용 쿠키 존재 여부 로그
        Log.d("Denjob", "job.portal.example 쿠키: ${jobCookies != null}")
        Log.d("Denjob", "member.portal.example 쿠키: ${memberCookies != null}")
        Log.d("Denjob", "test-app.portal.example 쿠키: ${testAppCookies != null}")
        
        // 모든 도메인 쿠키 결합
        val combinedCookies = listOfNotNull(jobCookies, memberCookies, testAppCookies).joinToString("; ")
        Log.d("Denjob", "전체 쿠키 헤더 길이: ${combinedCookies.length}")
                
        // Referer and Origin name the job domain, although the request itself goes to the main
        // host.
        val builder = Request.Builder()
            .url("http://test-app.portal.example:7050/api/dnc/sso/load")
            .addHeader("User-Agent", webView.settings.userAgentString)
            .addHeader("Referer", "https://job.portal.example/")
            .addHeader("Origin", "https://job.portal.example")
            .get()
        // 쿠키가 있으면 헤더에 추가
        if (combinedCookies.isNotEmpty()) {
            builder.addHeader("Cookie", combinedCookies)
            Log.d("Denjob", "최종 쿠키 헤더 추가됨")
        }
                      
        val request = builder.build()
        
        // enqueue returns immediately. onFailure covers network errors only; HTTP error codes
        // still arrive in onResponse, and their bodies are parsed the same way.
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("Denjob", "SSO API 호출 실패: ${e.message}")
                runOnUiThread {
                    Toast.makeText(this@BrowserActivity, "SSO API 호출 실패", Toast.LENGTH_SHORT).show()
                }
            }
            
            override fun onResponse(call: Call, response: Response) {
                // The body is read once as a string. A null body is only logged and leaves the UI
                // unchanged.
                response.body?.string()?.let { responseData ->
                    Log.d("Denjob", "SSO API 응답 성공")
                    Log.d("Denjob", "응답 코드: ${response.code}")
                    Log.d("Denjob", "응답 데이터: $responseData")
                    
                    runOnUiThread {
                        // This toast appears for any non-null body, before parsing has succeeded
                        // or failed.
                        Toast.makeText(this@BrowserActivity, "SSO 정보 로드 완료", Toast.LENGTH_SHORT).show()
                        
                        try {
                            val jsonResponse = JSONObject(responseData)
                            Log.d("Denjob", "=== SSO 로그인 정보 ===")
                            
                            // memberName을 찾을 수 있는 경우들을 순차적으로 시도
                            var memberName = "사용자"
                            // The name starts as the placeholder and the flag as false. Each later
                            // step runs only while the name is still the placeholder, so the first
                            // usable name wins.
                            var isActuallyLoggedIn = false
                            // Extraction errors, such as a data key that holds something other
                            // than an object, land in the inner catch and keep the placeholder and
                            // false. The top-level keys are still logged afterwards.
                            try {
                                // data 객체가 있으면 그 안에서, 없으면 최상위에서 검색
                                val dataObj = if (jsonResponse.has("data") && !jsonResponse.isNull("data")) {
                                    // A non-null data object is searched; otherwise the root
                                    // object takes its place for the user and user2 lookups.
                                    val obj = jsonResponse.getJSONObject("data")
                                    Log.d("Denjob", "data 객체 내부에서 사용자 정보 검색")
                                    obj
                                } else {
                                    jsonResponse
                                }
                                
                                // 1순위: user.memberName
                                if (dataObj.has("user") && !dataObj.isNull("user")) {
                                    val userObj = dataObj.getJSONObject("user")
                                    // The search order is data.user, then data.user2, then the
                                    // root memberName. A value counts only if it is non-empty
                                    // after trimming and is not the text null. For example,
                                    // user.memberName of two spaces is skipped, and
                                    // user2.memberName X yields X with the flag true.
                                    if (userObj.has("memberName") && !userObj.isNull("memberName")) {
                                        val name = userObj.getString("memberName").trim()
                                        if (name.isNotEmpty() && name != "null") {
                                            Log.d("Denjob", "data.user.memberName에서 추출: '$name'")
                                            memberName = name
                                            isActuallyLoggedIn = true
                                        }
                                    }
                                }
                                
                                // 2순위: user2.memberName
                                if ((memberName == "사용자" || memberName.isEmpty()) &&
                                    dataObj.has("user2") && !dataObj.isNull("user2")) {
                                    val userObj = dataObj.getJSONObject("user2")
                                    if (userObj.has("memberName") && !userObj.isNull("memberName")) {
                                        val name = userObj.getString("memberName").trim()
                                        if (name.isNotEmpty() && name != "null") {
                                            Log.d("Denjob", "data.user2.memberName에서 추출: '$name'")
                                            memberName = name
                                            isActuallyLoggedIn = true
                                        }
                                    }
                                }
                                
                                // 3순위: 최상위 레벨 memberName
                                if ((memberName == "사용자" || memberName.isEmpty()) &&
                                    jsonResponse.has("memberName") && !jsonResponse.isNull("memberName")) {
                                    // This third step always reads the root object, even when a
                                    // data object was searched above.
                                    val name = jsonResponse.getString("memberName").trim()
                                    if (name.isNotEmpty() && name != "null") {
                                        Log.d("Denjob", "최상위 memberName에서 추출: '$name'")
                                        memberName = name
                                        isActuallyLoggedIn = true
                                    }
                                }
                            } catch (e: Exception) {
                                Log.e("Denjob", "memberName 추출 중 오류: ${e.message}")
                            }
                            
                            // Logs every top-level key and its value, whatever the extraction
                            // found.
                            for (key in jsonResponse.keys()) {
                                val value = jsonResponse.get(key)
                                Log.d("Denjob", "$key: $value")
                            }
                            Log.d("Denjob", "=====================")
                                
                            // 로그인 상태 업데이트
                            updateLoginStatus(isActuallyLoggedIn, memberName)
                            
                            // Only a found name is persisted. A reply without one switches the UI
                            // to logged out but leaves the stored preferences as they were, and a
                            // name equal to the placeholder text is never saved.
                            if (isActuallyLoggedIn && memberName != "사용자") {
                                saveLoginState(true, memberName)
                                currentUserName = memberName
                            }
                            
                            Log.d("Denjob", "로그인 상태 업데이트: $isActuallyLoggedIn, 사용자명: $memberName")
                            
                        } catch (e: Exception) {
                            Log.d("Denjob", "JSON 파싱 실패, 원본 데이터: $responseData")
                            Log.e("Denjob", "JSON 파싱 오류: ${e.message}")
                            // A root that is not valid JSON shows the logged-out bar and drawer.
                            updateLoginStatus(false, "사용자")
                        }
                    }
                } ?: run {
                    Log.e("Denjob", "SSO API 응답 본문이 비어있음")
                }
            }
        })
    }
    
    // GNB UI 초기화
    private fun initGNB() {
        // GNB 버튼들 초기화
        btnBack = findViewById(R.id.btn_back)
        // Views are looked up from the activity layout; initDrawerMenu has already run, so the
        // updateLoginStatus call below can also update the drawer.
        btnLogin = findViewById(R.id.btn_login)
        loggedInIcons = findViewById(R.id.logged_in_icons)
        btnNotification = findViewById(R.id.btn_notification)
        btnMenu = findViewById(R.id.btn_menu)
        
        // 각 버튼에 클릭 리스너 설정
        btnBack.setOnClickListener { 
            // 메뉴가 열려있으면 먼저 닫기
            if (isMenuOpen) {
                closeDrawerMenu()
            }
            handleBackClick() 
        }
        // Back and login both close an open drawer first, so it does not stay over the page they
        // change.
        btnLogin.setOnClickListener { 
            // 메뉴가 열려있으면 먼저 닫기
            if (isMenuOpen) {
                closeDrawerMenu()
            }
            handleLoginClick() 
        }
        btnNotification.setOnClickListener { 
            // TODO: 알림 기능 구현
            Toast.makeText(this, "알림 기능", Toast.LENGTH_SHORT).show()
        }
        // Opening is ignored while the drawer is already open.
        btnMenu.setOnClickListener { 
            openDrawerMenu()
        }
        
        // 초기 UI 상태 설정 (로그인 및 뒤로가기 버튼 표시 여부)
        updateLoginStatus(isLoggedIn = false) // 기본값: 비로그인 상태
        // Uses MAIN_URL as the hint, so the back button starts hidden and
        // clearWebViewCacheAndHistory runs before the first page loads. That is why webView must
        // be assigned before initGNB.
        updateBackUIFromWebView(webView, MAIN_URL) // 기본값: 메인 페이지이므로 뒤로가기 버튼 숨김
    }
    
    // 로그인 버튼 클릭 처리
    private fun handleLoginClick() {
        // The WebClient flag is reset before appLogin() runs in the page. The script call is not
        // awaited, and if the page defines no appLogin, the error shows only in the console log.
        Log.d("Denjob", "로그인 버튼 클릭 - appLogin() 함수 호출")
        
        // SSO API 플래그 리셋
        resetSSOApiFlag()
        
        // WebView에서 appLogin() 함수 호출
        webView.evaluateJavascript("appLogin();", null)
        Log.d("Denjob", "appLogin() 호출 완료")
    }
    
    // 로그아웃 버튼 클릭 처리
    private fun handleLogoutClick() {
        // Runs appLogout() in the page, then clears local state without waiting for the script, so
        // the bar shows logged out even if the page call fails.
        Log.d("Denjob", "로그아웃 버튼 클릭됨")
        
        // WebView에서 로그아웃 스크립트 실행
        webView.evaluateJavascript("appLogout();", null)
        
        // 로그인 상태 초기화
        clearLoginState()
        
        // UI 업데이트
        updateLoginStatus(false)
        
        Log.d("Denjob", "로그아웃 처리 완료")
    }
    
    // 로그인 상태 업데이트
    fun updateLoginStatus(isLoggedIn: Boolean, userName: String = "사용자") {
        // The bar shows either the login button or the logged-in icon group, never both. The
        // drawer cards follow through updateDrawerLoginStatus with the same flag and name.
        if (isLoggedIn) {
            // 로그인 상태: 로그인 버튼 숨기고 알림/메뉴 보여주기
            btnLogin.visibility = View.GONE
            loggedInIcons.visibility = View.VISIBLE
            Log.d("Denjob", "GNB UI 업데이트: 로그인 상태")
        } else {
            // 비로그인 상태: 로그인 버튼 보여주고 알림/메뉴 숨기기
            btnLogin.visibility = View.VISIBLE
            loggedInIcons.visibility = View.GONE
            Log.d("Denjob", "GNB UI 업데이트: 미로그인 상태")
        }
        
        // 드로어 메뉴의 로그인 상태도 함께 업데이트
        updateDrawerLoginStatus(isLoggedIn, userName)
    }
    
    // 드로어 메뉴 초기화
    private fun initDrawerMenu() {
        // 드로어 메뉴 기본 뷰들
        drawerMenu = findViewById(R.id.drawer_menu)
        // Drawer children are looked up inside drawerMenu, so their ids only need to resolve
        // within that view.
        btnCloseMenu = drawerMenu.findViewById(R.id.btn_close_menu)
        guestCard = drawerMenu.findViewById(R.id.guest_card)
        userCard = drawerMenu.findViewById(R.id.user_card)
        tvUserName = drawerMenu.findViewById(R.id.tv_user_name)
        btnLogout = drawerMenu.findViewById(R.id.btn_logout)
        btnSettings = drawerMenu.findViewById(R.id.btn_settings)
        
        // 카테고리 버튼들
        btnCategoryDenall = drawerMenu.findViewById(R.id.btn_category_denall)
        btnCategoryMedical = drawerMenu.findViewById(R.id.btn_category_medical)
        btnCategoryEvtevia = drawerMenu.findViewById(R.id.btn_category_evtevia)
        
        // 카테고리 레이아웃들
        denallCategory = drawerMenu.findViewById(R.id.denall_category)
        medicalCategory = drawerMenu.findViewById(R.id.medical_category)
        evteviaCategory = drawerMenu.findViewById(R.id.evtevia_category)
        
        // 첫 번째 카테고리 메뉴 아이템들
        menuTv = drawerMenu.findViewById(R.id.menu_tv)
        menuMall = drawerMenu.findViewById(R.id.menu_mall)
        menuEducation = drawerMenu.findViewById(R.id.menu_education)
        menuJob = drawerMenu.findViewById(R.id.menu_job)
        menuSoftware = drawerMenu.findViewById(R.id.menu_software)
        menuInterior = drawerMenu.findViewById(R.id.menu_interior)
        menuAssociation = drawerMenu.findViewById(R.id.menu_association)
        
        // 의료 카테고리 메뉴 아이템들
        menuMedicalSearch = drawerMenu.findViewById(R.id.menu_medical_search)
        menuTalk = drawerMenu.findViewById(R.id.menu_talk)
        
        // 세 번째 카테고리 메뉴 아이템들
        menuCompanyIntro = drawerMenu.findViewById(R.id.menu_company_intro)
        menuSustainability = drawerMenu.findViewById(R.id.menu_sustainability)
        menuResearch = drawerMenu.findViewById(R.id.menu_research)
        menuTrainingCenter = drawerMenu.findViewById(R.id.menu_training_center)
        
        // 초기 선택 상태 설정
        selectedMenuItem = menuTv
        // menuTv is assigned first so that showCategory's reset of the previous selection has a
        // target, after which it marks menuTv selected again. The category buttons keep the
        // colours from the layout until selectCategory runs.
        showCategory("denall")
        
        // 닫기 버튼 클릭 리스너
        btnCloseMenu.setOnClickListener {
            closeDrawerMenu()
        }
        
        // 게스트 카드 클릭 리스너 (로그인하기 버튼)
        guestCard.setOnClickListener {
            // The guest card starts the login script and then slides the drawer shut.
            handleLoginClick()
            closeDrawerMenu()
        }
        
        // 설정 버튼 클릭 리스너
        btnSettings.setOnClickListener {
            // TODO: 설정 기능 구현
            Toast.makeText(this, "설정 기능", Toast.LENGTH_SHORT).show()
            closeDrawerMenu()
        }
        
        // 로그아웃 버튼 클릭 리스너
        btnLogout.setOnClickListener {
            // Logout runs before the drawer closes, so the drawer cards are already switched when
            // it slides away.
            handleLogoutClick()
            closeDrawerMenu()
        }
        
        // 카테고리 버튼 클릭 리스너 설정
        setupCategoryClickListeners()
        
        // 메뉴 아이템 클릭 리스너 설정
        setupMenuClickListeners()
        
        Log.d("Denjob", "드로어 메뉴 초기화 완료")
    }
    
    private fun setupCategoryClickListeners() {
        btnCategoryDenall.setOnClickListener {
            selectCategory(btnCategoryDenall, "denall")
        }
        
        btnCategoryMedical.setOnClickListener {
            selectCategory(btnCategoryMedical, "medical")
        }
        
        btnCategoryEvtevia.setOnClickListener {
            selectCategory(btnCategoryEvtevia, "evtevia")
        }
    }
    
    private fun setupMenuClickListeners() {
        // 첫 번째 카테고리 메뉴 아이템들
        menuTv.setOnClickListener { selectMenuItem(menuTv) }
        menuMall.setOnClickListener { selectMenuItem(menuMall) }
        menuEducation.setOnClickListener { selectMenuItem(menuEducation) }
        menuJob.setOnClickListener { selectMenuItem(menuJob) }
        menuSoftware.setOnClickListener { selectMenuItem(menuSoftware) }
        menuInterior.setOnClickListener { selectMenuItem(menuInterior) }
        menuAssociation.setOnClickListener { selectMenuItem(menuAssociation) }
        
        // 의료 카테고리 메뉴 아이템들
        menuMedicalSearch.setOnClickListener { selectMenuItem(menuMedicalSearch) }
        menuTalk.setOnClickListener { selectMenuItem(menuTalk) }
        
        // 세 번째 카테고리 메뉴 아이템들
        menuCompanyIntro.setOnClickListener { selectMenuItem(menuCompanyIntro) }
        menuSustainability.setOnClickListener { selectMenuItem(menuSustainability) }
        menuResearch.setOnClickListener { selectMenuItem(menuResearch) }
        menuTrainingCenter.setOnClickListener { selectMenuItem(menuTrainingCenter) }
    }
    
    /**
     * The three category buttons are cast to TextView, so the layout must declare them as TextView
     * or a subclass. All three are reset to grey and the unselected background before the chosen
     * one is highlighted.
     */
    private fun selectCategory(selectedButton: View, category: String) {
        // 모든 카테고리 버튼 비활성화
        (btnCategoryDenall as TextView).setTextColor(ContextCompat.getColor(this, android.R.color.darker_gray))
        btnCategoryDenall.setBackgroundResource(R.drawable.category_unselected_bg)
        (btnCategoryMedical as TextView).setTextColor(ContextCompat.getColor(this, android.R.color.darker_gray))
        btnCategoryMedical.setBackgroundResource(R.drawable.category_unselected_bg)
        (btnCategoryEvtevia as TextView).setTextColor(ContextCompat.getColor(this, android.R.color.darker_gray))
        btnCategoryEvtevia.setBackgroundResource(R.drawable.category_unselected_bg)
        
        // 선택된 버튼 활성화
        (selectedButton as TextView).setTextColor(ContextCompat.getColor(this, R.color.menu_selected))
        selectedButton.setBackgroundResource(R.drawable.category_selected_bg)
        
        // 해당 카테고리의 메뉴 표시
        showCategory(category)
        
        Log.d("Denjob", "카테고리 선택됨: $category")
    }
    
    /**
     * Hides all three lists, then shows one and moves the highlight to its first item; only the
     * highlight moves and nothing is loaded. An unknown category leaves every list hidden and the
     * selection unchanged.
     */
    private fun showCategory(category: String) {
        // 모든 카테고리 레이아웃 숨기기
        denallCategory.visibility = View.GONE
        medicalCategory.visibility = View.GONE
        evteviaCategory.visibility = View.GONE
        
        // 선택된 카테고리만 표시하고 해당 카테고리의 첫 번째 메뉴 자동 선택
        when (category) {
            "denall" -> {
                denallCategory.visibility = View.VISIBLE
                // 이전 선택 해제
                selectedMenuItem?.setTextColor(ContextCompat.getColor(this, R.color.menu_unselected))
                // 첫 번째 메뉴(TV) 선택
                selectedMenuItem = menuTv
                menuTv.setTextColor(ContextCompat.getColor(this, R.color.menu_selected))
            }
            "medical" -> {
                medicalCategory.visibility = View.VISIBLE
                // 이전 선택 해제
                selectedMenuItem?.setTextColor(ContextCompat.getColor(this, R.color.menu_unselected))
                // 첫 번째 메뉴(의료기관찾기) 선택
                selectedMenuItem = menuMedicalSearch
                menuMedicalSearch.setTextColor(ContextCompat.getColor(this, R.color.menu_selected))
            }
            "evtevia" -> {
                evteviaCategory.visibility = View.VISIBLE
                // 이전 선택 해제
                selectedMenuItem?.setTextColor(ContextCompat.getColor(this, R.color.menu_unselected))
                // 첫 번째 메뉴(기업소개) 선택
                selectedMenuItem = menuCompanyIntro
                menuCompanyIntro.setTextColor(ContextCompat.getColor(this, R.color.menu_selected))
            }
        }
    }
    
    /**
     * Moves the highlight to the tapped item, closes the drawer and uses the item's visible text
     * as the menuUrls key, so layout labels must match those keys exactly. For example, Talk loads
     * the customer notice page.
     */
    private fun selectMenuItem(selectedMenu: TextView) {
        // 이전 선택 해제
        selectedMenuItem?.setTextColor(ContextCompat.getColor(this, R.color.menu_unselected))
        
        // 새로운 선택 활성화
        selectedMenu.setTextColor(ContextCompat.getColor(this, R.color.menu_selected))
        selectedMenuItem = selectedMenu
        
        val menuText = selectedMenu.text.toString()
        Log.d("Denjob", "메뉴 선택됨: $menuText")
        
        // 드로어 메뉴 닫기
        closeDrawerMenu()
        
        // 로딩 표시 후 페이지 이동
        showLoadingAndNavigate(menuText)
    }
    
    // 로딩 표시 및 페이지 이동
    private fun showLoadingAndNavigate(menuText: String) {
        // 이미 로딩 중이면 중복 실행 방지
        if (isLoading) {
            // A tap while isLoading is true is dropped, not queued.
            Log.d("Denjob", "이미 로딩 중이므로 무시: $menuText")
            return
        }
        
        // Timeline: the overlay shows at 0 ms; at 1000 ms it is hidden, the flag is cleared and
        // the URL is loaded; at 6000 ms a fallback hides the overlay if it is visible again by
        // then. The progress handler in initLayout can also hide it in between.
        isLoading = true
        
        // 로딩 오버레이 표시
        loadingOverlay.visibility = View.VISIBLE
        
        // 1초 후에 실제 페이지 로딩 및 로딩 화면 숨기기
        Handler(Looper.getMainLooper()).postDelayed({
            // 로딩 오버레이 숨김
            loadingOverlay.visibility = View.GONE
            // The menuUrls lookup below falls back to the job notice URL when the label is not a
            // key.
            isLoading = false
            
            // 메뉴별 URL 매핑 (없으면 기본 공지 페이지)
            val url = menuUrls[menuText]
                ?: "https://job.portal.example/customer-service-dnj/notice?query=&searchType=TITLE&page=1&size=10"
            
            // 로딩 시작 전 로그인 세션 보존을 위한 쿠키 플러시
            preserveLoginSession()
            
            // URL 로딩 (로그인 상태 유지)
            webView.loadUrl(url)
            
            // 5초 후 강제로 로딩 오버레이 숨기기 (무한 프로그레스바 방지)
            Handler(Looper.getMainLooper()).postDelayed({
                if (loadingOverlay.visibility == View.VISIBLE) {
                    loadingOverlay.visibility = View.GONE
                    isLoading = false
                    Log.d("Denjob", "5초 후 강제 로딩 오버레이 숨김 - 무한 프로그레스바 방지")
                }
            }, 5000) // 5초 후 강제 숨김
            
            Log.d("Denjob", "$menuText 메뉴로 이동: $url")
        }, 1000) // 1초 지연
    }
    
    // 로그인 세션 보존
    private fun preserveLoginSession() {
        // Logs whether each origin has cookies, and whether any of them contains one of three
        // session cookie names as a substring, then flushes. The computed result goes only to the
        // log and changes nothing else.
        val cookieManager = CookieManager.getInstance()
        
        // 현재 쿠키 상태 확인 및 로깅
        val mainCookies = cookieManager.getCookie("http://test-app.portal.example:7050/")
        val memberCookies = cookieManager.getCookie("https://member.portal.example/")
        val jobCookies = cookieManager.getCookie("https://job.portal.example/")
        
        Log.d("Denjob", "로그인 세션 보존 - 메인: ${mainCookies != null}")
        Log.d("Denjob", "로그인 세션 보존 - 멤버: ${memberCookies != null}")
        Log.d("Denjob", "로그인 세션 보존 - 잡: ${jobCookies != null}")
        
        // 쿠키 동기화
        cookieManager.flush()
        
        // 로그인 세션이 있는지 확인
        val hasLoginSession = mainCookies?.contains("JSESSIONID") == true || 
                             memberCookies?.contains("access_token") == true ||
                             jobCookies?.contains("_dsid") == true
        
        Log.d("Denjob", "로그인 세션 상태: $hasLoginSession")
    }
    
    // 뒤로 가기 버튼 클릭 처리
    private fun handleBackClick() {
        // Applies the same history rules as the end of onBackPressed but never shows an exit
        // dialog. History steps back; with no history off the main page, MAIN_URL loads; on the
        // main page it refreshes the back button, which hides it and clears history.
        val currentUrl = webView.url ?: ""
        
        Log.d("Denjob", "🔙 뒤로가기 버튼 클릭: 현재 URL = $currentUrl")
        
        val canGoBack = webView.canGoBack()
        Log.d("Denjob", "웹뷰 뒤로가기 가능 여부: $canGoBack")
        
        if (canGoBack) {
            // 웹뷰 뒤로가기 실행
            webView.goBack()
            Log.d("Denjob", "웹뷰 뒤로가기 실행")
        } else {
            // 뒤로가기 기록이 없으면 메인 페이지로 이동
            if (!isMainUrl(currentUrl)) {
                webView.loadUrl(MAIN_URL)
                Log.d("Denjob", "뒤로가기 기록 없음 - 메인 페이지로 이동: $MAIN_URL")
            } else {
                updateBackUIFromWebView(webView, currentUrl)
                Log.d("Denjob", "이미 메인 페이지이므로 뒤로가기 버튼 상태 업데이트")
            }
        }
    }
    
    
    // 메인 페이지 URL 판단 (쿼리 허용)
    private fun isMainUrl(url: String?): Boolean {
        // Null or blank counts as the main page, so an unknown URL hides the back button.
        if (url.isNullOrBlank()) return true
        return url == MAIN_URL || MAIN_URL_REGEX.matches(url)
    }
    
    /**
     * 뒤로가기 버튼 표시 여부:
     * - 메인 URL이 아니면: 표시
     * - 메인 URL이면: 숨기고 캐시/히스토리 클리어
     * urlHint가 없으면 WebView의 현재 URL을 사용함.
     */
    fun updateBackUIFromWebView(web: WebView?, urlHint: String? = null) {
        // The hint wins over the WebView's own URL. A null hint with a null WebView gives null,
        // which counts as the main page.
        val url = urlHint ?: web?.url
        val shouldShow = !isMainUrl(url)
        
        Log.d("Denjob", "🔄 updateBackUIFromWebView: url=$url, shouldShow=$shouldShow, canGoBack=${web?.canGoBack()}")
        
        // 네이티브 뒤로가기 버튼
        btnBack.visibility = if (shouldShow) View.VISIBLE else View.GONE
        
        // 뒤로가기 버튼을 숨길 때는 WebView 캐시와 히스토리 클리어
        if (!shouldShow) {
            // Each time the main page is reported, history is wiped, so canGoBack is false
            // afterwards and neither back path can step past the main page.
            Log.d("Denjob", "🧹 메인 페이지 - 캐시/히스토리 클리어")
            clearWebViewCacheAndHistory()
        }
    }
    
    /**
     * WebView 캐시와 히스토리 클리어
     */
    private fun clearWebViewCacheAndHistory() {
        // clearCache(true) also deletes the disk cache files, and clearFormData drops saved form
        // entries. Any exception along the way is only logged.
        try {
            Log.d("Denjob", "🧹 웹뷰 캐시/히스토리 클리어 시작...")
            
            // 1. WebView 캐시 클리어
            webView.clearCache(true)
            Log.d("Denjob", "✅ 캐시 클리어 완료")
            
            // 2. WebView 히스토리 클리어
            webView.clearHistory()
            Log.d("Denjob", "✅ 히스토리 클리어 완료")
            
            // 3. WebView 폼 데이터 클리어
            webView.clearFormData()
            Log.d("Denjob", "✅ 폼 데이터 클리어 완료")
            
            // 4. 히스토리를 확실히 클리어하기 위해 메인 루퍼에서 한 번 더 실행
            Handler(Looper.getMainLooper()).post {
                // This second clearHistory is posted so it runs after the work now in progress on
                // the main thread, covering an entry added meanwhile.
                webView.clearHistory()
                Log.d("Denjob", "✅ 추가 히스토리 클리어 완료")
            }
            
            Log.d("Denjob", "🧹 웹뷰 캐시, 히스토리, 폼데이터 클리어 모두 완료")
        } catch (e: Exception) {
            Log.e("Denjob", "웹뷰 캐시/히스토리 클리어 실패: ${e.message}")
        }
    }
    
    /**
     * 드로어 메뉴 열기
     */
    private fun openDrawerMenu() {
        // The flag is set before animating, so a second tap during the 300 ms slide does nothing.
        // The drawer slides in from 360 px to the right of its resting place.
        if (isMenuOpen) return
        
        isMenuOpen = true
        drawerMenu.visibility = View.VISIBLE
        
        val animator = ObjectAnimator.ofFloat(drawerMenu, "translationX", 360f, 0f)
        animator.duration = 300
        animator.start()
        
        Log.d("Denjob", "드로어 메뉴 열림")
    }
    
    /**
     * 드로어 메뉴 닫기
     */
    private fun closeDrawerMenu() {
        // The flag clears at once, but visibility becomes GONE only when the slide ends, so the
        // drawer is still drawn during the 300 ms animation.
        if (!isMenuOpen) return
        
        isMenuOpen = false
        
        val animator = ObjectAnimator.ofFloat(drawerMenu, "translationX", 0f, 360f)
        animator.duration = 300
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                drawerMenu.visibility = View.GONE
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
        
        Log.d("Denjob", "드로어 메뉴 닫힘")
    }
    
    /**
     * 드로어 메뉴의 로그인 상태 업데이트
     */
    private fun updateDrawerLoginStatus(isLoggedIn: Boolean, userName: String = "") {
        // Returns with a log when the drawer cards are not yet assigned. Besides switching the
        // cards, it rewrites currentUserName: logging out empties it, logging in with a non-empty
        // name replaces it, and an empty name keeps the old text.
        Log.d("Denjob", "드로어 메뉴 로그인 상태 업데이트 호출: isLoggedIn=$isLoggedIn, userName=$userName")
        
        // 뷰들이 초기화되었는지 확인
        if (::guestCard.isInitialized && ::userCard.isInitialized) {
            if (isLoggedIn) {
                // 로그인된 경우
                guestCard.visibility = View.GONE
                userCard.visibility = View.VISIBLE
                if (userName.isNotEmpty()) {
                    currentUserName = userName
                    tvUserName.text = userName
                    Log.d("Denjob", "드로어 메뉴: 로그인 상태로 변경, 사용자명: $userName")
                } else {
                    Log.d("Denjob", "드로어 메뉴: 로그인 상태이지만 사용자명 비어있음")
                }
            } else {
                // 로그인되지 않은 경우
                guestCard.visibility = View.VISIBLE
                userCard.visibility = View.GONE
                currentUserName = ""
                Log.d("Denjob", "드로어 메뉴: 미로그인 상태로 변경")
            }
        } else {
            Log.d("Denjob", "드로어 메뉴가 아직 초기화되지 않음 - 업데이트 무시")
        }
    }
    
    // SSO API 플래그 리셋
    fun resetSSOApiFlag() {
        // webClient is assigned in initLayout after initGNB, and not at all when onCreate skips
        // initLayout; in those cases the call only logs.
        if (::webClient.isInitialized) {
            webClient.resetSSOApiFlag()
            Log.d("Denjob", "SSO API 플래그 리셋 완료")
        } else {
            Log.d("Denjob", "WebClient가 아직 초기화되지 않아 플래그 리셋 불가")
        }
    }

    companion object {
        /**
         * Request codes: 1000 is matched in onActivityResult, and 1001 is passed with the location
         * permission request.
         */
        private const val REQUEST_NOTIFICATION_PERMISSION_CODE = 1000
        private const val REQUEST_LOCATION_PERMISSION_CODE = 1001
    }
}
