/*
 * Plain key/value pair implementing PayloadContract, marked deprecated.
 */
package app.identity;

@Deprecated
public final class LegacyPayload implements PayloadContract {
    public String key;

    public String value;
}
