/*
 * Holds the data of a community push notification, which Jackson maps from short wire keys such as
 * oid, uid, sid and nid onto readable properties. Only notificationId and imageUrl are nullable.
 */
package com.obnerex.community.push

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.obnerex.community.sfdcid.SfdcId

/**
 * Unknown keys in the push data are skipped instead of making the conversion fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
internal data class Payload(
    @param:JsonProperty("oid") val orgId: SfdcId,
    @param:JsonProperty("uid") val userId: SfdcId,
    @param:JsonProperty("sid") val sourceId: SfdcId,
    @param:JsonProperty("nid") val notificationId: String?,
    @param:JsonProperty("alertTitle") val title: String,
    @param:JsonProperty("alertBody") val body: String,
    @param:JsonProperty("alert") val summary: String,
    @param:JsonProperty("timestamp") val timestamp: Long,
    @param:JsonProperty("imageUrl") val imageUrl: String?,
    @param:JsonProperty("notifType") val notificationType: NotificationType
)
