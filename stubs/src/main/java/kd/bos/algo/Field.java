/* Stand-in for the host platform (not the real one): a column of a DataSet. */
package kd.bos.algo;

public class Field {
    private final String alias;

    public Field(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }
}
