/*
 * Describes each limit period together with the property names that hold its amount limit and its
 * count limit, in both a corporate and a personal variant. The two variants share the same value
 * string, so value alone does not pick out one constant. The lookups that take limitPersonal
 * therefore match on both value and that flag to reach the right row. All lookups scan in
 * declaration order and return null when nothing matches.
 */
package kd.tmc.am.common.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

/**
 * Description: 限制类型
 */
public enum LimitWayEnum {
    /**
     * SINGLE and SINGLE_PERSONAL have an empty count property, so a count lookup for "single"
     * returns an empty string rather than null.
     */
    SINGLE(new MultiLangEnumBridge("单笔限额","LimitWayEnum_0","tmc-am-common"), "single", "singlelimit", "", false),
    DAY(new MultiLangEnumBridge("日限定","LimitWayEnum_1","tmc-am-common"), "day", "dailylimit", "dailylimitct", false),
    WEEK(new MultiLangEnumBridge("周限定","LimitWayEnum_2","tmc-am-common"), "week", "weeklylimit", "weeklylimitct", false),
    MONTH(new MultiLangEnumBridge("月限定","LimitWayEnum_3","tmc-am-common"), "month", "monthlylimit", "monthlylimitct", false),
    SEASON(new MultiLangEnumBridge("季限定","LimitWayEnum_4","tmc-am-common"), "season", "seasonlylimit", "seasonlylimitct", false),
    YEAR(new MultiLangEnumBridge("年限定","LimitWayEnum_5","tmc-am-common"), "year", "yearlylimit", "yearlylimitct", false),

    /**
     * Personal rows reuse the corporate value strings; only the limitPersonal flag and the
     * property names tell them apart.
     */
    SINGLE_PERSONAL(new MultiLangEnumBridge("单笔限额（对私）","LimitWayEnum_6","tmc-am-common"), "single", "singlelimitpersonal", "", true),
    DAY_PERSONAL(new MultiLangEnumBridge("日限定（对私）","LimitWayEnum_7","tmc-am-common"), "day", "dailylimitpersonal", "dailylimitctpersonal", true),
    WEEK_PERSONAL(new MultiLangEnumBridge("周限定（对私）","LimitWayEnum_8","tmc-am-common"), "week", "weeklylimitpersonal", "weeklylimitctpersonal", true),
    MONTH_PERSONAL(new MultiLangEnumBridge("月限定（对私）","LimitWayEnum_9","tmc-am-common"), "month", "monthlylimitpersonal", "monthlylimitctpersonal", true),
    SEASON_PERSONAL(new MultiLangEnumBridge("季限定（对私）","LimitWayEnum_10","tmc-am-common"), "season", "seasonlylimitpersonal", "seasonlylimitctpersonal", true),
    YEAR_PERSONAL(new MultiLangEnumBridge("年限定（对私）","LimitWayEnum_11","tmc-am-common"), "year", "yearlylimitpersonal", "yearlylimitctpersonal", true);

    private MultiLangEnumBridge name;
    private String value;
    private String limitAmtProp;
    private String limitCountProp;
    private boolean limitPersonal;

    LimitWayEnum(MultiLangEnumBridge name, String value, String limitAmtProp, String limitCountProp, boolean limitPersonal) {
        this.name = name;
        this.value = value;
        this.limitAmtProp = limitAmtProp;
        this.limitCountProp = limitCountProp;
        this.limitPersonal = limitPersonal;
    }

    public String getName() {
        return name.loadKDString();
    }

    public String getValue() {
        return value;
    }

    public String getLimitAmtProp() {
        return limitAmtProp;
    }

    public String getLimitCountProp() {
        return limitCountProp;
    }

    public boolean isLimitPersonal() {
        return limitPersonal;
    }

    /**
     * Because value is shared and corporate rows are declared first, this always stops at the
     * corporate row: "day" gives the DAY label, never the label of DAY_PERSONAL.
     */
    public static String getName(String value) {
        String name = null;
        for (LimitWayEnum status : LimitWayEnum.values()) {
            if (status.getValue().equals(value)) {
                name = status.getName();
                break;
            }
        }
        return name;
    }

    /**
     * @deprecated 该方法存在缺陷：同类型限额造成枚举匹配不准确；
     * 后续升级，请使用 {@link #getLimitAmtProp(String,boolean)}
     */
    @Deprecated
    public static String getLimitAmtProp(String value) {
        // Fixes the flag to false, so this is the same as asking for the corporate variant; for
        // example, "month" gives "monthlylimit".
        return getLimitAmtProp(value, false);
    }

    public static String getLimitAmtProp(String value, boolean limitPersonal) {
        String prop = null;
        for (LimitWayEnum status : LimitWayEnum.values()) {
            // Example: value "week" with limitPersonal true skips WEEK, whose flag is false, and
            // matches WEEK_PERSONAL, giving "weeklylimitpersonal".
            if (status.getValue().equals(value) && status.isLimitPersonal() == limitPersonal) {
                prop = status.getLimitAmtProp();
                break;
            }
        }
        return prop;
    }

    /**
     * @deprecated 该方法存在缺陷：同类型限额造成枚举匹配不准确；
     * 后续升级，请使用 {@link #getLimitCountProp(java.lang.String,boolean)}
     */
    @Deprecated
    public static String getLimitCountProp(String value) {
        // Fixes the flag to false, so personal count properties can never be reached through this
        // overload.
        return getLimitCountProp(value, false);
    }

    public static String getLimitCountProp(String value, boolean limitPersonal) {
        String prop = null;
        for (LimitWayEnum status : LimitWayEnum.values()) {
            if (status.getValue().equals(value) && status.isLimitPersonal() == limitPersonal) {
                // For "single" with either flag this returns the empty string stored on the row,
                // not null.
                prop = status.getLimitCountProp();
                break;
            }
        }
        return prop;
    }
}
