/*
 * Lists the handling opinions that can be applied automatically, each pairing a stored value, a
 * localized label and the key of the entity the opinion leads to. getEntity(String) maps a stored
 * opinion to that entity key.
 */
package kd.tmc.am.common.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

/**
 * Description: 自动处理意见
 */
public enum InspectOpinionEnum {
    /**
     * UNHANDLE has an empty entity key, so getEntity returns an empty string both for it and for
     * any unmatched value, never null.
     */
    UNHANDLE("unhandle", new MultiLangEnumBridge("不处理","InspectOpinionEnum_0","tmc-am-common"),""),
    CLOSE("close", new MultiLangEnumBridge("账户销户","InspectOpinionEnum_1","tmc-am-common"),"am_acctclosebill"),
    CHANGE("change", new MultiLangEnumBridge("账户变更","InspectOpinionEnum_2","tmc-am-common"),"am_changeapply");

    private String value;
    private MultiLangEnumBridge name;
    private String entity;

    InspectOpinionEnum(String value, MultiLangEnumBridge name, String entity) {
        this.value = value;
        this.name = name;
        this.entity = entity;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name.loadKDString();
    }

    public String getEntity() {
        return entity;
    }

    public static String getEntity(String value) {
        String entity = "";
        for (InspectOpinionEnum status : InspectOpinionEnum.values()) {
            if (status.getValue().equals(value)) {
                entity = status.getEntity();
                break;
            }
        }
        return entity;
    }
}
