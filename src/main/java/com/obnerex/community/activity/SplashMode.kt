/*
 * Three named states of the splash, with no data of their own.
 */
package com.obnerex.community.activity

enum class SplashMode { Webkit, Splash, Content }
