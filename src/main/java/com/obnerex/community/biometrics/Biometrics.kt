/*
 * Has no members. The component gets it from its biometrics module and caches one per component.
 */
package com.obnerex.community.biometrics

import javax.inject.Inject

class Biometrics @Inject constructor()
