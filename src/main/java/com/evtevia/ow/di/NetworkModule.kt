/*
 * Supplies one shared MenuApi for the whole app: ApiClient builds a client for the role base URL
 * from build config, and that client creates the interface implementation.
 */
package com.evtevia.ow.di

import com.evtevia.ow.BuildConfig
import com.evtevia.ow.core.config.ApiClient
import com.evtevia.ow.menu.data.MenuApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun provideMenuApi(): MenuApi =
        ApiClient.create(BuildConfig.ROLE_BASE_URL).create(MenuApi::class.java)
}
