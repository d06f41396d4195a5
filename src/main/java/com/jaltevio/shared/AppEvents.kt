package com.jaltevio.shared

import org.greenrobot.eventbus.EventBus

/**
 * The app-wide event bus. bus, bus() and eventBus() are the same EventBus.
 */
object AppEvents {
    val bus: EventBus = EventBus.getDefault()

    fun bus(): EventBus = bus

    fun eventBus(): EventBus = bus
}
