/*
 * Shows a brief launch screen that warms up the WebView engine and then hands off to MainActivity.
 * onCreate first builds and destroys a throwaway WebView. It then schedules a main-thread callback
 * after a short delay, which starts MainActivity and finishes this activity so that back
 * navigation skips the splash.
 */
package com.evtevia.ow

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/** 스플래시 화면 및 WebView 사전 초기화 */
@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity() {

    companion object {
        private const val SPLASH_TIME_OUT = 100L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d("Oway", "SplashActivity 실행")

        // ★ WebView 프리로드
        preloadWebView()

        // ★ 최소한의 스플래시 딜레이 (100ms)
        Handler(Looper.getMainLooper()).postDelayed({
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }, SPLASH_TIME_OUT)
    }

    // ★ WebView 엔진을 미리 초기화한 뒤 바로 해제
    private fun preloadWebView() {
        // Exceptions are only logged, so a WebView failure here does not stop the delayed switch
        // to MainActivity.
        try {
            val webView = WebView(this)
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            webView.loadUrl("about:blank")
            webView.destroy()

            Log.d("Oway", "WebView 엔진 사전 초기화 완료")
        } catch (e: Exception) {
            Log.e("Oway", "WebView preload 실패", e)
        }
    }
}
