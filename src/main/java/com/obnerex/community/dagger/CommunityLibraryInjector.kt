package com.obnerex.community.dagger

/**
 * Holds the component that the Application builds at start, for classes Dagger does not create.
 */
object CommunityLibraryInjector {
    lateinit var component: CommunityLibraryComponent
}
