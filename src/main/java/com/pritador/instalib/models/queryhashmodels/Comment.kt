package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class Comment(
    var created_at: Long?,
    var did_report_as_spam: Boolean?,
    var id: String?,
    var owner: Owner?,
    var text: String?,
    var viewer_has_liked: Boolean?
)
