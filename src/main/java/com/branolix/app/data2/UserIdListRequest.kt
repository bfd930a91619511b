package com.branolix.app.data2

import java.util.ArrayList

// The ids passed in are not stored
class UserIdListRequest(
    identifiers: ArrayList<Long>?
)
