/*
 * Compares the app's build version name with the version the loaded web page exposes, and reports
 * required, not required or skipped through the callback. The result arrives asynchronously from
 * evaluateJavascript on the UI thread.
 */
package com.evtevia.ow.core.config

import android.content.Context
import android.util.Log
import android.webkit.WebView
import com.evtevia.ow.BuildConfig

class VersionChecker(private val context: Context, private val webView: WebView) {

    interface VersionCheckCallback {
        fun onUpdateRequired(currentVersion: String, latestVersion: String)
        fun onUpdateNotRequired()
        fun onVersionCheckSkipped(reason: String)
    }

    fun checkVersion(callback: VersionCheckCallback) {
        webView.evaluateJavascript("window.LATEST_APP_VERSION") { value ->
            val latestVersion = value?.replace("\"", "") ?: ""
            Log.d("📌VersionCheck", "Web Latest Version : $latestVersion")

            if (latestVersion.isBlank() || latestVersion == "null") {
                callback.onVersionCheckSkipped("Web version not defined")
                return@evaluateJavascript
            }

            val currentVersion = BuildConfig.VERSION_NAME //앱에서 빌드 시 사용한 버전

            if (compareVersions(currentVersion, latestVersion) < 0) {
                callback.onUpdateRequired(currentVersion, latestVersion)
            } else {
                callback.onUpdateNotRequired()
            }
        }
    }

    private fun compareVersions(v1: String, v2: String): Int {
        // Drops any suffix from the first hyphen, then splits on dots, so 1.2.10-beta becomes 1,
        // 2, 10.
        val lhs = v1.split(Regex("-")).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            .split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()
        val rhs = v2.split(Regex("-")).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            .split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()
        val maxLen = maxOf(lhs.size, rhs.size)

        repeat(maxLen) { i ->
            val l = lhs.getOrNull(i)?.toInt() ?: 0
            val r = rhs.getOrNull(i)?.toInt() ?: 0
            if (l < r) return -1
            if (l > r) return 1
        }
        return 0
    }
}
