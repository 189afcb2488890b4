/* Stand-in for the host platform (not the real one): the in-memory store behind the ORM services. Entity name to
 * rows by primary key. Save copies in and merges (properties the saved object lacks stay); load copies out with
 * only the selected properties. ORM loads keep a row when any element of an entry path matches; queries join like
 * SQL, one result row per element of each entry or multi-value field they name. Where a load, query or filter
 * reaches a reference whose entity has a stored row of that pk, it reads that row as it is now, else the value as
 * saved. */
package kd.bos.orm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DBServiceHelper;

public final class DataStore {
    private static final Map<String, Map<Object, DynamicObject>> TABLES = new HashMap<>();

    private DataStore() {
    }

    private static Map<Object, DynamicObject> table(String entity) {
        return TABLES.computeIfAbsent(entity, k -> new LinkedHashMap<>());
    }

    public static synchronized void save(DynamicObject obj) {
        assignIds(obj);
        Map<Object, DynamicObject> table = table(obj.getDataEntityType().getName());
        DynamicObject stored = table.get(obj.getPkValue());
        if (stored == null) {
            stored = obj.copy(null);
            table.put(obj.getPkValue(), stored);
        } else {
            stored.merge(obj);
        }
        DB.writeThrough(obj.getDataEntityType().getAlias(), stored);
    }

    private static void assignIds(DynamicObject obj) {
        Object pk = obj.getPkValue();
        if (pk == null || Long.valueOf(0L).equals(pk)) {
            obj.set("id", DBServiceHelper.genLongIds(obj.getDataEntityType().getAlias(), 1)[0]);
        }
        for (String property : obj.getPropertyNames()) {
            Object value = obj.get(property);
            if (value instanceof DynamicObjectCollection) {
                for (DynamicObject row : (DynamicObjectCollection) value) {
                    assignIds(row);
                }
            }
        }
    }

    public static synchronized void delete(String entity, Object[] pks) {
        for (Object pk : pks) {
            table(entity).remove(pk instanceof Number ? (Object) ((Number) pk).longValue() : pk);
        }
    }

    public static synchronized DynamicObject loadByPk(String entity, Object pk) {
        DynamicObject row = table(entity).get(pk instanceof Number ? (Object) ((Number) pk).longValue() : pk);
        return row == null ? null : row.storeCopy(null);
    }

    /** ORM load: the matching rows with the selected top-level properties (null or "*": all). */
    public static synchronized List<DynamicObject> load(String entity, String selectFields, QFilter[] filters) {
        Set<String> properties = null;
        if (selectFields != null && !"*".equals(selectFields.trim())) {
            properties = new LinkedHashSet<>();
            for (String field : selectFields.split(",")) {
                properties.add(field.trim().split("\\.")[0]);
            }
        }
        List<DynamicObject> result = new ArrayList<>();
        for (DynamicObject row : table(entity).values()) {
            if (test(filters, path -> valuesOf(row, path))) {
                result.add(row.storeCopy(properties));
            }
        }
        return result;
    }

    /** Query: one flat row per joined element, properties named by the select strings, references as their pk. */
    public static synchronized DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters) {
        List<String> fields = new ArrayList<>();
        for (String field : selectFields.split(",")) {
            fields.add(field.trim());
        }
        List<String> paths = new ArrayList<>(fields);
        if (filters != null) {
            for (QFilter filter : filters) {
                if (filter != null) {
                    paths.addAll(filter.getProperties());
                }
            }
        }
        DynamicObjectCollection result = new DynamicObjectCollection(entity);
        for (DynamicObject row : table(entity).values()) {
            for (Map<String, Object> joined : expand(row, paths)) {
                if (test(filters, path -> Collections.singletonList(joined.get(path)))) {
                    DynamicObject out = new DynamicObject(EntityMetadataCache.getDataEntityType(entity));
                    for (String field : fields) {
                        Object value = joined.get(field);
                        out.set(field, value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value);
                    }
                    result.add(out);
                }
            }
        }
        return result;
    }

    /** A reference as its entity's stored row is now; anything else, or a reference to no stored row, as given. */
    public static synchronized Object current(Object value) {
        if (value instanceof DynamicObject) {
            DynamicObject ref = (DynamicObject) value;
            DynamicObject stored = table(ref.getDataEntityType().getName()).get(ref.getPkValue());
            return stored == null ? value : stored;
        }
        return value;
    }

    private static boolean test(QFilter[] filters, java.util.function.Function<String, List<Object>> resolver) {
        if (filters != null) {
            for (QFilter filter : filters) {
                if (filter != null && !filter.test(resolver)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** All values a path reaches, through references and every element of entries. */
    private static List<Object> valuesOf(Object obj, String path) {
        List<Object> values = new ArrayList<>();
        if (obj instanceof DynamicObjectCollection) {
            for (DynamicObject element : (DynamicObjectCollection) obj) {
                values.addAll(valuesOf(element, path));
            }
        } else if (obj instanceof DynamicObject) {
            DynamicObject row = (DynamicObject) obj;
            int dot = path.indexOf('.');
            if (row.containsProperty(path) || dot < 0) {
                Object value = row.get(path);
                if (value instanceof DynamicObjectCollection) {
                    values.addAll((DynamicObjectCollection) value);
                } else {
                    values.add(value);
                }
            } else {
                values.addAll(valuesOf(current(row.get(path.substring(0, dot))), path.substring(dot + 1)));
            }
        }
        return values;
    }

    /** The rows a SQL-like left join of the entries that the paths name gives, each a map of path to value. */
    private static List<Map<String, Object>> expand(DynamicObject obj, List<String> paths) {
        List<Map<String, Object>> result = new ArrayList<>();
        result.add(new HashMap<>());
        Map<String, List<String>> byHead = new LinkedHashMap<>();
        for (String path : paths) {
            int dot = path.indexOf('.');
            if (obj.containsProperty(path) || dot < 0) {
                for (Map<String, Object> joined : result) {
                    joined.put(path, obj.get(path));
                }
            } else {
                byHead.computeIfAbsent(path.substring(0, dot), k -> new ArrayList<>()).add(path.substring(dot + 1));
            }
        }
        for (Map.Entry<String, List<String>> head : byHead.entrySet()) {
            Object value = current(obj.get(head.getKey()));
            List<Map<String, Object>> subRows = new ArrayList<>();
            if (value instanceof DynamicObject) {
                subRows.addAll(expand((DynamicObject) value, head.getValue()));
            } else if (value instanceof DynamicObjectCollection) {
                for (DynamicObject element : (DynamicObjectCollection) value) {
                    subRows.addAll(expand(element, head.getValue()));
                }
            }
            if (subRows.isEmpty()) {
                subRows.add(new HashMap<>());
            }
            List<Map<String, Object>> product = new ArrayList<>();
            for (Map<String, Object> left : result) {
                for (Map<String, Object> sub : subRows) {
                    Map<String, Object> joined = new HashMap<>(left);
                    sub.forEach((k, v) -> joined.put(head.getKey() + "." + k, v));
                    product.add(joined);
                }
            }
            result = product;
        }
        return result;
    }
}
