/*
 * Hosts the app's portal WebView inside a drawer layout and wires a side menu, popup windows, back
 * navigation, logout and a version check around it. onCreate sets the EnvConfig URLs from
 * BuildConfig. It then clears cookies, inflates the layout, installs the back handler and applies
 * cache settings, in that order, because each later step reads binding. WebViewManager receives
 * the WebViewCallbacks built here and calls back for login checks, role ids, menus, hiding the
 * loading screen and status text. popupWebView is the single shared slot for a page-opened window,
 * and each new popup replaces the previous one.
 */
package com.evtevia.ow

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.view.GravityCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.evtevia.ow.auth.domain.AuthCallbacks
import com.evtevia.ow.config.EnvConfig
import com.evtevia.ow.core.config.UpdateDialogManager
import com.evtevia.ow.core.config.VersionChecker
import com.evtevia.ow.core.web.OwayMessageHandler
import com.evtevia.ow.databinding.ActivityMainBinding
import com.evtevia.ow.menu.domain.MenuSection
import com.evtevia.ow.menu.ui.MenuExpandableListAdapter
import com.evtevia.ow.menu.ui.MenuUiState
import com.evtevia.ow.menu.ui.MenuViewModel
import com.evtevia.ow.webview.domain.WebViewCallbacks
import com.evtevia.ow.webview.ui.WebViewManager
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Activity-scoped view model: a received role id triggers loadMenus, and menu clicks are
     * forwarded to onMenuItemClick.
     */
    internal val menuViewModel: MenuViewModel by viewModels()
    private var menuAdapter: MenuExpandableListAdapter? = null
    private lateinit var expandableListView: ExpandableListView
    private lateinit var binding: ActivityMainBinding
    private lateinit var webViewManager: WebViewManager
    /**
     * Lazy because binding is lateinit; the first access must come after initLayout, or reading
     * binding throws UninitializedPropertyAccessException.
     */
    private val versionChecker: VersionChecker by lazy { VersionChecker(this, binding.webView) }
    private val updateDialogManager: UpdateDialogManager by lazy { UpdateDialogManager(this) }
    /**
     * Guards the version check so it runs at most once per activity instance; it is not written to
     * the saved state, so a recreated activity checks again.
     */
    private var versionChecked = false
    /**
     * The handler, runnable and dotCount together drive the ticking status text; all three are
     * reset by startLoadingTimer and stopLoadingTimer.
     */
    private var loadingHandler: Handler? = null
    private var loadingRunnable: Runnable? = null
    private var dotCount = 0
    /**
     * Holds at most one popup; onCreateWindow closes the previous one before assigning a new one.
     */
    private var popupWebView: WebView? = null
    private var startTime = 0L

    /**
     * Stops any running timer first so two runnables never tick together, then posts the first
     * tick at once and each later tick 1000 ms after the previous one.
     */
    fun startLoadingTimer(uri: String) {
        stopLoadingTimer()

        dotCount = 0
        loadingHandler = Handler(Looper.getMainLooper())
        loadingRunnable = object : Runnable {
            override fun run() {
                // Pads to a fixed width of 10: dotCount 3 gives three dots and seven spaces. The
                // modulo 11 step then cycles through 0 to 10 dots before wrapping to 0.
                val dots = ".".repeat(dotCount.coerceAtMost(10)).padEnd(10, ' ')
                logStep("초기화 중$dots")
                dotCount = (dotCount + 1) % 11
                // Reposts through the nullable field, so once stopLoadingTimer clears
                // loadingHandler no further tick is queued.
                loadingHandler?.postDelayed(this, 1000)
            }
        }
        loadingHandler?.post(loadingRunnable!!)
    }

    /**
     * Removes any pending tick before dropping the references; calling it with no timer running
     * does nothing.
     */
    fun stopLoadingTimer() {
        loadingRunnable?.let { loadingHandler?.removeCallbacks(it) }
        loadingRunnable = null
        loadingHandler = null
    }

    /**
     * Calls made before initLayout, such as the cookie step in onCreate, are only logged because
     * binding is not yet inflated. runOnUiThread lets callbacks from other threads update the
     * view.
     */
    private fun logStep(label: String) {
        if (startTime == 0L) startTime = System.currentTimeMillis()
        Log.d("InitTrace", label)

        if (::binding.isInitialized) {
            runOnUiThread {
                binding.initStatusView.text = label  // 상태뷰에 갱신
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d("😊😊😊 Oway","MainActivity 실행")

        startTime = System.currentTimeMillis()

        // promptForUrlsIfLocal runs this block synchronously, so cookies are cleared before
        // WebViewManager starts its first load, and the whole block finishes before the next log
        // line.
        promptForUrlsIfLocal {
            logStep("쿠키 초기화...")
            clearAllCookies()

            logStep("웹뷰 초기화...")
            initLayout(savedInstanceState)

            setupBackPressHandler()

            clearWebViewCacheAndHistory()
        }

        logStep("웹뷰 초기화 완료")

    }

    /**
     * Sets LOAD_DEFAULT so cached pages are reused and re-enables JavaScript, DOM storage,
     * database and image loading. It does not clear the cache or history, and any exception is
     * only logged.
     */
    private fun clearWebViewCacheAndHistory() {
        try {
            Log.d("🐤OWay", "🧹 웹뷰 캐시·히스토리 초기화 시작")

            // 1. 플레이버/빌드 타입 확인
            val flavor = BuildConfig.FLAVOR.lowercase()
            val buildType = BuildConfig.BUILD_TYPE.lowercase()
            Log.d("🐤OWay", "🔍 BuildConfig.FLAVOR = $flavor, BUILD_TYPE = $buildType")

            // 2. 실행 환경 표시
            Log.d("🐤OWay", "🔍 실행환경 = 운영(PROD)")

            // ✅ WebView 설정 적용
            binding.webView.settings.apply {
                cacheMode = WebSettings.LOAD_DEFAULT  // 캐시 사용
                domStorageEnabled = true
                databaseEnabled = true
                loadsImagesAutomatically = true
                javaScriptEnabled = true
            }

            Log.d("🐤OWay", "🔧 적용된 캐시모드 = LOAD_DEFAULT (캐시 사용)")
            Log.d("🐤OWay", "✅ 웹뷰 캐시 유지 모드 적용 완료")

        } catch (e: Exception) {
            Log.e("🐤OWay", "❌ 웹뷰 캐시 설정 실패: ${e.message}")
        }
    }

    private fun setupBackPressHandler() {
        // Bound to this activity's lifecycle and enabled from the start. The priority order is the
        // page menu, then the popup, then WebView history, then the exit prompt.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Log.d("Button","뒤로가기")
                // evaluateJavascript returns a JSON-encoded value, so trimming quotes accepts both
                // true and "true". An undefined global comes back as null and falls through to the
                // other branches.
                binding.webView.evaluateJavascript("window.IS_MENU_OPEN") { result ->
                    if (result.trim('"') == "true") {
                        binding.webView.evaluateJavascript("closeMenu();", null)
                    } else if (popupWebView != null) {
                        closePopupWebView()
                    } else {
                        if (binding.webView.canGoBack()) {
                            binding.webView.goBack()
                        } else {
                            AlertDialog.Builder(this@MainActivity)
                                .setTitle("앱 종료")
                                .setMessage("앱을 종료하시겠습니까?")
                                .setPositiveButton("확인") { _, _ ->
                                    isEnabled = false
                                    onBackPressedDispatcher.onBackPressed()
                                }
                                .setNegativeButton("취소", null)
                                .show()
                        }
                    }
                }
            }
        })
    }

    /**
     * setContentView must come before WebViewManager setup. observeMenuViewModel runs last so
     * emitted states find expandableListView assigned.
     */
    private fun initLayout(savedInstanceState: Bundle?) {
        // ViewBinding 초기화
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        webViewManager = WebViewManager()
        // 시스템 바 설정
        WindowCompat.setDecorFitsSystemWindows(window, true)
        initSystemBars()
        initHeader()
        initViews(savedInstanceState)
        initExpandableListView()
        setupClickListeners()
        observeMenuViewModel()
    }

    private fun initSystemBars() {
        // 상태바 아이콘 색상 설정 (밝은색 아이콘)
        val windowInsetsController = WindowInsetsControllerCompat(
            window, window.decorView
        )
        window.statusBarColor = android.graphics.Color.BLACK // 기본 상태바 색
        windowInsetsController.isAppearanceLightStatusBars = false // 밝은색 아이콘
    }

    private fun initHeader() {
        // The header is always hidden; performLogout calls this again.
        binding.header.visibility = View.GONE
        }

    private fun initViews(savedInstanceState: Bundle?) {
        // WebView 초기화
        val webView = binding.webView
        setupWebViewSettings(webView)

        // Receives the binding, the callbacks object and savedInstanceState before the chrome
        // client below is set.
        webViewManager.initialize(binding, webView, createWebViewCallbacks(), savedInstanceState, this)
        try {
            // Drops everything from the first hyphen to the end: "1.4.2-debug" becomes "1.4.2". If
            // reading the version throws, the label shows "v?".
            val versionName = BuildConfig.VERSION_NAME.replace(Regex("-.*$"), "")

            binding.appVersionView.text = "v$versionName"
        } catch (e: Exception) {
            binding.appVersionView.text = "v?"
            Log.e("Oway", "버전 정보 표시 실패", e)
        }
        // Assigned after initialize, so it replaces any chrome client set before it.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message
            ): Boolean {
                Log.d("WebView", "onCreateWindow: popup requested")
                // Closes the existing popup so that only one window is ever open.
                closePopupWebView()
                val popup = WebView(this@MainActivity)
                setupWebViewSettings(popup)
                popup.webViewClient = object : WebViewClient() {
                    // 포털 밖 사이트는 AndroidJS 가 있는 팝업에 띄우지 않고 외부 브라우저로 연 뒤 팝업을 닫는다
                    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                        if (!webViewManager.openIfForeign(view, request.url)) return false
                        // The close is posted so the popup is not destroyed while its own callback
                        // is still running.
                        view.post { closePopupWebView() }
                        return true
                    }
                }
                // JavaScript 인터페이스도 팝업에 추가
                popup.addJavascriptInterface(
                    OwayMessageHandler(binding, popup, this@MainActivity),
                    "AndroidJS"
                )
                // Handing the new WebView back through WebViewTransport and sending the message
                // links it to the opener page; this must happen before returning true.
                val transport = resultMsg.obj as WebView.WebViewTransport
                transport.webView = popup
                resultMsg.sendToTarget()
                // The popup is added to the root at full size, covering the main WebView until
                // back press or window.close removes it.
                binding.root.addView(
                    popup,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                popupWebView = popup
                return true
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Log.d(
                    "📛WebConsole",
                    "${consoleMessage.message()} (line ${consoleMessage.lineNumber()} @ ${consoleMessage.sourceId()})"
                )
                // Returning true marks the message as handled, after it has been logged with its
                // line and source.
                return true
            }

            // Runs when the page closes the window itself; it does the same cleanup as
            // closePopupWebView, but on the window passed in.
            override fun onCloseWindow(window: WebView?) {
                Log.d("WebView", "onCloseWindow: popup closed")
                (window?.parent as? ViewGroup)?.removeView(window)
                window?.destroy()
                popupWebView = null
            }
        }
    }

    /**
     * Shared by the main and popup WebViews. Multiple-window support and JavaScript window opening
     * are both needed for onCreateWindow to be called.
     */
    private fun setupWebViewSettings(webView: WebView) {
        with(webView.settings) {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(true)
            domStorageEnabled = true
            setSupportZoom(false)
            useWideViewPort = true
            loadWithOverviewMode = true
        }
    }

    /**
     * Detaches the popup from its parent before destroying it; it does nothing when no popup is
     * open.
     */
    fun closePopupWebView() {
        popupWebView?.let { webView ->
            (webView.parent as? ViewGroup)?.removeView(webView)
            webView.destroy()
            popupWebView = null
            Log.d("MainActivity", "팝업 WebView 닫힘")
        }
    }

    private fun initExpandableListView() {
        expandableListView = binding.elMenu
    }

    /**
     * Builds a new adapter on each call, replacing the previous list, and passes a clicked item's
     * URL to the view model unchanged.
     */
    internal fun updateMenuList(menuSections: List<MenuSection>) {
        menuAdapter = MenuExpandableListAdapter(
            context = this,
            sectionList = menuSections,
            onMenuItemClick = { selectedUrl ->
                menuViewModel.onMenuItemClick(selectedUrl)  // ✅ 그대로 넘김
            }
        )
        expandableListView.setAdapter(menuAdapter)
    }

    /**
     * Writes in-memory cookies to storage before navigating or reading them.
     */
    private fun syncCookies() {
        CookieManager.getInstance().flush()
        Log.d("📌 CookieSync", "쿠키 동기화 완료")
    }

    private fun observeMenuViewModel() {
        lifecycleScope.launch {
            // Collection is tied to lifecycleScope and is cancelled when the activity is
            // destroyed.
            menuViewModel.uiState.collect(MenuStateCollector(this@MainActivity))
        }
    }

    internal fun handleMenuNavigation(url: String) {
        syncCookies()

        // The strings are joined as they are with no slash handling: base "B" and url "/x" give
        // "B/x".
        val fullUrl = EnvConfig.baseUrl + url

        val webView = binding.webView
        webView.loadUrl(fullUrl)

        // Closes the drawer after starting the load.
        binding.drawerLayout.closeDrawer(GravityCompat.START)
    }

    fun createPopupCallback(webViewCallbacks: WebViewCallbacks): AuthCallbacks {
        return webViewManager.createCallback(webViewCallbacks)
    }

    private fun createWebViewCallbacks(): WebViewCallbacks {
        return object : WebViewCallbacks {

            /**
             * Returns true if any cookie for baseUrl is named oat. "a=1; oat=z" splits into
             * ["a=1", "oat=z"] and matches on the second. With no cookies, getCookie returns null
             * and the result is false.
             */
            override fun onLoginCheckNeeded(): Boolean {
                syncCookies()

                val cookieManager = CookieManager.getInstance()
                val rawCookie = cookieManager.getCookie(EnvConfig.baseUrl)

                if (rawCookie != null) {
                    val cookies = rawCookie.split(";").map { it.trim() }
                    for (cookie in cookies) {
                        // Only cookie names are logged, never their values.
                        Log.d("📌 CookieCheck", "개별 쿠키: ${cookie.substringBefore("=")}")
                        if (cookie.startsWith("oat=")) {
                            Log.i("📌 CookieCheck", "로그인 상태: oat 토큰 발견")
                            return true
                        }
                    }
                }

                return false
            }

            override fun onLogoutDetected() {
                clearAllCookies()
            }

            /**
             * Runs versionCheck once; later calls are ignored while versionChecked is true.
             */
            override fun onVersionCheckNeeded() {
                if (!versionChecked) {
                    Log.d("📌VersionCheck", "onVersionCheckNeeded → versionCheck 실행")
                    versionCheck()
                    versionChecked = true
                }
            }


            override fun hasVersionChecked(): Boolean = versionChecked

            override fun onLoadingScreenHideNeeded() {
                binding.loadingScreenLayer.visibility = View.GONE
            }

            override fun onMenusLoaded(menuSections: List<MenuSection>) {
                Log.i("MainActivity", "Received ${menuSections.size} menu sections")
                updateMenuList(menuSections)
            }

            /**
             * The role id selects which menus the view model loads.
             */
            override fun onRoleIdReceived(roleId: String) {
                Log.i("MainActivity", "RoleId received: $roleId - loading menus")
                menuViewModel.loadMenus(roleId)
            }

            override fun onLogStep(label: String) {
                logStep(label)
            }

            override fun startLoadingTimer(uri: String) {
                this@MainActivity.startLoadingTimer(uri)
            }

            override fun stopLoadingTimer() {
                this@MainActivity.stopLoadingTimer()
            }


        }
    }

    /**
     * versionChecked is set right after checkVersion is called, not when a result arrives, so a
     * skipped check is not retried in this instance.
     */
    private fun versionCheck() {
        Log.d("📌Version Check", "version check incomming")
        if (!versionChecked) {
            versionChecker.checkVersion(object : VersionChecker.VersionCheckCallback {
                override fun onUpdateRequired(currentVersion: String, latestVersion: String) {
                    Log.d("📌Version Check", "업데이트 필요")
                    // The dialog is shown only when the checker reports that an update is
                    // required.
                    updateDialogManager.showUpdateDialog(currentVersion, latestVersion)
                }

                override fun onUpdateNotRequired() {
                    Log.d("📌Version Check", "업데이트 불필요")
                }

                override fun onVersionCheckSkipped(reason: String) {
                    Log.w("📌Version Check", reason)
                }
            })
            versionChecked = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the WebView back/forward list alongside the activity state.
        binding.webView.saveState(outState)
    }

    private fun setupClickListeners() {
        // Logout happens only after the user confirms the dialog.
        binding.btnLogout.setOnClickListener { showLogoutConfirmDialog() }

        binding.btnMenu.setOnClickListener {
            // The menu button toggles the start drawer open or closed.
            if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                binding.drawerLayout.closeDrawer(GravityCompat.START)
            } else {
                binding.drawerLayout.openDrawer(GravityCompat.START)
            }
        }

    }

    private fun showLogoutConfirmDialog() {
        AlertDialog.Builder(this)
            .setTitle("로그아웃")
            .setMessage("로그아웃하시겠습니까?")
            .setPositiveButton("확인") { _, _ -> performLogout() }
            .setNegativeButton("취소", null)
            .show()
    }

    /**
     * Clears cookies first so the login page loads without a session. The JavaScript assignment
     * then navigates relative to the current origin.
     */
    private fun performLogout() {
        // 🔹 헤더 숨기기
        initHeader()

        // 🔹 모든 쿠키 제거
        clearAllCookies()

        // 🔹 SPA 주소를 login으로 강제 이동
        binding.webView.evaluateJavascript("window.location.href = '/login';", null)

        Toast.makeText(this, "로그아웃되었습니다", Toast.LENGTH_SHORT).show()
    }

    private fun clearAllCookies() {
        Log.d("MainActivity", "clearAllCookies")
        val cookieManager = CookieManager.getInstance()
        // The null callback means completion is not awaited; flush then persists the removal.
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
    }

    /**
     * Logs the build config, sets EnvConfig to the BuildConfig base and role URLs, and calls
     * onConfigured synchronously. No dialog is shown here.
     */
    private fun promptForUrlsIfLocal(onConfigured: () -> Unit) {

        Log.d("📛Config", "---------------- BuildConfig Info ----------------")
        Log.d("📛Config", "FLAVOR        = ${BuildConfig.FLAVOR}")
        Log.d("📛Config", "BUILD_TYPE    = ${BuildConfig.BUILD_TYPE}")
        Log.d("📛Config", "APPLICATION_ID= ${BuildConfig.APPLICATION_ID}")
        Log.d("📛Config", "VERSION_CODE  = ${BuildConfig.VERSION_CODE}")
        Log.d("📛Config", "VERSION_NAME  = ${BuildConfig.VERSION_NAME}")
        Log.d("📛Config", "BASE_URL(def) = ${BuildConfig.BASE_URL}")
        Log.d("📛Config", "ROLE_URL(def) = ${BuildConfig.ROLE_BASE_URL}")
        Log.d("📛Config", "--------------------------------------------------")

        EnvConfig.baseUrl = BuildConfig.BASE_URL
        EnvConfig.roleUrl = BuildConfig.ROLE_BASE_URL

        Log.d("📛Config", "BASE_URL=${EnvConfig.baseUrl}")
        Log.d("📛Config", "ROLE_URL=${EnvConfig.roleUrl}")

        onConfigured()
    }

    /**
     * "확인" 클릭 시 호출
     * BaseURL을 저장하고 ROLE_URL을 자동 설정한 뒤 onConfigured() 실행
     */
    private fun onBaseUrlConfirmed(
        baseInput: EditText,
        preferences: SharedPreferences,
        onConfigured: () -> Unit,
        dialog: DialogInterface,
        which: Int
    ) {
        val base = baseInput.text.toString()

        // The input is saved and used as typed, with no trimming or validation.
        preferences.edit().putString("BASE_URL", base).apply()
        EnvConfig.baseUrl = base
        // The role URL always returns to the build default, whatever base was entered.
        EnvConfig.roleUrl = BuildConfig.ROLE_BASE_URL

        Log.d("📛Config", "✅ Confirm 선택")
        Log.d("📛Config", "BASE_URL=${EnvConfig.baseUrl}")
        Log.d("📛Config", "ROLE_URL=${EnvConfig.roleUrl}")

        onConfigured()
    }

    /**
     * "취소(Cancel)" 클릭 시 호출
     * 기본 운영 BaseURL을 설정하고 onConfigured() 실행
     */
    private fun onBaseUrlCancelled(
        onConfigured: () -> Unit,
        dialog: DialogInterface,
        which: Int
    ) {
        // Restores both build defaults; preferences are not touched, so any stored BASE_URL value
        // remains.
        EnvConfig.baseUrl = BuildConfig.BASE_URL
        EnvConfig.roleUrl = BuildConfig.ROLE_BASE_URL

        Log.d("📛Config", "❌ Cancel 선택")
        Log.d("📛Config", "BASE_URL=${EnvConfig.baseUrl}")
        Log.d("📛Config", "ROLE_URL=${EnvConfig.roleUrl}")

        onConfigured()
    }

}
