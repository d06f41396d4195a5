package app.data.terms

import app.terms.TermsStore

/** The app's terms store; nothing reads or writes through it yet. */
class TermsStoreImpl : TermsStore
