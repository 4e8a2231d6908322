/*
 * Keeps the menu screen's state in one state flow that the screen observes. loadMenus marks
 * loading, runs the use case for the role, and then stores either the sections or an error
 * message. A tapped url stays in the state until the screen calls onMenuItemClickHandled, which
 * clears it.
 */
package com.evtevia.ow.menu.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtevia.ow.menu.domain.usecase.GetMenuSectionsUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MenuViewModel @Inject constructor(
    private val getMenuSectionsUseCase: GetMenuSectionsUseCase
) : ViewModel() {

    private val _uiState = MutableStateFlow(MenuUiState())
    val uiState: StateFlow<MenuUiState> = _uiState.asStateFlow()

    fun loadMenus(roleId: String) {
        viewModelScope.launch {
            // Clearing the error here keeps a previous failure from showing during a retry.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)

            // Each copy keeps the fields it does not name, so a pending selected url survives a
            // reload.
            getMenuSectionsUseCase(roleId).onSuccess { sections ->
                _uiState.value = _uiState.value.copy(
                    menuSections = sections,
                    isLoading = false,
                    error = null
                )
            }.onFailure { throwable ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = throwable.message ?: "Unknown error occurred"
                )
            }
        }
    }

    fun onMenuItemClick(url: String) {
        _uiState.value = _uiState.value.copy(selectedMenuUrl = url)
    }

    fun onMenuItemClickHandled() {
        _uiState.value = _uiState.value.copy(selectedMenuUrl = null)
    }
}
