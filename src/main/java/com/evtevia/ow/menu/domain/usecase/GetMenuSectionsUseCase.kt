package com.evtevia.ow.menu.domain.usecase

import com.evtevia.ow.menu.domain.MenuRepository
import com.evtevia.ow.menu.domain.MenuSection
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetMenuSectionsUseCase @Inject constructor(
    private val menuRepository: MenuRepository
) {
    suspend operator fun invoke(roleId: String): Result<List<MenuSection>> =
        withContext(Dispatchers.IO) {
            try {
                // Call the repository to get menus based on roleId
                val sections = menuRepository.getMenus(roleId)
                Result.success(sections)
            } catch (e: Exception) {
                // Return a failure result if an exception occurs
                Result.failure(e)
            }
        }
}
