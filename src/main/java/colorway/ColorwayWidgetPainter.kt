package colorway

/** Paints an article's widgets in the colourway named by its code (null for the default one). */
class ColorwayWidgetPainter(val colourwayCode: String?)
