/* Stand-in for the host platform (not the real one): hands out the (schemaless) type of an entity by its name. */
package kd.bos.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class EntityMetadataCache {
    private static final Map<String, BillEntityType> TYPES = new ConcurrentHashMap<>();

    public static DynamicObjectType getDataEntityType(String entity) {
        return TYPES.computeIfAbsent(entity, BillEntityType::new);
    }
}
