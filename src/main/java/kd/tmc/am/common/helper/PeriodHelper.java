/*
 * Compares accounting periods and resolves period ids for an organization. The org's
 * cash-management init record, read via SystemStatusCtrolHelper, supplies its period type.
 * getPeriodId uses that type to find the non-adjusting period containing a date. The comparisons
 * order periods by year, then by period number.
 */
package kd.tmc.am.common.helper;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * <p>会计期间帮助类</p>
 */
public class PeriodHelper {

    /**
     * 获取组织的会计期间类型Id
     * @param orgId 组织Id
     * @return 会计期间类型Id
     */
    public static long getPeriodTypeId(long orgId) {
        DynamicObject periodType = SystemStatusCtrolHelper.getPeriodType(orgId);
        // Returns 0 when the org has no init record or the record has no period type.
        return periodType == null ? 0L : periodType.getLong("id");
    }

    /**
     * 第一个会计期间是否在第二个会计期间之前
     * @param period1 第一个会计期间
     * @param period2 第二个会计期间
     * @return 是-true；否-false
     */
    public static boolean before(DynamicObject period1, DynamicObject period2) {
        // Any null argument gives false, so with a null period before, after and equal are all
        // false.
        if (period1 == null || period2 == null) {
            return false;
        }
        // Year 2023 period 12 against year 2024 period 1 is before, because the year decides
        // first; the period number only matters when the years are equal.
        return (period1.getInt("periodyear") < period2.getInt("periodyear"))
               || (period1.getInt("periodyear") == period2.getInt("periodyear")
                   && period1.getInt("periodnumber") < period2.getInt("periodnumber"));
    }

    /**
     * 第一个会计期间是否在第二个会计期间之后
     * @param period1 第一个会计期间
     * @param period2 第二个会计期间
     * @return 是-true；否-false
     */
    public static boolean after(DynamicObject period1, DynamicObject period2) {
        if (period1 == null || period2 == null) {
            return false;
        }
        return (period1.getInt("periodyear") > period2.getInt("periodyear"))
               || (period1.getInt("periodyear") == period2.getInt("periodyear")
                   && period1.getInt("periodnumber") > period2.getInt("periodnumber"));
    }

    /**
     * 第一个会计期间是否等于第二个会计期间
     * @param period1 第一个会计期间
     * @param period2 第二个会计期间
     * @return 是-true；否-false
     */
    public static boolean equal(DynamicObject period1, DynamicObject period2) {
        if (period1 == null || period2 == null) {
            return false;
        }
        return (period1.getInt("periodyear") == period2.getInt("periodyear"))
               && (period1.getInt("periodnumber") == period2.getInt("periodnumber"));
    }

    /**
     * 获取初始化参数
     * @param orgId 组织Id
     * @return 初始化参数
     */
    public static DynamicObject getCasInitInfo(long orgId) {
        return SystemStatusCtrolHelper.getSystemStatusCtrol(orgId);
    }

    /**
     * 根据日期取期间
     */
    public static Long getPeriodId(long orgId,Date date){
        long periodTypeId = getPeriodTypeId(orgId);
        // Both date bounds are inclusive. With no period type, the filter uses 0, so it matches
        // nothing unless a period type with id 0 exists.
        QFilter[] periodFilters = new QFilter[] {
                new QFilter("begindate", "<=", date),
                new QFilter("enddate", ">=", date),
                new QFilter("periodtype", "=", periodTypeId),
                new QFilter("isadjustperiod", "=", "0")
        };
        DynamicObject period = QueryServiceHelper.queryOne("bd_period", "id", periodFilters);
        // Returns 0 rather than null when no period matches.
        return EmptyUtil.isNoEmpty(period) ? period.getLong("id") : 0L;
    }
}
