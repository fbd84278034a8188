/*
 * A feature class with no fields, so it holds no settings.
 */
package com.meltafen.facade.dsl.v3.facade.features.branding

class Branding
