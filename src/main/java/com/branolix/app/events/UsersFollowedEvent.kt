package com.branolix.app.events

import java.util.ArrayList

// The ids passed in are not stored
class UsersFollowedEvent(
    identifiers: ArrayList<Long>?
)
