package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for Realm's RealmList (Realm's native library does not load in Robolectric): a list
 * field of a stored object, saved with it.
 */
public class RealmList<E> extends ArrayList<E> {
}
