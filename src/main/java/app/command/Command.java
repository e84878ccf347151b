/*
 * Abstract base for commands that carry a fixed code and order and that subclasses run against a
 * SupportSQLiteDatabase.
 */
package app.command;

public abstract class Command {
    public abstract void dispatch(androidx.sqlite.db.SupportSQLiteDatabase session);

    public final int code;
    public final int order;

    public Command(int code, int order) {
        this.code = code;
        this.order = order;
    }
}
