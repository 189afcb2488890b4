/*
 * Reads an organization's cash-management init record and the period type it references.
 */
package kd.tmc.am.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * <p>现金管理初始化帮助类</p>
 */
public class SystemStatusCtrolHelper {

    /**
     * 获取会计期间类型
     * @param orgId 组织id
     * @return 会计期间类型
     */
    public static DynamicObject getPeriodType(long orgId) {
        DynamicObject systemStatusCtrol = getSystemStatusCtrol(orgId);
        // Null when the org has no init record.
        return systemStatusCtrol == null ? null : systemStatusCtrol.getDynamicObject("periodtype");
    }

    /**
     * 获取现金初始化参数
     * @param orgId 组织id
     * @return 组织的现金初始化参数
     */
    public static DynamicObject getSystemStatusCtrol(long orgId) {
        QFilter[] filters = new QFilter[] {
                new QFilter("org", "=", orgId)
        };
        // Loads from cache by org, returning a single record.
        return BusinessDataServiceHelper.loadSingleFromCache("cas_cashmgtinit", filters);
    }
}
