/*
 * Receives each raw JSON string that page script posts through JavaScriptBridge.
 */
package com.evtevia.ow.core.web

interface BridgeMessageHandler {
    fun handleMessage(json: String)
}
