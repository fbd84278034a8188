/*
 * A class with no members and only the default constructor.
 */
package com.obnerex.facade

class Ailtn
