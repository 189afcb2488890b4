/*
 * Names the three execution states, each pairing a stored string value with a localized label.
 * Unlike the other enums here it has no static lookup, so callers compare getValue() themselves.
 */
package kd.tmc.am.common.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

/**
 * Description: 执行状态
 */
public enum InspectExecStatusEnum {
    SUCCESS("success", new MultiLangEnumBridge("成功", "InspectExecStatusEnum_0","tmc-am-common")),
    FAILURE("failure", new MultiLangEnumBridge("失败", "InspectExecStatusEnum_1","tmc-am-common")),
    PROCESS("process", new MultiLangEnumBridge("进行中", "InspectExecStatusEnum_2","tmc-am-common"));

    private String value;
    private MultiLangEnumBridge name;

    InspectExecStatusEnum(String value, MultiLangEnumBridge name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name.loadKDString();
    }
}
