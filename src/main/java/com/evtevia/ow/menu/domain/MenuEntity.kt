package com.evtevia.ow.menu.domain

// Represents an item in the menu section, including its name, URL, details, and children
data class MenuEntity(
    val name: String?,
    val text: String?,
    val component: String?,
    val meta: Map<String, Any?>?,
    val url: String?,
    val systemCode: String?,
    val systemName: String?,
    val children: List<MenuEntity>
)
