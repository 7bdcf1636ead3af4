/*
 * Declares one callback that receives a DatabaseConnection.
 */
package database;

public interface DbListener {
    void onOpen(DatabaseConnection db);

}
