/*
 * Reacts to each MenuUiState emitted by a flow: it logs loading and error states, pushes non-empty
 * menu sections into MainActivity, and forwards any selected menu URL for navigation.
 */
package com.evtevia.ow

import android.util.Log
import com.evtevia.ow.menu.ui.MenuUiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 메뉴 UI 상태를 수집하는 FlowCollector
 */
class MenuStateCollector(
    private val activity: MainActivity
) : FlowCollector<MenuUiState> {

    override suspend fun emit(state: MenuUiState) {
        // Branches are checked in order, so loading masks an error and sections, and a state that
        // is not loading, has no error and has no sections does nothing here.
        when {
            state.isLoading -> {
                Log.d("MainActivity", "메뉴 로딩 중...")
            }

            state.error != null -> {
                Log.e("MainActivity", "메뉴 로딩 실패: ${state.error}")
            }

            state.menuSections.isNotEmpty() -> {
                Log.i("MainActivity", "메뉴 로딩 성공: ${state.menuSections.size}개 섹션")
                activity.updateMenuList(state.menuSections)
            }
        }

        // This sits outside the when, so a selected URL is handled even while loading or on error.
        state.selectedMenuUrl?.let { url ->
            activity.handleMenuNavigation(url)
            activity.menuViewModel.onMenuItemClickHandled()
        }
    }
}
