package com.obnerex.community.interfaces

/**
 * The app's logging seam; LoggingModule binds it.
 */
interface Logger
