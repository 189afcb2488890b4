/*
 * Names the two object kinds, corporate and personal, each with a stored value and a localized
 * label, and maps a stored value back to its label.
 */
package kd.tmc.am.common.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

/**
 * Description: 上划对象
 */
public enum LimitBusinessObjectEnum {
    CORPORATE(new MultiLangEnumBridge("对公","LimitBusinessObjectEnum_0","tmc-am-common"), "corporate"),
    PERSONAL(new MultiLangEnumBridge("对私","LimitBusinessObjectEnum_1","tmc-am-common"), "personal");

    private MultiLangEnumBridge name;
    private String value;

    LimitBusinessObjectEnum(MultiLangEnumBridge name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name.loadKDString();
    }

    public String getValue() {
        return value;
    }

    public static String getName(String value) {
        // Stays null when nothing matches, including for a null argument, since equals is called
        // on each constant's value.
        String name = null;
        for (LimitBusinessObjectEnum status : LimitBusinessObjectEnum.values()) {
            if (status.getValue().equals(value)) {
                name = status.getName();
                break;
            }
        }
        return name;
    }
}
