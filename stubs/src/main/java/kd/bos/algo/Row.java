/* Stand-in for the host platform (not the real one): a row of a DataSet. */
package kd.bos.algo;

public class Row {
    private final RowMeta meta;
    private final Object[] values;

    public Row(RowMeta meta, Object[] values) {
        this.meta = meta;
        this.values = values;
    }

    public Object get(int index) {
        return values[index];
    }

    public Long getLong(String field) {
        Object value = values[meta.indexOf(field)];
        return value == null ? null : ((Number) value).longValue();
    }

    public String getString(String field) {
        Object value = values[meta.indexOf(field)];
        return value == null ? null : value.toString();
    }
}
