package com.pritador.instalib.models

/** A story viewer: the same short user as [UserShort]. */
typealias StoryViewerUserModel = UserShort
