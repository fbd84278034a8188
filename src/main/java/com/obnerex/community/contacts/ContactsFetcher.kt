package com.obnerex.community.contacts

import javax.inject.Inject

class ContactsFetcher @Inject constructor()
