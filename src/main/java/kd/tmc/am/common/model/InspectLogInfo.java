/*
 * Holds the counts and identifiers from one inspection log as a serializable, cloneable value: the
 * log id, how many accounts and inspection bills were counted, and one inspection bill's id and
 * number. Every field is a boxed type, so a value that was never set reads back as null rather
 * than zero.
 */
package kd.tmc.am.common.model;

import java.io.Serializable;

// 检查日志信息
public class InspectLogInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = -6839345888741072838L;

    private Long inspectLogId;

    private Integer accountCount;
    private Integer inspectBillCount;

    private Long inspectBillId;
    private String inspectBillNo;

    public Long getInspectLogId() {
        return inspectLogId;
    }

    public void setInspectLogId(Long inspectLogId) {
        this.inspectLogId = inspectLogId;
    }

    public Integer getAccountCount() {
        return accountCount;
    }

    public void setAccountCount(Integer accountCount) {
        this.accountCount = accountCount;
    }

    public Integer getInspectBillCount() {
        return inspectBillCount;
    }

    public void setInspectBillCount(Integer inspectBillCount) {
        this.inspectBillCount = inspectBillCount;
    }

    public Long getInspectBillId() {
        return inspectBillId;
    }

    public void setInspectBillId(Long inspectBillId) {
        this.inspectBillId = inspectBillId;
    }

    public String getInspectBillNo() {
        return inspectBillNo;
    }

    public void setInspectBillNo(String inspectBillNo) {
        this.inspectBillNo = inspectBillNo;
    }

    @Override
    public InspectLogInfo clone() throws CloneNotSupportedException {
        // super.clone() copies the fields shallowly, but every field is an immutable Long, Integer
        // or String, so a change made through the clone's setters never reaches the original.
        return (InspectLogInfo)super.clone();
    }

}
