package com.jaltevio.discover.velrafen.tags

import app.velrafen.FollowedContentCoordinator
import app.velrafen.FollowedViewModel

/** The followed tags list's view model. */
class FollowedTagsViewModel(coordinator: FollowedContentCoordinator) : FollowedViewModel(coordinator)
