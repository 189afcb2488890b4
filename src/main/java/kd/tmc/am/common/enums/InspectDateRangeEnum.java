/*
 * Lists the look-back ranges offered for data selection; each range ties a localized label, a
 * stored string value and a month count together. The static lookups scan values() in declaration
 * order and return the first entry whose value matches, so a stored string can be turned back into
 * a label or a month span.
 */
package kd.tmc.am.common.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

/**
 * Description: 数据范围
 */
public enum InspectDateRangeEnum {
    ONEMONTH(new MultiLangEnumBridge("近一月","InspectDateRange_0","tmc-am-common"), "onemonth", 1),
    THREEMONTH(new MultiLangEnumBridge("近三月","InspectDateRange_1","tmc-am-common"), "threemonth", 3),
    SIXMONTH(new MultiLangEnumBridge("近半年","InspectDateRange_2","tmc-am-common"), "sixmonth", 6),
    NIGHTMONTH(new MultiLangEnumBridge("近九月","InspectDateRange_3","tmc-am-common"), "nightmonth", 9),
    ONEYEAR(new MultiLangEnumBridge("近一年","InspectDateRange_4","tmc-am-common"), "oneyear", 12),
    /**
     * CUSTOM carries 0 months, which is the same result getLastMonth(String) gives for an unknown
     * value, so the count alone cannot tell the two cases apart.
     */
    CUSTOM(new MultiLangEnumBridge("自定义","InspectDateRange_5","tmc-am-common"), "custom", 0);

    private MultiLangEnumBridge name;
    private String value;
    private int lastMonth;

    InspectDateRangeEnum(MultiLangEnumBridge name, String value, int lastMonth) {
        this.name = name;
        this.value = value;
        this.lastMonth = lastMonth;
    }

    public String getName() {
        return name.loadKDString();
    }

    public String getValue() {
        return value;
    }

    public int getLastMonth() {
        return lastMonth;
    }

    public static String getName(String value) {
        // Stays null when no entry matches. A null argument also yields null, because equals is
        // called on each constant's value and not on the argument.
        String name = null;
        for (InspectDateRangeEnum status : InspectDateRangeEnum.values()) {
            if (status.getValue().equals(value)) {
                name = status.getName();
                break;
            }
        }
        return name;
    }

    /**
     * Example: "sixmonth" yields 6, while "custom" or any unmatched string yields 0.
     */
    public static int getLastMonth(String value) {
        int month = 0;
        for (InspectDateRangeEnum status : InspectDateRangeEnum.values()) {
            if (status.getValue().equals(value)) {
                month = status.getLastMonth();
                break;
            }
        }
        return month;
    }

}
