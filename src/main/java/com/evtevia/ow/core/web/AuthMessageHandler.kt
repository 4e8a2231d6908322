/*
 * Parses a bridge message as JSON, dispatches on its type field, and forwards loginSuccess and
 * roleId to AuthCallbacks; ping and unrecognized types do nothing. Parse and callback errors are
 * logged and swallowed, so nothing propagates back to the caller.
 */
package com.evtevia.ow.core.web

import android.util.Log
import android.webkit.WebView
import com.evtevia.ow.MainActivity
import com.evtevia.ow.auth.domain.AuthCallbacks
import com.evtevia.ow.databinding.ActivityMainBinding
import org.json.JSONObject

class AuthMessageHandler(
    private val binding: ActivityMainBinding,
    private val webView: WebView,
    private val callback: AuthCallbacks,
    private val activity: MainActivity
) : BridgeMessageHandler {
    override fun handleMessage(message: String) {
        try {
            val json = JSONObject(message)
            // A missing type becomes empty and matches no branch.
            val type = json.optString("type", "")
            val payload = json.opt("payload")  // 문자열, JSONObject, null 모두 가능

            Log.i("AuthMessageHandler", "from Web type=$type payload=$payload")

            when (type) {
                "loginSuccess" -> {
                    // Runs on the calling thread; no switch to the main thread happens here.
                    callback.onLoginSuccess()
                }
                "ping" -> {
                    // ping 수신 시 처리 없음
                }

                "roleId" -> {
                    callback.onRoleIdReceived(payload)
                }
            }
        } catch (e: Exception) {
            Log.e("AuthMessageHandler", "Message handling error", e)
        }
    }
}
