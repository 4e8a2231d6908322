/*
 * Exposes postMessage to page script and passes each string unchanged to one handler.
 */
package com.evtevia.ow.core.web

import android.webkit.JavascriptInterface

class JavaScriptBridge(private val messageHandler: BridgeMessageHandler) {
    @JavascriptInterface
    fun postMessage(json: String) {
        messageHandler.handleMessage(json)
    }
}
