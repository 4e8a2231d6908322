/*
 * Dispatches bridge messages by interfaceName: route reconfigures the native header and pushes a
 * path onto the page's window.router, while log echoes to logcat. Route work runs in webView.post
 * and each layout helper posts again, so changes apply in queue order: the default header from
 * initLayout first, then the title header or the hide. The get helpers read parent.child.key and
 * return the default when any level is missing.
 */
package com.evtevia.ow.core.web

import android.util.Log
import android.view.View
import android.webkit.WebView
import com.evtevia.ow.databinding.ActivityMainBinding
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CoreMessageHandler(private val binding: ActivityMainBinding, private val webView: WebView) :
    BridgeMessageHandler {

    override fun handleMessage(message: String) {
        Log.d("CoreMessageHandler", "handleMessage : $message")

        try {
            val json = JSONObject(message)
            val interfaceName = json.optString("interfaceName", "")

            when (interfaceName) {
                "route" -> handleRoute(json)
                "log" -> {
                    val msg = json.optString("message", "")
                    val data = json.optJSONObject("data")
                    if (data != null) {
                        Log.d("VueLog", "📌 $msg data=$data")
                    } else {
                        Log.d("VueLog", "📌 $msg")
                    }
                }

                else -> Log.w("WebAppInterface", "⚠️ Unknown event: $interfaceName")
            }
        } catch (e: JSONException) {
            Log.e("CoreMessageHandler", "InValid JSON", e)
        } catch (e: Exception) {
            Log.e("CoreMessageHandler", "Unexpected error", e)
        }
    }

    fun handleRoute(obj: JSONObject) {
        // View and WebView calls must run on the UI thread, while handleMessage may be called from
        // another thread.
        webView.post {
            initLayout()

            // header 처리
            if (getBoolean(obj, "header", "visible", false)) {
                val headerTitle = getString(obj, "header", "title", null)

                // A visible header without a title keeps the default layout.
                if (!headerTitle.isNullOrEmpty()) {
                    inputLayout()
                    val backAction = getString(obj, "header", "backAction", null)
                    // Each route message replaces the previous listener, with backAction captured
                    // at that time.
                    binding.btnBack.setOnClickListener {
                        if (!backAction.isNullOrEmpty()) {
                            // For backAction goBack this runs if (typeof goBack === 'function') {
                            // goBack(); }, so a missing function does nothing.
                            val script =
                                "if (typeof $backAction === 'function') { $backAction(); }"
                            webView.evaluateJavascript(script, null)
                        } else if (webView.canGoBack()) {
                            webView.goBack()
                        }
                    }

                    binding.title.text = headerTitle
                }
            } else {
                // initLayout()의 게시 작업 이후에 숨기도록 게시
                webView.post {
                    binding.header.visibility = View.GONE
                }
            }

            // route 처리
            val path = getString(obj, "route", "path", null)
            if (!path.isNullOrEmpty()) {
                // param is spliced in as script text, so path /list with param {id:3} gives
                // window.router.push({ path: '/list', query: {id:3} }).
                val param = getString(obj, "route", "param", null)
                val script =
                    if (param != null) {
                        "window.router.push({ path: '$path', query: $param })"
                    } else {
                        "window.router.push('$path')"
                    }

                webView.evaluateJavascript(script, null)
            }
        }
    }

    private fun initLayout() {
        webView.post {
            binding.header.visibility = View.VISIBLE
            binding.btnBack.visibility = View.GONE
            binding.title.visibility = View.GONE
            binding.btnMenu.visibility = View.VISIBLE
            binding.logo.visibility = View.VISIBLE
            binding.btnNotification.visibility = View.VISIBLE
            binding.btnLogout.visibility = View.VISIBLE
        }
    }

    private fun inputLayout() {
        val webView = binding.webView
        webView.post {
            binding.header.visibility = View.VISIBLE
            binding.btnBack.visibility = View.VISIBLE
            binding.title.visibility = View.VISIBLE
            binding.btnMenu.visibility = View.GONE
            binding.logo.visibility = View.GONE
            binding.btnNotification.visibility = View.GONE
            binding.btnLogout.visibility = View.GONE
        }
    }

    /**
     * optBoolean also accepts the strings true and false; other types yield the default.
     */
    fun getBoolean(parent: JSONObject?, child: String, key: String, value: Boolean): Boolean {
        return parent?.optJSONObject(child)?.optBoolean(key, value) ?: value
    }

    /**
     * Non-string values become text, so a number 5 becomes the string 5, and an explicit JSON null
     * becomes the text null.
     */
    fun getString(parent: JSONObject?, child: String, key: String, value: String?): String? {
        return parent?.optJSONObject(child)?.optString(key, value) ?: value
    }

    /**
     * Returns null when either level is missing or of another type.
     */
    fun getJsonArray(parent: JSONObject?, child: String, key: String): JSONArray? {
        return parent?.optJSONObject(child)?.optJSONArray(key)
    }
}
