package app.di4

import app.ads2.CommentsView
import app.ads2.MapViewRegistry

object AdsDependencies {

  /**
   * Each call returns a new MapViewRegistry.
   */
  fun createViewRegistry(): CommentsView.ViewRegistry = MapViewRegistry()
}
