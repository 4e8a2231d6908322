package com.evtevia.ow.webview.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.evtevia.ow.MainActivity
import com.evtevia.ow.auth.domain.AuthCallbacks
import com.evtevia.ow.config.EnvConfig
import com.evtevia.ow.core.web.AuthMessageHandler
import com.evtevia.ow.core.web.CoreMessageHandler
import com.evtevia.ow.core.web.JavaScriptBridge
import com.evtevia.ow.core.web.OwayMessageHandler
import com.evtevia.ow.databinding.ActivityMainBinding
import com.evtevia.ow.webview.domain.WebViewCallbacks

import org.json.JSONObject

import java.net.URISyntaxException

class WebViewManager() {

    /**
     * Bound to the main looper, so createCallback can pass onRoleIdReceived to the main thread
     * whatever thread the JS bridge calls it on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // 단일 초기화 진입점. savedInstanceState로 URL 로드 vs 상태 복원을 자동 판단합니다.
    fun initialize(
        binding: ActivityMainBinding,
        webView: WebView,
        callbacks: WebViewCallbacks,
        savedInstanceState: Bundle?,
        activity: MainActivity
    ) {
        // All setup, including the addJavascriptInterface calls, runs before loadUrl or
        // restoreState, so the first page already sees the bridges.
        setupWebViewSettings(webView)
        setupWebViewClient(webView, callbacks)
        setupJavaScriptInterface(binding, webView, callbacks, activity)
        setupCookie(webView)

        Log.d("🐤initialize", "Initialize")
        // A null bundle means a fresh start, so the base URL is loaded. Otherwise restoreState
        // brings back the saved back/forward history instead.
        if (savedInstanceState == null) {
            webView.loadUrl(EnvConfig.baseUrl)
        } else {
            webView.restoreState(savedInstanceState)
        }
    }

    private fun setupWebViewClient(webView: WebView, callbacks: WebViewCallbacks) {
        // This local var is captured by both anonymous clients below and is their only shared
        // state. 0 means no page has started yet, which onConsoleMessage checks.
        var pageStartTime = 0L // 페이지 로딩 시작 시간

        webView.webViewClient = object : WebViewClient() {

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler,
                error: SslError?
            ) {
                println("ssl Error")
                // Every certificate error cancels the load; proceed is never called.
                handler.cancel() // 인증서 오류 시 로딩 중단
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                pageStartTime = SystemClock.elapsedRealtime()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // pageStartTime is also reset in shouldOverrideUrlLoading, so the interval runs
                // from whichever happened last. For example, a start at 10000 and a finish at
                // 12350 logs 2350ms.
                val pageLoadTime = SystemClock.elapsedRealtime() - pageStartTime
                Log.i(
                    "⏱️WebViewTrace",
                    "페이지 로딩 완료: $url, 총 ${pageLoadTime}ms 소요"
                )
                // flush writes the WebView's in-memory cookies to persistent storage after each
                // finished page.
                val cookieManager = CookieManager.getInstance()

                // WebView에서 쿠키 동기화
                cookieManager.flush()
                // The callbacks owner holds the checked flag, so the version check repeats on each
                // finished page until it reports true.
                if (callbacks.hasVersionChecked().not()) {
                    Log.d("📌VersionCheck", "onPageFinished → versionCheck 실행")
                    callbacks.onVersionCheckNeeded()
                }

                // Runs on every onPageFinished, including intermediate redirects, and pairs with
                // startLoadingTimer in shouldOverrideUrlLoading.
                callbacks.onLoadingScreenHideNeeded()
                callbacks.stopLoadingTimer()
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val uri = request.url

                // The timer restarts when a navigation is first intercepted, before onPageStarted
                // fires for it.
                pageStartTime = SystemClock.elapsedRealtime()

                Log.i("⏱️WebViewTrace", "페이지 로딩 시작: $uri ($pageStartTime)")

                callbacks.onLogStep("페이지 로딩 시작 ($uri)")
                callbacks.startLoadingTimer(uri.toString())

                // intent 스키마 처리
                if (uri.toString().startsWith("intent://")) {
                    try {
                        val intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                        if (intent != null) {
                            // 웹이 지정한 컴포넌트·셀렉터는 지우고 브라우저로 열 수 있는 앱만 대상으로 한다
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            intent.selector = null
                            view.context.startActivity(intent)
                            return true
                        }
                    } catch (e: URISyntaxException) {
                        e.printStackTrace()
                    } catch (e: ActivityNotFoundException) {
                        Log.w("WebViewManager", "intent 대상 앱 없음: $uri")
                        return true
                    }
                }

                // 카카오톡 / 유튜브 URL 처리
                if (uri.scheme == "kakaotalk" || uri.scheme == "vnd.youtube") {
                    try {
                        // Both schemes use a plain ACTION_VIEW. On any exception the fallback
                        // opens the KakaoTalk market page, for vnd.youtube links as well.
                        val kakaoIntent = Intent(Intent.ACTION_VIEW, uri)
                        view.context.startActivity(kakaoIntent)
                        return true
                    } catch (e: Exception) {
                        // 앱을 열 수 없는 경우 카카오톡 마켓 페이지로 이동
                        val playStoreIntent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.kakao.talk")
                        )
                        view.context.startActivity(playStoreIntent)
                        return true
                    }
                }

                // 포털 밖 사이트는 JS 브릿지가 있는 웹뷰에 띄우지 않는다
                return openIfForeign(view, uri)
            }

            // 리소스 요청 시점을 로깅하고 인증 관련 요청을 감지
            override fun shouldInterceptRequest(
                view: WebView,
                request: WebResourceRequest
            ): WebResourceResponse? {
                val requestUrl = request.url.toString()
                // This method runs on a WebView background thread, so the login checks below are
                // posted to the view's thread with view.post.
                val loadingTime = SystemClock.elapsedRealtime() - pageStartTime

                // 각 API 및 리소스 요청 로깅
                Log.d(
                    "⏱️WebRequest",
                    "리소스 요청: $requestUrl (+${loadingTime}ms 경과)"
                )

                // 특정 API 요청 감지
                if (requestUrl.contains("/api/auth/v1/validate")) {
                    // WebView UI 스레드에서 실행되도록 함
                    Log.i(
                        "✅ Header/Footer",
                        "로그인관련 호출 API : $requestUrl"
                    )
                    view.post {
                        callbacks.onLoginCheckNeeded()
                    }
                }
                // A login request runs the same login check as validate. The Boolean result is
                // only used for logging.
                if (requestUrl.contains("/api/auth/v1/login")) {
                    Log.i(
                        "✅ Header/Footer",
                        "로그인 API : $requestUrl"
                    )
                    view.post {
                        if (callbacks.onLoginCheckNeeded()) {
                            Log.i("✅ Header/Footer", "로그인 후 하단 초기화!!")
                        }
                    }
                }

                // 로그아웃 감지 (/logout URL 패턴 또는 특정 API 호출)
                if (requestUrl.contains("/logout") || requestUrl.contains("/api/auth/logout") ||
                    requestUrl.endsWith("/logout")
                ) {
                    // Unlike the login checks, onLogoutDetected is called directly on the request
                    // thread, not posted.
                    Log.i("✅ Header/Footer", "로그아웃 감지 URL: $requestUrl")
                    callbacks.onLogoutDetected()
                }

                // The method only observes requests. Returning the superclass result lets the
                // WebView fetch the resource normally.
                return super.shouldInterceptRequest(view, request)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            // Timestamps are relative to the last page start, or 0 before any page has started.
            // Returning true marks the message as handled.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                // 콘솔 메시지 로깅에 시간 정보 추가
                val elapsedTime = if (pageStartTime > 0)
                    SystemClock.elapsedRealtime() - pageStartTime else 0

                Log.d(
                    "📛WebConsole",
                    "[+${elapsedTime}ms] ${consoleMessage?.message()}"
                )
                return true
            }
        }
    }

    // 포털(EnvConfig.baseUrl) 밖 http(s) 페이지면 외부 브라우저로 열고 true 를 돌려준다
    fun openIfForeign(view: WebView, uri: Uri): Boolean {
        if (!URLUtil.isNetworkUrl(uri.toString()) || uri.host == Uri.parse(EnvConfig.baseUrl).host) return false
        view.context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        return true
    }

    private fun setupWebViewSettings(webView: WebView) {
        val settings = webView.settings

        // 1. JavaScript 활성화
        settings.javaScriptEnabled = true

        // 2. WebStorage 지원
        settings.domStorageEnabled = true

        // Appends a marker to the default user agent, so the web side can tell it is running
        // inside the app.
        settings.userAgentString = settings.userAgentString + " OwayApp/1.0"
        // Together with useWideViewPort, pages are laid out at their viewport width and zoomed out
        // to fit the screen.
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.setSupportZoom(true)
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
    }

    private fun setupJavaScriptInterface(
        binding: ActivityMainBinding,
        webView: WebView,
        callbacks: WebViewCallbacks,
        activity: MainActivity
    ) {
        // Page scripts reach three objects: AndroidApp, AndroidBridge and AndroidJS. The core and
        // auth handlers are wrapped in JavaScriptBridge, while OwayMessageHandler is registered
        // directly.
        val coreHandler = CoreMessageHandler(binding, webView)
        val coreBridge = JavaScriptBridge(coreHandler)

        val authHandler = AuthMessageHandler(
            binding, webView,
            createCallback(callbacks), activity
        )
        val authBridge = JavaScriptBridge(authHandler)
        Log.d("🐤setup JS Interface", "Javascript Bridge!!")

        webView.addJavascriptInterface(coreBridge, "AndroidApp")
        webView.addJavascriptInterface(authBridge, "AndroidBridge")

        val owayHandler = OwayMessageHandler(binding, webView, activity)
        webView.addJavascriptInterface(owayHandler, "AndroidJS")
    }

    private fun setupCookie(webView: WebView) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true) // 쿠키 활성화
        // Third-party cookie acceptance is set per WebView, not globally like setAcceptCookie.
        cookieManager.setAcceptThirdPartyCookies(webView, true) // 서드파티 쿠키 허용
        cookieManager.flush()
    }

    /**
     * Adapts web auth events to WebViewCallbacks. onLoginSuccess only logs.
     */
    fun createCallback(
        webViewCallbacks: WebViewCallbacks
    ): AuthCallbacks {
        return object : AuthCallbacks {
            override fun onLoginSuccess() {
                Log.d("WebViewManager", "Login success received from web")
            }

            override fun onRoleIdReceived(payload: Any?) {
                Log.d("WebViewManager", "RoleId received from web - reloading menus")
                Log.i("WebViewManager", "from Web payload=$payload")

                try {
                    // The payload is parsed from its string form. {"roleId":"3"} yields "3". A
                    // null payload becomes "null", and that, a non-JSON string or a missing key
                    // throws a JSON exception, which is caught and logged without forwarding
                    // anything.
                    val roleId = JSONObject(payload.toString()).getString("roleId")
                    Log.i("WebViewManager", "Extracted roleId: $roleId")

                    mainHandler.post {
                        webViewCallbacks.onRoleIdReceived(roleId)
                    }
                } catch (e: Exception) {
                    Log.e("WebViewManager", "Failed to parse roleId from payload or load menus", e)
                }
            }
        }
    }
}
