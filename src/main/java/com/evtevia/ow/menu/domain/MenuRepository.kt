/*
 * Declares the suspending contract for loading the menu sections of a role.
 */
package com.evtevia.ow.menu.domain

interface MenuRepository {
    suspend fun getMenus(roleId: String): List<MenuSection>
}
