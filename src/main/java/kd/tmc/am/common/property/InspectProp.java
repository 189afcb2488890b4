/*
 * Holds the field keys, operation names, table name and fixed values used by inspection schemes,
 * inspection bills and their execution records. Callers compare form data and operation codes
 * against these literals.
 */
package kd.tmc.am.common.property;

/**
 * Unlike ChangeApplyProp, this class has no private constructor, so it can be instantiated even
 * though it holds only constants.
 */
public class InspectProp {
    public static final String BIZDATE = "bizdate";
    public static final String MANAGER = "manager";
    public static final String SRCBILLTYPE = "srcbilltype";
    public static final String SRCBILLNO = "srcbillno";
    public static final String SOURCEBILLID = "sourcebillid";
    public static final String EXECUTE_INSPECT = "executeinspect";
    public static final String INSPECTOR ="inspector";
    public static final String INSPECTORNAME = "inspectorname";
    public static final String ENTRY = "entry";
    public static final String RULENAME = "rulename";
    /**
     * CUSTOMRANGE has a start key and an end key that bound the range.
     */
    public static final String CUSTOMRANGE = "customrange";
    public static final String STARTCUSTOMRANGE = "startcustomrange";
    public static final String ENDCUSTOMRANGE = "endcustomrange";
    public static final String USECONDITIONDESC = "useconditiondesc";
    /**
     * Each _TAG key sits beside a matching DESC key, one for the use condition and one for the
     * stat condition.
     */
    public static final String USECONDITION_TAG = "usecondition_tag";
    public static final String STATSOURCE = "statsource";
    public static final String STATCONDITIONDESC = "statconditiondesc";
    public static final String STATCONDITION_TAG = "statcondition_tag";
    public static final String DATERANGE = "daterange";
    /**
     * LOWCOUNT and UPCOUNT are field keys for the lower and upper count bounds. No ordering
     * between them is enforced here.
     */
    public static final String LOWCOUNT = "lowcount";
    public static final String UPCOUNT = "upcount";
    public static final String ORGENTRY = "orgentry";
    public static final String USEORG = "useorg";
    /**
     * The OP_ constants are operation codes, not field keys, and are matched against the name of
     * the operation being run.
     */
    public static final String OP_AUDIT = "audit";
    public static final String OP_UNAUDIT = "unaudit";
    public static final String OP_DELETE = "delete";
    public static final String OP_BATCHFILL = "batchfill";
    public static final String OP_CHANGEDEAL = "changedeal";
    public static final String OP_CONFIRM = "confirm";
    public static final String OP_HANDPUSH = "handpush";
    /**
     * This is a table name, not a form field key.
     */
    public static final String T_AM_INSPECTBILL = "t_am_inspectbill";
    public static final String INSPECTSCHEME = "inspectscheme";
    public static final String INSPECTDATE = "inspectdate";
    public static final String OPINION = "opinion";
    public static final String REASON = "reason";
    public static final String ACCOUNT = "account";
    public static final String KEEPDATE = "keepdate";
    public static final String APPLYID = "applyid";
    public static final String APPLYNO = "applyno";
    public static final String APPLYBILLSTATUS = "applybillstatus";
    public static final String ERRORREASON = "errorreason";
    public static final String ISFINISH = "isfinish";
    public static final String EXECUTETYPE = "executetype";
    /**
     * HAND_EXECUTE and AUTO_EXECUTE are values meant for the EXECUTETYPE field, not keys of their
     * own.
     */
    public static final String HAND_EXECUTE = "hand";
    public static final String AUTO_EXECUTE = "auto";
    public static final String RESULT = "result";
    public static final String STARTTIME = "starttime";
    
    /**
     * This literal differs from INSPECTLOGID-style names in InspectLogInfo. It is the lower-case
     * key a form field uses.
     */
    public static final String INSPECTBILLID = "inspectbillid";
    public static final String DETAIL = "detail";
 
}
