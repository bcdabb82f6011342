/*
 * Stand-in for the hosted realtime database: a failed read, as GeoFire reports it.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final Throwable cause;

    private DatabaseError(Throwable cause) {
        this.cause = cause;
    }

    public static DatabaseError fromException(Throwable cause) {
        return new DatabaseError(cause);
    }

    public RuntimeException toException() {
        return new RuntimeException(cause);
    }
}
