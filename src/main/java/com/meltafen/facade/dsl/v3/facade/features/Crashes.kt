package com.meltafen.facade.dsl.v3.facade.features

import java.util.UUID

data class Crashes(val appCenter: AppCenter?) {
    data class AppCenter(val appSecret: UUID, val owner: String, val name: String)
}
