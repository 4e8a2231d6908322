/*
 * Binds MenuRepository to MenuRepositoryImpl in the singleton component, so every injection of the
 * interface gets one shared instance.
 */
package com.evtevia.ow.di

import com.evtevia.ow.menu.data.MenuRepositoryImpl
import com.evtevia.ow.menu.domain.MenuRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {

    @Binds
    @Singleton
    abstract fun bindMenuRepository(impl: MenuRepositoryImpl): MenuRepository
}
