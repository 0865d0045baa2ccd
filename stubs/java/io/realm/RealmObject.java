package io.realm;

/**
 * Stand-in for Realm's RealmObject (Realm's native library does not load in Robolectric): the
 * base class of the stored model classes. Their fields are stored as they are.
 */
public abstract class RealmObject {
}
