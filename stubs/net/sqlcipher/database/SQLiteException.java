// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteException: thrown by the SQLiteOpenHelper
// stand-in when Android's SQLite cannot open the database.
package net.sqlcipher.database;

public class SQLiteException extends RuntimeException {
    public SQLiteException(String message) {
        super(message);
    }
}
