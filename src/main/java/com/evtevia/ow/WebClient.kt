/*
 * Routes each navigation in the main WebView by deciding which URLs stay in the WebView, which go
 * to other apps through intents, and when a session is picked up or cleared. Both
 * shouldOverrideUrlLoading overloads and the page lifecycle callbacks pass the current URL to
 * BrowserActivity so its back button follows the WebView. A URL containing both sso-token and
 * access_token schedules a delayed callSSOAPI on the host activity. The ssoApiCalled flag, shared
 * by both detection paths, lets only one call be queued until the flag is reset. Handing a URL to
 * another app hides the WebView, and the next onPageFinished shows it again.
 */
package com.evtevia.ow

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import java.net.URISyntaxException

/** 메인 WebView 설정 WebViewClient 정의 */
class WebClient (
    private val activity: Activity,
    private val mainWebView: WebView
 ) : WebViewClient() {

    /**
     * Once set, further token URLs are ignored until resetSSOApiFlag or the logout branch clears
     * it.
     */
    private var ssoApiCalled = false
    /**
     * Only onPageFinished uses this; it starts empty, so the first finished page is never treated
     * as a repeat.
     */
    private var lastProcessedUrl: String = ""

    // SSO API 호출 플래그 리셋
    fun resetSSOApiFlag() {
        // Called from outside so the next token URL can schedule callSSOAPI again.
        ssoApiCalled = false
        Log.d("WebClient", "SSO API 호출 플래그 리셋됨")
    }

    // 페이지가 로딩 되는 동안 실행
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        val url = request?.url?.toString()
        Log.d("WebClient", "shouldOverrideUrlLoading: $url")

        // BrowserActivity의 백버튼 상태 업데이트
        (activity as? BrowserActivity)?.updateBackUIFromWebView(view, url)

        // The framework's default here forwards the URL string to the older overload below, so its
        // routing also runs on newer API levels, and the back-button update runs in both.
        return super.shouldOverrideUrlLoading(view, request)
    }

    // 기존 URL 로딩 오버라이드 메서드
    override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        Log.d("WebClient", "shouldOverrideUrlLoading (deprecated): $url")
        
        // BrowserActivity의 백버튼 상태 업데이트
        (activity as? BrowserActivity)?.updateBackUIFromWebView(webView, url)
        
        // SSO 토큰 감지 시 지연 후 SSO API 호출
        if (url.contains("sso-token") && url.contains("access_token") && !ssoApiCalled) {
            // This check comes before all routing below, so it runs whatever the URL's target.
            // Setting the flag at once stops onPageFinished or another navigation from queuing a
            // second call during the wait.
            Log.d("WebClient", "SSO 토큰 URL 감지됨! SSO API 호출 시작")
            ssoApiCalled = true
            
            // 3초 후 SSO API 호출
            Handler(Looper.getMainLooper()).postDelayed({
                // Runs on the main looper after 3000 ms; an exception from callSSOAPI is logged
                // and dropped, and the flag stays set.
                try {
                    if (activity is BrowserActivity) {
                        Log.d("WebClient", "SSO API 호출 시작")
                        activity.callSSOAPI()
                        activity.runOnUiThread {
                            Toast.makeText(activity, "로그인 정보를 자동으로 가져오는 중...", Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: Exception) {
                    Log.e("WebClient", "SSO API 자동 호출 실패: ${e.message}")
                }
            }, 3000) // 3초 지연
        }

        val uri = Uri.parse(url)

        // 파일 다운로드.
        if (url.contains("/download")) {
            // Any URL containing /download, on any host, is handed to the system with ACTION_VIEW
            // and kept out of the WebView.
            val intent = Intent(Intent.ACTION_VIEW, uri)
            activity.startActivity(intent)
            return true
        }

        // Intent 스키마
        if (url.startsWith("intent:")) {
            return try {
                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                // 웹이 지정한 컴포넌트·셀렉터는 지우고 브라우저로 열 수 있는 앱만 대상으로 한다
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                // When an app is found, the WebView stays hidden while that app is in front, until
                // the next onPageFinished.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    mainWebView.visibility = WebView.INVISIBLE
                    activity.startActivity(intent)
                } else {
                    // When no app handles the intent, a network fallback URL loads in the WebView;
                    // otherwise the store page for the intent's package opens.
                    val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                    if (fallbackUrl != null && URLUtil.isNetworkUrl(fallbackUrl)) {
                        mainWebView.loadUrl(fallbackUrl)
                    } else {
                        val marketIntent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=${intent.`package`}")
                        )
                        activity.startActivity(marketIntent)
                    }
                }
                true
            } catch (e: URISyntaxException) {
                // A malformed intent: URI returns false, so the WebView tries to load it itself.
                false
            } catch (e: ActivityNotFoundException) {
                true // 마켓 앱도 없음
            }
        }

        // 카카오 로그인은 WebView 안에서 처리
        if (url.contains("accounts.kakao.com/login") || url.contains("kauth.kakao.com")) {
            // These login hosts return early, so the broader host and name tests below never send
            // them out of the app.
            return false // WebView에서 로드
        }

        // 소셜 로그인 콜백 URL 처리
        if (url.contains("member.denall.com/idp/members/social-verify-callback")) {
            return false // WebView에서 로드
        }

        // 네이버 로그인도 동일하게 처리
        if (url.startsWith("https://nid.naver.com/")) {
            return false // WebView에서 로드
        }

        // tel: 링크나 다른 외부 링크, denall.com 이외 도메인 처리
        val host = uri.host
        // This is true for tel: and mailto:, for URLs containing a listed service name, or for a
        // host lacking the domain string. For example, an https URL on an unrelated host gives a
        // non-null host with no match, so it opens outside.
        val isExternalLink = (url.startsWith("tel:") ||
            url.startsWith("mailto:") ||
            url.contains("facebook.com") ||
            url.contains("naver.com") ||
            url.contains("kakao.com") ||
            url.contains("twitter.com") ||
            (host != null && !host.contains("denall.com"))) &&
            !url.contains("accounts.kakao.com/login") &&
            !url.contains("kauth.kakao.com") &&
            !url.contains("member.denall.com/idp/members/social-verify-callback") &&
            !url.startsWith("https://nid.naver.com/")  // ← 네이버 제외!

        if (isExternalLink) {
            mainWebView.visibility = WebView.INVISIBLE
            val intent = Intent(Intent.ACTION_VIEW, uri)
            activity.startActivity(intent)
            return true
        }

        // denall.com URL 처리
        if (url.contains("denall.com")) {
            //denall 도메인 로그아웃
            when {
                // Only a URL containing this exact logout address and redirect matches; other
                // pages on the domain reach the final return false and load normally.
                url.contains("https://member.denall.com/idp/sso-logout?redirect_url=https://job.denall.com") -> {
                    Log.d("WebClient", "Logout URL detected")
                    // SSO API 호출 플래그 리셋
                    ssoApiCalled = false
                    // 로그아웃 상태 저장 및 UI 업데이트
                    if (activity is BrowserActivity) {
                        activity.clearLoginState()
                        activity.updateLoginStatus(false)
                    }
                    // 캐시 초기화
                    clearWebViewCacheAndLoadUrl(webView, url)
                    // Returning true stops the WebView loading the URL now; it is loaded later,
                    // after the cookies are removed.
                    return true
                }
            }
        }

        return false
    }

    //WebView 초기화
    private fun clearWebViewCacheAndLoadUrl(webView: WebView, url: String) {
        // Cookie removal is asynchronous. Only on success are cookies flushed and cache, history
        // and form data cleared before the URL loads, so the request goes out without the old
        // session. On failure nothing loads and only a log line is written.
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookies { success ->
            if (success) {
                cookieManager.flush()
                activity.runOnUiThread {
                    // The true argument also removes cached files on disk.
                    webView.clearCache(true)
                    webView.clearHistory()
                    webView.clearFormData()
                    webView.loadUrl(url)
                    Toast.makeText(activity, "로그아웃되었습니다.", Toast.LENGTH_SHORT).show()
                }
            } else {
                Log.d("WebClient", "Failed to clear cookies")
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        Log.d("WebClient", "onPageStarted: $url")
        
        // BrowserActivity의 백버튼 상태 업데이트
        (activity as? BrowserActivity)?.updateBackUIFromWebView(view, url)
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        Log.d("WebClient", "onPageCommitVisible: $url")
        
        // BrowserActivity의 백버튼 상태 업데이트
        (activity as? BrowserActivity)?.updateBackUIFromWebView(view, url)
    }

    /**
     * This also fires for history changes without a new page load, which keeps the back button
     * right for in-page navigation.
     */
    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        Log.d("WebClient", "doUpdateVisitedHistory: $url, isReload=$isReload")
        
        // BrowserActivity의 백버튼 상태 업데이트
        (activity as? BrowserActivity)?.updateBackUIFromWebView(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        Log.d("WebClient", "onPageFinished: $url")
        
        if (url != null) {
            // 중복 처리 방지 (SSO 토큰 감지만 건너뛴다)
            val isSameUrl = url == lastProcessedUrl
            if (isSameUrl) {
                Log.d("WebClient", "같은 URL 중복 처리 방지: $url")
            }
            // Only the immediately previous URL counts as a repeat, so in the sequence A, B, A the
            // third page is treated as new.
            lastProcessedUrl = url
            
            // BrowserActivity의 백버튼 상태 업데이트
            (activity as? BrowserActivity)?.updateBackUIFromWebView(view, url)
            
            // SSO 토큰 감지 로직
            if (!isSameUrl && url.contains("sso-token") && url.contains("access_token") && !ssoApiCalled) {
                // This uses the same trigger as the navigation path with a 2000 ms delay;
                // whichever path sees the token first sets the flag and the other is skipped.
                Log.d("WebClient", "SSO 토큰 URL 감지됨! SSO API 호출 시작")
                ssoApiCalled = true
                
                // 2초 후 SSO API 호출
                Handler(Looper.getMainLooper()).postDelayed({
                    try {
                        if (activity is BrowserActivity) {
                            activity.callSSOAPI()
                            Toast.makeText(activity, "로그인 정보를 자동으로 가져오는 중...", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        Log.e("WebClient", "SSO API 자동 호출 실패: ${e.message}")
                    }
                }, 2000)
            }
            
            // This undoes the hiding done when a link or intent was handed to another app.
            if (mainWebView.visibility == WebView.INVISIBLE) {
                mainWebView.visibility = WebView.VISIBLE
            }
        }
    }
}
