/* Stand-in for the host platform (not the real one): the data model of an open form. */
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObjectCollection;

public interface IDataModel {
    void setValue(String key, Object value, int rowIndex);

    Object getValue(String key, int rowIndex);

    DynamicObjectCollection getEntryEntity(String entryKey);

    void deleteEntryRow(String entryKey, int rowIndex);
}
