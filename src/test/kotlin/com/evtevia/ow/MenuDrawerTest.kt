/*
 * Robolectric tests for the drawer menu of MainActivity. A roleId message posted through the
 * AndroidBridge object makes the activity load that role's menus and fill the expandable list
 * el_menu. With PortalStandInRule active, ROLE_ADMIN yields two groups and ROLE_NOBODY ends in an
 * error.
 */
package com.evtevia.ow

import android.webkit.WebView
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.evtevia.ow.core.web.JavaScriptBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MenuDrawerTest {

    @get:Rule
    val portal = PortalStandInRule()

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val webView = activity.findViewById<WebView>(R.id.webView)
    private val menuList = activity.findViewById<ExpandableListView>(R.id.el_menu)

    private fun postRoleMessage(payload: String) {
        val bridge = shadowOf(webView).getJavascriptInterface("AndroidBridge") as JavaScriptBridge
        // Wraps the payload as {"type":"roleId","payload":...}, the form the bridge expects.
        bridge.postMessage("""{"type":"roleId","payload":$payload}""")
        idle()
    }

    private fun text(view: android.view.View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun roleIdMessageLoadsDrawerMenusAndItemClickNavigates() {
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.START, false)

        postRoleMessage("""{"roleId":"ROLE_ADMIN"}""")
        // The adapter is only set once loading succeeds, so waiting for it marks the end of the
        // load.
        idleUntil { menuList.expandableListAdapter != null }

        val adapter = menuList.expandableListAdapter
        assertEquals(2, adapter.groupCount)
        assertEquals("회원 관리", text(adapter.getGroupView(0, true, null, menuList), R.id.tv_group_title))
        // The second group is titled "notice" because a menu without text falls back to its name.
        assertEquals("notice", text(adapter.getGroupView(1, true, null, menuList), R.id.tv_group_title))
        assertEquals(2, adapter.getChildrenCount(0))
        assertEquals("회원 목록", text(adapter.getChildView(0, 0, false, null, menuList), R.id.tv_child_title))
        val grade = adapter.getChildView(0, 1, true, null, menuList)
        assertEquals("회원 등급", text(grade, R.id.tv_child_title))

        // Clicking a child loads its URL, closes the drawer and clears selectedMenuUrl.
        grade.performClick()
        settle(drawer)
        assertEquals("http://portal.example/member/grade", shadowOf(webView).lastLoadedUrl)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertNull(activity.menuViewModel.uiState.value.selectedMenuUrl)
    }

    @Test
    fun failedLoadsLeaveTheMenuAsItWas() {
        ShadowLog.clear()
        postRoleMessage("""{"roleId":"ROLE_NOBODY"}""")
        // A failed load ends loading and records the error, keeps the sections empty, sets no
        // adapter and logs the failure.
        idleUntil { activity.menuViewModel.uiState.value.error != null }
        assertFalse(activity.menuViewModel.uiState.value.isLoading)
        assertTrue(activity.menuViewModel.uiState.value.menuSections.isEmpty())
        assertNull(menuList.expandableListAdapter)
        assertTrue(ShadowLog.getLogsForTag("MainActivity").any { it.msg.startsWith("메뉴 로딩 실패") })

        val before = activity.menuViewModel.uiState.value
        // A payload without roleId fails to parse; the failure is logged with its exception and
        // the UI state stays unchanged.
        postRoleMessage("""{"role":"ROLE_ADMIN"}""")
        assertNotNull(ShadowLog.getLogsForTag("WebViewManager").single { it.msg.startsWith("Failed to parse roleId") }.throwable)
        assertEquals(before, activity.menuViewModel.uiState.value)
    }
}
