package com.pritador.instalib.models

/** A reel of feed/reels_media (archive day, highlight or user): the same object as [UserStoryResponseModel]. */
typealias Reels = UserStoryResponseModel
