package com.branolix.app.events

import java.util.ArrayList

/**
 * Posted on the EventBus when the signed-in user followed or unfollowed the users of userIds.
 */
class UserIdsEvent(val userIds: ArrayList<Long>)
