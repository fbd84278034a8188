package com.obnerex.facade

/**
 * A class with no members and only the default constructor.
 */
class Push
