/*
 * An injectable class with no members, built by an empty constructor.
 */
package com.obnerex.community.supercharger

import javax.inject.Inject

class WebviewSuperCharger @Inject constructor()
