/* Stand-in for the host platform (not the real one): a schemaless data object of an entity. Values are read by
 * name or by a dotted path through references ("company.id"); a reference is itself a DynamicObject, an entry or
 * multi-value field a DynamicObjectCollection. The primary key is the property "id". An object that the store hands
 * out reads each reference, here and in its entries, as its entity's stored row is at the first read (DataStore.current),
 * one level per read, so a cycle of references does not loop. */
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.DataStore;

public class DynamicObject extends DataEntityBase {
    private final DynamicObjectType type;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private boolean fromStore;

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
    }

    public DynamicObjectType getDataEntityType() {
        return type;
    }

    public DynamicObjectType getDynamicObjectType() {
        return type;
    }

    @Override
    public Object getPkValue() {
        return values.get("id");
    }

    public boolean containsProperty(String key) {
        return values.containsKey(key);
    }

    public void set(String key, Object value) {
        values.put(key, "id".equals(key) && value instanceof Number ? (Object) ((Number) value).longValue() : value);
    }

    public Object get(String key) {
        if (values.containsKey(key)) {
            return read(key);
        }
        int dot = key.indexOf('.');
        Object head = dot > 0 ? read(key.substring(0, dot)) : null;
        return head instanceof DynamicObject ? ((DynamicObject) head).get(key.substring(dot + 1)) : null;
    }

    private Object read(String key) {
        Object v = values.get(key);
        if (fromStore && v instanceof DynamicObject && !((DynamicObject) v).fromStore) {
            synchronized (DataStore.class) {
                v = ((DynamicObject) DataStore.current(v)).storeCopy(null);
            }
            values.put(key, v);
        }
        return v;
    }

    public long getLong(String key) {
        Object v = get(key);
        if (v instanceof DynamicObject) {
            v = ((DynamicObject) v).getPkValue();
        }
        return v == null || "".equals(v) ? 0L : v instanceof Number ? ((Number) v).longValue() : Long.parseLong(v.toString());
    }

    public int getInt(String key) {
        return (int) getLong(key);
    }

    public boolean getBoolean(String key) {
        Object v = get(key);
        return Boolean.TRUE.equals(v) || "1".equals(String.valueOf(v)) || "true".equals(v);
    }

    public String getString(String key) {
        Object v = get(key);
        return v == null ? null : v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v.toString();
    }

    public Date getDate(String key) {
        return (Date) get(key);
    }

    public DynamicObject getDynamicObject(String key) {
        return (DynamicObject) get(key);
    }

    /** A missing entry is created empty, as the host gives an empty entry. */
    public DynamicObjectCollection getDynamicObjectCollection(String key) {
        Object v = get(key);
        if (v == null && !key.contains(".")) {
            v = new DynamicObjectCollection(key);
            values.put(key, v);
        }
        return (DynamicObjectCollection) v;
    }

    /** The names of the properties this object holds. */
    public Collection<String> getPropertyNames() {
        return values.keySet();
    }

    /** A deep copy; with a property set, only those properties (and always "id"). */
    public DynamicObject copy(Collection<String> properties) {
        DynamicObject copy = new DynamicObject(type);
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (properties == null || properties.contains(e.getKey()) || "id".equals(e.getKey())) {
                copy.values.put(e.getKey(), copyValue(e.getValue()));
            }
        }
        return copy;
    }

    /** A copy as the store hands it out: its references and those of its entries are read as stored now. */
    public DynamicObject storeCopy(Collection<String> properties) {
        DynamicObject copy = copy(properties);
        copy.markFromStore();
        return copy;
    }

    private void markFromStore() {
        fromStore = true;
        for (Object v : values.values()) {
            if (v instanceof DynamicObjectCollection) {
                ((DynamicObjectCollection) v).forEach(DynamicObject::markFromStore);
            }
        }
    }

    static Object copyValue(Object v) {
        if (v instanceof DynamicObject) {
            return ((DynamicObject) v).copy(null);
        }
        return v instanceof DynamicObjectCollection ? ((DynamicObjectCollection) v).copy() : v;
    }

    /** Writes the other object's properties over this one's; entry rows are merged with the stored row of the same id. */
    public void merge(DynamicObject other) {
        for (Map.Entry<String, Object> e : other.values.entrySet()) {
            Object mine = values.get(e.getKey());
            if (e.getValue() instanceof DynamicObjectCollection && mine instanceof DynamicObjectCollection) {
                DynamicObjectCollection merged = new DynamicObjectCollection(e.getKey());
                for (DynamicObject row : (DynamicObjectCollection) e.getValue()) {
                    DynamicObject stored = findById((DynamicObjectCollection) mine, row.getPkValue());
                    if (stored == null) {
                        merged.add(row.copy(null));
                    } else {
                        DynamicObject copy = stored.copy(null);
                        copy.merge(row);
                        merged.add(copy);
                    }
                }
                values.put(e.getKey(), merged);
            } else {
                values.put(e.getKey(), copyValue(e.getValue()));
            }
        }
    }

    private static DynamicObject findById(DynamicObjectCollection rows, Object id) {
        for (DynamicObject row : rows) {
            if (id != null && id.equals(row.getPkValue())) {
                return row;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return type.getName() + values;
    }
}
