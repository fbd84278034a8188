/*
 * Turns the system's default-network callbacks into a flow of Connected and Disconnected values,
 * with repeated values dropped.
 */
package com.obnerex.community.app

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

enum class Connectivity { Connected, Disconnected }

/**
 * The current state first, then each change reported by the default network callback.
 */
@Suppress("DEPRECATION")
fun Application.networkConnectivityFlow(): Flow<Connectivity> = callbackFlow {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            trySend(Connectivity.Connected)
        }

        override fun onLost(network: Network) {
            trySend(Connectivity.Disconnected)
        }
    }
    // activeNetworkInfo is deprecated, hence the suppression. Having no active network counts as
    // disconnected.
    val isConnected = connectivityManager.activeNetworkInfo?.isConnected == true
    // Sent before the callback is registered, so the first value is the state when collection
    // begins. If the callback then reports the same state, distinctUntilChanged drops it.
    trySend(if (isConnected) Connectivity.Connected else Connectivity.Disconnected)
    connectivityManager.registerDefaultNetworkCallback(callback)
    // The callback is unregistered when the collector is cancelled, so each collection holds
    // exactly one callback.
    awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
}.distinctUntilChanged()
