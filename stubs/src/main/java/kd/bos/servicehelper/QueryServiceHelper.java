/* Stand-in for the host platform (not the real one): queries over the in-memory store, joined like SQL (DataStore.query). */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Field;
import kd.bos.algo.Row;
import kd.bos.algo.RowMeta;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    public static boolean exists(String entity, QFilter[] filters) {
        return !DataStore.query(entity, "id", filters).isEmpty();
    }

    public static DynamicObject queryOne(String entity, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = DataStore.query(entity, selectFields, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters) {
        return DataStore.query(entity, selectFields, filters);
    }

    /**
     * The orderBy argument is ignored in this stub, so rows come back in the store's insertion
     * order, unlike the platform's query, which sorts by it.
     */
    public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters, String orderBy) {
        return DataStore.query(entity, selectFields, filters);
    }

    /**
     * Here algoKey and orderBy are ignored, and the rows are not sorted, unlike the platform,
     * which orders the data set by orderBy.
     */
    public static DataSet queryDataSet(String algoKey, String entity, String selectFields, QFilter[] filters, String orderBy) {
        String[] names = selectFields.split(",");
        Field[] fields = new Field[names.length];
        for (int i = 0; i < names.length; i++) {
            fields[i] = new Field(names[i].trim());
        }
        RowMeta meta = new RowMeta(fields);
        List<Row> rows = new ArrayList<>();
        for (DynamicObject row : DataStore.query(entity, selectFields, filters)) {
            Object[] values = new Object[fields.length];
            for (int i = 0; i < fields.length; i++) {
                values[i] = row.get(fields[i].getAlias());
            }
            rows.add(new Row(meta, values));
        }
        return new DataSet(meta, rows);
    }
}
