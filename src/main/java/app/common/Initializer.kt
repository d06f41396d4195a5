package app.common

/** Created by the article screen presenters when they are built; it holds no state. */
class Initializer
