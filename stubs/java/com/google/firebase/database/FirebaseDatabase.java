/*
 * Stand-in for com.google.firebase:firebase-database (FirebaseDatabase), which Maven Central does
 * not serve. The database is read over HTTP in the Firebase REST form from the URL in the JVM
 * system property "firebase.database.url".
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
