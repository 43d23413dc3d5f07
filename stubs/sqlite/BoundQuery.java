// Stand-in for Room's pooled query (not served under this name): holds SQL and its text arguments.
package sqlite;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.Arrays;

/**
 * Unlike Room's RoomSQLiteQuery, which pools instances, acquire here always builds a new query;
 * release only clears arguments.
 */
public final class BoundQuery implements SupportSQLiteQuery {
    private final String sql;
    private final String[] args;

    private BoundQuery(String sql, int argCount) {
        this.sql = sql;
        this.args = new String[argCount];
    }

    public static BoundQuery acquire(int argCount, String sql) {
        return new BoundQuery(sql, argCount);
    }

    public void bindText(int index, String value) {
        args[index - 1] = value;
    }

    public void release() {
        Arrays.fill(args, null);
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public int getArgCount() {
        return args.length;
    }

    @Override
    public void bindTo(SupportSQLiteProgram program) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                program.bindNull(i + 1);
            } else {
                program.bindString(i + 1, args[i]);
            }
        }
    }
}
