package services

/** The sign-in session's status, handed out with the other sign-in collaborators; no member is read yet. */
interface SsoStatusService
