// Stand-in for the Realm library's io.realm.RealmList (Realm's AAR cannot run here): a plain list;
// a stored object's lists hold the stored objects they link to.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
