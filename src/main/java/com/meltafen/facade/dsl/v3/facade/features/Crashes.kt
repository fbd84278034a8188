package com.meltafen.facade.dsl.v3.facade.features

import com.fasterxml.jackson.annotation.JsonInclude
import java.util.UUID

// A null appCenter is left out when written, as it was read from {}.
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Crashes(val appCenter: AppCenter?) {
    data class AppCenter(val appSecret: UUID, val owner: String, val name: String)
}
