/* Stand-in for the host platform (not the real one): the plain model the host creates over the data object of
 * an open form. A field given with a row index is read and written on that row of the entry whose rows hold the
 * field; a field no entry holds is a header field. */
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class EntryDataModel implements IDataModel {
    private final DynamicObject dataEntity;

    public EntryDataModel(DynamicObject dataEntity) {
        this.dataEntity = dataEntity;
    }

    private DynamicObject holder(String key, int rowIndex) {
        for (String property : dataEntity.getPropertyNames()) {
            Object value = dataEntity.get(property);
            if (value instanceof DynamicObjectCollection) {
                DynamicObjectCollection rows = (DynamicObjectCollection) value;
                if (rows.stream().anyMatch(row -> row.containsProperty(key))) {
                    return rows.get(rowIndex);
                }
            }
        }
        return dataEntity;
    }

    @Override
    public void setValue(String key, Object value, int rowIndex) {
        holder(key, rowIndex).set(key, value);
    }

    @Override
    public Object getValue(String key, int rowIndex) {
        return holder(key, rowIndex).get(key);
    }

    @Override
    public DynamicObjectCollection getEntryEntity(String entryKey) {
        return dataEntity.getDynamicObjectCollection(entryKey);
    }

    @Override
    public void deleteEntryRow(String entryKey, int rowIndex) {
        getEntryEntity(entryKey).remove(rowIndex);
    }
}
