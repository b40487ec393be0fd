// Stand-in for Realm Java's annotations (io.realm): marks the field that identifies a stored object. Unlike
// the served annotation (class retention, read by Realm's build-time processor), it is kept at run time,
// where the in-memory Realm stand-in reads it.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
