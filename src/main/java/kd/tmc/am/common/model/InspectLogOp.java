/*
 * One queued write of the inspection log: its operation type, and either the data objects to save or
 * an SQL statement with its parameters.
 */
package kd.tmc.am.common.model;

import java.io.Serializable;

import kd.bos.dataentity.entity.DynamicObject;

// 检查日志操作
public class InspectLogOp implements Serializable {

    private static final long serialVersionUID = 4503163785271496127L;

    private String opType;
    private String sql;
    private Object[] params;
    private DynamicObject[] dynamicObjects;

    public InspectLogOp() {
    }

    public InspectLogOp(String opType, String sql, Object... params) {
        this.opType = opType;
        this.sql = sql;
        this.params = params;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getSql() {
        return sql;
    }

    public Object[] getParams() {
        return params;
    }

    public DynamicObject[] getDynamicObjects() {
        return dynamicObjects;
    }

    public void setDynamicObjects(DynamicObject[] dynamicObjects) {
        this.dynamicObjects = dynamicObjects;
    }
}
