/*
 * Turns a bucket response into a typed result, possibly throwing IOException.
 */
package app.identity;

import java.io.IOException;

public interface ResponseParser<T extends OssResult> {

    T parse(BucketResponse bucketResponse) throws IOException;
}
