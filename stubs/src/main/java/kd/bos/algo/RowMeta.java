/* Stand-in for the host platform (not the real one): the columns of a DataSet. */
package kd.bos.algo;

public class RowMeta {
    private final Field[] fields;

    public RowMeta(Field[] fields) {
        this.fields = fields;
    }

    public Field[] getFields() {
        return fields;
    }

    public int getFieldCount() {
        return fields.length;
    }

    int indexOf(String alias) {
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getAlias().equals(alias)) {
                return i;
            }
        }
        throw new IllegalArgumentException("no field " + alias);
    }
}
