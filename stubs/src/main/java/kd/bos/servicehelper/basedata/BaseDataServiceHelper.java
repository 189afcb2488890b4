/* Stand-in for the host platform (not the real one): base-data visibility: a new filter each call that selects the rows the org created, or that the
 * entity's use-org table ("t_" + entity + "_u") assigns to it. */
package kd.bos.servicehelper.basedata;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;

public class BaseDataServiceHelper {
    public static QFilter getBaseDataFilter(String entity, Long orgId) {
        return getBaseDataFilter(entity, Collections.singletonList(orgId), true);
    }

    public static QFilter getBaseDataFilter(String entity, List<Long> orgIds, boolean flag) {
        BillEntityType type = (BillEntityType) EntityMetadataCache.getDataEntityType(entity);
        Set<Long> assigned = new HashSet<>();
        for (Long orgId : orgIds) {
            assigned.addAll(DB.query(DBRoute.of(type.getDBRouteKey()), "select fdataid from " + type.getAlias()
                    + "_u where fuseorgid = ?", new Object[]{orgId}, rs -> {
                        Set<Long> ids = new HashSet<>();
                        while (rs.next()) {
                            ids.add(rs.getLong(1));
                        }
                        return ids;
                    }));
        }
        return new QFilter("createorg", "in", orgIds).or(new QFilter("id", "in", assigned));
    }
}
