package com.pritador.instalib.models

/** The short user of the follower and following lists: the same object as [UserShort]. */
typealias User = UserShort
