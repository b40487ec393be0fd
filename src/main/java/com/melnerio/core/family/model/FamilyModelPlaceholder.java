/*
 * Empty final class in the model package, with no fields or methods.
 */
package com.melnerio.core.family.model;

public final class FamilyModelPlaceholder {
}
