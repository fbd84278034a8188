/*
 * Has no members. Its injecting constructor lets the component make a new one for each injection.
 */
package com.obnerex.community.activity

import javax.inject.Inject

class DeepLinkManager @Inject constructor()
