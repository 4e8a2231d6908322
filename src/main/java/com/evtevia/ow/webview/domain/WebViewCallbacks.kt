/*
 * Declares the callbacks a WebView page host implements, covering version and login checks, a
 * loading screen and timer, step logging, logout, menu sections and role IDs.
 */
package com.evtevia.ow.webview.domain

import com.evtevia.ow.menu.domain.MenuSection

/**
 * WebView 페이지 라이프사이클 이벤트를 콜백 인터페이스로 통합.
 */
interface WebViewCallbacks {
    fun onVersionCheckNeeded()
    fun onLoadingScreenHideNeeded()
    fun onLoginCheckNeeded(): Boolean
    /**
     * Takes the URI as a plain String and is paired with stopLoadingTimer.
     */
    fun startLoadingTimer(uri: String)
    fun stopLoadingTimer()
    fun onLogStep(label: String)
    fun onLogoutDetected()
    fun onMenusLoaded(menuSections: List<MenuSection>)
    fun hasVersionChecked(): Boolean
    fun onRoleIdReceived(roleId: String)
}
