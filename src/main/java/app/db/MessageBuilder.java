package app.db;

import org.greenrobot.greendao.database.Database;

/**
 * Appends two parts to a builder and executes the resulting statement on the database.
 */
final public class MessageBuilder {

    /**
     * @param sb the StringBuilder to append to
     * @param message the first part
     * @param extra the second part
     * @param database the database that executes the built statement
     */
    public static void appendAndSend(StringBuilder sb, String message, String extra, Database database) {
        // Appends to the caller's builder, so any text already in it is executed as part of the
        // same statement.
        sb.append(message);
        sb.append(extra);
        database.execSQL(sb.toString());
    }

    /**
     * Executes the statement as above, then starts the next one with the given prefix.
     */
    public static StringBuilder appendAndSend(StringBuilder sb, String message, String extra, Database database, String next) {
        appendAndSend(sb, message, extra, database);
        return new StringBuilder(next);
    }

}
