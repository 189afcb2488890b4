/* Stand-in for the host platform (not the real one): rows read once, in order. */
package kd.bos.algo;

import java.util.Iterator;
import java.util.List;

public class DataSet implements Iterable<Row>, AutoCloseable {
    private final RowMeta meta;
    private final Iterator<Row> rows;
    private final boolean empty;

    public DataSet(RowMeta meta, List<Row> rows) {
        this.meta = meta;
        this.rows = rows.iterator();
        this.empty = rows.isEmpty();
    }

    public RowMeta getRowMeta() {
        return meta;
    }

    public boolean hasNext() {
        return rows.hasNext();
    }

    public Row next() {
        return rows.next();
    }

    public boolean isEmpty() {
        return empty;
    }

    @Override
    public Iterator<Row> iterator() {
        return rows;
    }

    /**
     * close does nothing in this stub; the platform's DataSet releases its resources here.
     */
    @Override
    public void close() {
    }
}
