/*
 * Gives page script two calls: closing the address popup and opening a URL outside the app.
 */
package com.evtevia.ow.core.web

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.evtevia.ow.MainActivity
import com.evtevia.ow.databinding.ActivityMainBinding

class OwayMessageHandler(
    private val binding: ActivityMainBinding,
    private val webView: WebView,
    private val activity: MainActivity
) : BridgeMessageHandler {

    override fun handleMessage(json: String) {
        TODO("Not yet implemented")
    }

    //주소 팝업 종료
    @JavascriptInterface
    fun closeJusoPopup() {
        Log.d("😀OWay Javascript Call", "주소팝업 Close 자바스크립트 인터페이스 호출됨")
        // Interface calls arrive on a background thread, so the popup is closed on the UI thread.
        activity.runOnUiThread {
            activity.closePopupWebView()
        }
    }

    //web 페이지 호출
    @JavascriptInterface
    fun callWebUrl(url: String) {
        Log.d("😀OWay Javascript Call", "callWebUrl called with: " + url)

        // 시스템 기본 브라우저로 열기
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        activity.startActivity(intent)
    }
}
