/*
 * Picks bankroll organizations, those with the fisbankroll flag, that a user may work with.
 * getFisBankRollOrg prefers the given organization when it has the flag. Otherwise it falls back
 * to the first enabled bankroll organization the permission service grants for the app, entity and
 * permission item. The permission lookup queries bos_org either without an id restriction or
 * limited to the permitted ids.
 */
package kd.tmc.am.common.helper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * 资金管理业务组织权限过滤
 */
public class OrgHelper {

    /**
     * 业务组织-银企组织
     */
    public final static String ORGTYPE_BANKROLL = "fisbankroll";

    /**
     * 获取银企组织表单上的组织（或者银企组织集合中的第一个）
     */
    public static Long getFisBankRollOrg(Long orgId, String appNumber, Long userId, String permission, String entityName) {
        // checkCurrentBankOrg already returns null unless the flag is set, so a non-null result is
        // a bankroll org.
        DynamicObject currentOrg = checkCurrentBankOrg(orgId);
        if (currentOrg != null && currentOrg.getBoolean(ORGTYPE_BANKROLL)) {
            return currentOrg.getLong("id");
        }
        // A blank appNumber falls back to "mon" before the permission lookup, which resolves the app
        // number to its id itself.
        if (EmptyUtil.isEmpty(appNumber)) {
            appNumber = "mon";
        }
        List<Long> authorizedBankOrgId = getAuthorizedBankOrgId(userId, appNumber, entityName, permission);
        if (authorizedBankOrgId != null && !authorizedBankOrgId.isEmpty()) {
            // Returns the first id in query order, or null when the user has no enabled bankroll
            // org.
            return authorizedBankOrgId.get(0);
        }
        return null;
    }

    /**
     * 校验当前组织是否是银企组织，不是则返回null
     */
    public static DynamicObject checkCurrentBankOrg(long orgId) {
        DynamicObjectType orgType = EntityMetadataCache.getDataEntityType("bos_org");
        DynamicObject currentOrg = BusinessDataServiceHelper.loadSingleFromCache(orgId, orgType);
        // Reads the flag from the cached bos_org record for the given id.
        if (currentOrg.getBoolean(ORGTYPE_BANKROLL)) {
            return currentOrg;
        }
        return null;
    }

    /**
     * 基于当前应用获取具有权限的银企组织
     */
    public static List<Long> getAuthorizedBankOrgId(Long userID, String entityID, String permissionItem) {
        return getAuthorizedBankOrgId(userID, "am", entityID, permissionItem);
    }

    /**
     * 获取具有权限的银企组织
     */
    public static List<Long> getAuthorizedBankOrgId(Long userID, String appNumber, String entityID, String permissionItem) {
        List<Long> orgIds = new ArrayList<>(16);
        // A blank app number defaults to "am".
        appNumber = EmptyUtil.isEmpty(appNumber) ? "am" : appNumber;
        String appId = AppMetadataCache.getAppInfo(appNumber).getId();
        HasPermOrgResult allPermOrgs = PermissionServiceHelper.getAllPermOrgs(userID, appId, entityID, permissionItem);
        // 启用的组织
        QFilter enableFilter = new QFilter("enable", "=", Boolean.TRUE);
        // 银企组织
        QFilter functionFilter = new QFilter(ORGTYPE_BANKROLL, "=", Boolean.TRUE);
        // With all-organization permission, every enabled bankroll org is returned, with no id
        // restriction.
        if (allPermOrgs.hasAllOrgPerm()) {
            // 如果有全部权限，查询出所有组织
            try (DataSet ds = QueryServiceHelper.queryDataSet("queryOrgId", "bos_org", "id", new QFilter[]{
                    enableFilter, functionFilter}, null)) {
                while (ds.hasNext()) {
                    Row row = ds.next();
                    orgIds.add(row.getLong("id"));
                }
            }
        } else {
            List<Long> orgIdList = allPermOrgs.getHasPermOrgs();
            // Otherwise the result is narrowed to the permitted ids; for example, if orgs 1, 2 and
            // 3 are permitted and only 2 is enabled and bankroll, the result is [2].
            QFilter pkFilter = new QFilter("id", "in", orgIdList);
            try (DataSet ds = QueryServiceHelper.queryDataSet("queryOrgId", "bos_org", "id", new QFilter[]{
                    enableFilter, functionFilter, pkFilter}, null)) {
                while (ds.hasNext()) {
                    Row row = ds.next();
                    orgIds.add(row.getLong("id"));
                }
            }
        }
        // Returns an empty list, never null, when nothing matches.
        return orgIds;
    }
}
