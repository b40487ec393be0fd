/*
 * Describes a provider by the name and version it reports.
 */
package app.core;

public interface ProviderInfo {
    String getName();
    String getVersion();
}
