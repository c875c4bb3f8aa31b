/*
 * Stand-in for com.google.firebase:firebase-database (DatabaseException), which Maven Central does
 * not serve.
 */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
