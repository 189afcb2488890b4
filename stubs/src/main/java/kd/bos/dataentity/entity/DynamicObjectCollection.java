/* Stand-in for the host platform (not the real one): the rows of an entry or of a multi-value field. */
package kd.bos.dataentity.entity;

import java.util.ArrayList;

import kd.bos.entity.EntityMetadataCache;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {
    private static final long serialVersionUID = 1L;
    private final String entryName;

    public DynamicObjectCollection(String entryName) {
        this.entryName = entryName;
    }

    public DynamicObject addNew() {
        DynamicObject row = new DynamicObject(EntityMetadataCache.getDataEntityType(entryName));
        add(row);
        return row;
    }

    DynamicObjectCollection copy() {
        DynamicObjectCollection copy = new DynamicObjectCollection(entryName);
        for (DynamicObject row : this) {
            copy.add(row.copy(null));
        }
        return copy;
    }
}
