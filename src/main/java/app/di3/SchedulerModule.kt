/*
 * Provides a new DefaultSchedulers as the SchedulerProvider on each call.
 */
package app.di3

import schedulers.SchedulerProvider
import schedulers.DefaultSchedulers

object SchedulerModule {
    fun provideSchedulerProvider(): SchedulerProvider {
        return DefaultSchedulers()
    }
}
