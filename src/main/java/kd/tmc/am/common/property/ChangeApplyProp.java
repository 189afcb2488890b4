/*
 * Names the fields and entry tables of a bank account change application: header fields first,
 * then the rows of two entry tables, then the row keys added later. The private constructor stops
 * instantiation, so the class is only used through its static constants.
 */
package kd.tmc.am.common.property;

/**
 * 银行账户变更申请相关属性 
 */
public class ChangeApplyProp {

    private ChangeApplyProp() {
    }

    // 表头基本信息
    public static final String HEAD_ACCOUNTBANK = "accountbank";
    public static final String HEAD_APPLYDATE = "applydate";
    public static final String HEAD_AUDIT_DATE = "auditdate";
    public static final String HEAD_APPLYUSER = "applyuser";
    public static final String HEAD_BILL_STATUS = "billstatus";
    
    // 银行账户变更申请单分录（原有）
    public static final String ENTRYENTITY = "entryentity";
    /**
     * The e_ keys name fields inside a row of an entry table such as ENTRYENTITY. The HEAD_ keys
     * above name fields on the bill itself.
     */
    public static final String E_CHANGEFIELD = "e_changefield";
    public static final String E_BEFORECHANGE = "e_beforechange";
    public static final String E_AFTERCHANGE = "e_afterchange";
    public static final String E_REASON = "e_reason";
    public static final String E_BASEDATATYPE = "e_basedatatype";
    public static final String E_BASEDATA = "e_basedata";
    public static final String E_CURRENCY = "e_currency";
    // 结算方式基础资料类型的值类型
    public static final String E_SETTLEMENTTYPE = "e_settlementtype";
    public static final String E_CHANGEFIELDNAME = "e_changefieldname";
    
    // 银行账户变更申请单分录（原有）
    public static final String ENTRYENTITY2 = "entryentity2";
    /**
     * The display-name keys pair with E_BEFORECHANGE and E_AFTERCHANGE.
     */
    public static final String E_AFTERCHANGENAME = "e_afterchangename";
    public static final String E_BEFORECHANGENAME = "e_beforechangename";
    
    // 银行账户变更申请单分录（新增）
    public static final String E_ACCOUNTBANK = "e_accountbank";
    /**
     * This literal equals EstateBankAccountProp.RELATEDSETTLEACCT, so a change row and the account
     * read the same key.
     */
    public static final String E_RELATEDSETTLEACCT = "e_relatedsettleacct";
    public static final String E_MULSTRATEGY = "e_mulstrategy";
    


}
