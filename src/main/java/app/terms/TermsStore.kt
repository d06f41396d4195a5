package app.terms

/** Where the terms the reader has seen are kept; provided by AppConfig, nothing reads it yet. */
interface TermsStore
