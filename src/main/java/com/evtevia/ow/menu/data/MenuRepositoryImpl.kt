package com.evtevia.ow.menu.data

import com.evtevia.ow.menu.domain.MenuRepository
import com.evtevia.ow.menu.domain.MenuSection
import javax.inject.Inject

class MenuRepositoryImpl @Inject constructor(
    private val menuApi: MenuApi
) : MenuRepository {

    // Each top-level menu becomes a section titled by its text (else name) holding its children
    override suspend fun getMenus(roleId: String): List<MenuSection> =
        menuApi.getMenus(roleId).map { menu ->
            MenuSection(title = menu.text ?: menu.name ?: "", items = menu.children)
        }
}
