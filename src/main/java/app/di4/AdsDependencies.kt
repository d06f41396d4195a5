package app.di4

import app.ads2.NewTeasersNotifier
import app.ads2.MapNotifierRegistry

object AdsDependencies {

  /**
   * Each call returns a new MapNotifierRegistry.
   */
  fun createNotifierRegistry(): NewTeasersNotifier.NotifierRegistry = MapNotifierRegistry()
}
