/*
 * Empty final class that declares no members or behaviour of its own.
 */
package com.melnerio.core.certification;

public final class CertificationUtils {
}
