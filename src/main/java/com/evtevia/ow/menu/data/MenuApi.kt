package com.evtevia.ow.menu.data

import com.evtevia.ow.menu.domain.MenuEntity
import retrofit2.http.GET
import retrofit2.http.Query

interface MenuApi {
    // Menu trees of a role, relative to the role URL (EnvConfig.roleUrl)
    @GET("menus")
    suspend fun getMenus(@Query("roleId") roleId: String): List<MenuEntity>
}
