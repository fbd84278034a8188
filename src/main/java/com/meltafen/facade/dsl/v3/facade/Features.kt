/*
 * Groups the feature configuration blocks that a Facade3 carries.
 */
package com.meltafen.facade.dsl.v3.facade

import com.fasterxml.jackson.annotation.JsonInclude
import com.meltafen.facade.dsl.v3.facade.features.Auth
import com.meltafen.facade.dsl.v3.facade.features.Crashes
import com.meltafen.facade.dsl.v3.facade.features.DeepLinkPatterns
import com.meltafen.facade.dsl.v3.facade.features.MarketingCloud
import com.meltafen.facade.dsl.v3.facade.features.Servers
import com.meltafen.facade.dsl.v3.facade.features.WhiteListSubdomains
import com.meltafen.facade.dsl.v3.facade.features.branding.Branding
import com.obnerex.facade.Ailtn
import com.obnerex.facade.Push

/**
 * With NON_NULL inclusion, servers, deepLinkPatterns, marketingCloud and whiteListSubdomains are
 * dropped from the output when null, while every other block is a required constructor argument.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Features(
    val servers           : Servers?,
    val auth              : Auth,
    val ailtn             : Ailtn,
    val push              : Push,
    val branding          : Branding,
    val crashes           : Crashes,
    val deepLinkPatterns  : DeepLinkPatterns?,
    val marketingCloud    : MarketingCloud?,
    val whiteListSubdomains : WhiteListSubdomains?
)
