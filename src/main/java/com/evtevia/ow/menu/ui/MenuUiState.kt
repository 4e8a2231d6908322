package com.evtevia.ow.menu.ui

import com.evtevia.ow.menu.domain.MenuSection

data class MenuUiState(
    val menuSections: List<MenuSection> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val selectedMenuUrl: String? = null  // Set when a menu item is clicked
)
