package com.jaltevio.discover.velrafen.authors

import app.velrafen.FollowedContentCoordinator
import app.velrafen.FollowedViewModel

/** The followed authors list's view model. */
class FollowedAuthorsViewModel(coordinator: FollowedContentCoordinator) : FollowedViewModel(coordinator)
