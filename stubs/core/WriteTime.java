// Stand-in for a Firebase timestamp class (not served): holds the time of a write.
package core;

import java.util.Date;

public final class WriteTime {
    private final Date date;

    public WriteTime(Date date) {
        this.date = date;
    }
}
