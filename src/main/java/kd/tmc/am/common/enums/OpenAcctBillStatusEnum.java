/*
 * Names the opening-bill statuses that end an account opening bill's flow; each value is its letter.
 */
package kd.tmc.am.common.enums;

/**
 * Description: 开户申请单状态
 */
public enum OpenAcctBillStatusEnum {
    C("C"),
    E("E"),
    G("G");

    private String value;

    OpenAcctBillStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
