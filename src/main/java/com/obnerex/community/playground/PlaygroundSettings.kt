package com.obnerex.community.playground

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

// The one stored row holding the chosen community and the EULA acceptance.
@Entity
data class PlaygroundSettings(
    @Id var id: Long = 0,
    var communityUrl: String? = null,
    var loginUrl: String? = null,
    var name: String? = null,
    var eulaAccepted: Boolean = false
)
