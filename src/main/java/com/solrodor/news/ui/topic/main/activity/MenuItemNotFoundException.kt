package com.solrodor.news.ui.topic.main.activity

/** A toolbar menu item's view could not be found, so nothing can point at it. */
class MenuItemNotFoundException(message: String) : RuntimeException(message)
