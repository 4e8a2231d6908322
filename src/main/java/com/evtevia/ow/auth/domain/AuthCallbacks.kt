/*
 * Receives auth events that AuthMessageHandler relays from web messages.
 */
package com.evtevia.ow.auth.domain

interface AuthCallbacks {
    fun onLoginSuccess()
    fun onRoleIdReceived(payload: Any?)
}
