// Stand-in for the Salesforce Mobile SDK's DeviceAppAttributes (not served): the device's OS and model.
package com.salesforce.androidsdk.analytics.model

class DeviceAppAttributes(val osName: String, val osVersion: String, val deviceModel: String)
