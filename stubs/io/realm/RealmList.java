// Stand-in for Realm Java (io.realm, see Realm): a list field of a stored object.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
