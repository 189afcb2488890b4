/* Stand-in for the host platform (not the real one): the type of a bill or base-data entity. All entities share one database route here. */
package kd.bos.entity;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.tmc.fbp.common.constant.DBRouteConst;

public class BillEntityType extends DynamicObjectType {
    public BillEntityType(String name) {
        super(name);
    }

    public String getDBRouteKey() {
        return DBRouteConst.BASE.getRouteKey();
    }
}
