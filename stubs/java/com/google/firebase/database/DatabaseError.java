/*
 * Stand-in for com.google.firebase:firebase-database (DatabaseError), which Maven Central does not
 * serve. Describes a failed read: unreachable URL, non-2xx status, missing setting or bad JSON.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;
    private final Throwable cause;

    DatabaseError(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }

    public DatabaseException toException() {
        return new DatabaseException(message, cause);
    }
}
