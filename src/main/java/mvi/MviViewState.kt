package mvi

/** The state a screen renders, one immutable value per change. */
interface MviViewState
