/* Stand-in for the host platform (not the real one): permissions, read from the perm_orgperm rows of the store (user, app, entity, permitem, and org
 * or allorg for all-org permission). */
package kd.bos.servicehelper.permission;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.QueryServiceHelper;

public class PermissionServiceHelper {
    public static HasPermOrgResult getAllPermOrgs(Long userId, String appId, String entityId, String permItem) {
        boolean allOrgPerm = false;
        List<Long> orgIds = new ArrayList<>();
        for (DynamicObject perm : QueryServiceHelper.query("perm_orgperm", "org,allorg", new QFilter[]{
                new QFilter("user", "=", userId), new QFilter("app", "=", appId),
                new QFilter("entity", "=", entityId), new QFilter("permitem", "=", permItem)})) {
            allOrgPerm |= perm.getBoolean("allorg");
            if (perm.getLong("org") != 0) {
                orgIds.add(perm.getLong("org"));
            }
        }
        return new HasPermOrgResult(allOrgPerm, orgIds);
    }
}
