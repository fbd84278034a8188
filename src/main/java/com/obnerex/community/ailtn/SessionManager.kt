/*
 * Has no members. The component obtains one from its ailtn module.
 */
package com.obnerex.community.ailtn

class SessionManager
