package com.jaltevio.notifications

/** The push service's topic ("taco") registrations of this device, by topic id. */
interface TacoNotifier {
    /** Registers exactly these topics, dropping any other. */
    fun replaceTacoIds(tacoIds: Set<String>)

    fun enableTaco(tacoId: String)

    fun disableTaco(tacoId: String)
}
