/*
 * Sealed base type for facade descriptions, with Facade3 as one subtype.
 */
package com.meltafen.facade.dsl

sealed class Facade
