package db

/** No stored response under [key]: its body has been saved already, or it was never stored. */
class ArticleMissingException(key: String) : Exception("No stored article response for $key")
