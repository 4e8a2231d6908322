package com.evtevia.ow.menu.domain

// Represents a titled section in the menu
data class MenuSection(
    val title: String,
    val items: List<MenuEntity> // Each section contains a list of MenuEntity items
)
