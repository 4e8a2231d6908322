package com.evtevia.ow

import com.evtevia.ow.auth.domain.AuthCallbacks

/**
 * 팝업을 위한 간단한 Auth 콜백 구현
 */
class PopupAuthCallbacks : AuthCallbacks {
    override fun onLoginSuccess() {
        TODO("Not yet implemented")
    }

    override fun onRoleIdReceived(payload: Any?) {
        TODO("Not yet implemented")
    }
}
