/*
 * Collects the string keys used to read and write bank account fields, entry tables and entities,
 * so callers share one constant instead of repeating a literal.
 */
package kd.tmc.am.common.property;

/**
 * Description: 银行账户列表查询字段
 */
public class AccountAmProp {
    public static final String NOOPERBEIREASON = "nooperbeireason";
    public static final String NOOPENLINEREASON = "noopenlinereason";
    public static final String CLOSEDATEF = "closedatef";
    public static final String FINANCIALCHAPTER = "financialchapter";
    public static final String LEGALPERSON = "legalperson";
    public static final String COMMONSEAL = "commonseal";
    public static final String PROXYCURRENCY = "proxycurrency";
    /**
     * The ENTITY_ prefix marks an entity name, while the keys around it name fields.
     */
    public static final String ENTITY_AM_PROXYINQUIRYACCOUNT = "am_proxyinquiryaccount";
    public static final String BANKACCT = "bankacct";
    public static final String PROXYINQUIRYACCOUNT = "proxyinquiryaccount";
    
    //银行账户分录基础资料字段
    public static final String PAYACCOUNT = "payaccount";
    
    /*银行账户列表查询字段*/
    public static final String PROXYINQUIRY = "proxyinquiry";
	/**
	 * BANKACCT_ID is BANKACCT with an _id suffix; ORG_ID, BANK_ID, CURRENCY_ID and CREATOR_ID
	 * follow the same pattern, and CURRENCY below is CURRENCY_ID without the suffix.
	 */
	public static final String BANKACCT_ID = "bankacct_id";
	public static final String ORG_ID = "org_id";
	public static final String BANK_ID = "bank_id";
	public static final String CURRENCY_ID = "currency_id";
	public static final String CURRENCY = "currency";
	public static final String CREATOR_ID = "creator_id";
	public static final String SWIFT_CODE = "swift_code";
	/**
	 * CONST_C and CONST_1 hold short literal values rather than field keys.
	 */
	public static final String CONST_C = "C";
	public static final String CONST_1 = "1";
	public static final String FBASEDATAID = "fbasedataid";
    public static final String E_BANKFUNCTION = "e_bankfunction";
    public static final String SEQ = "seq";
    public static final String E_ENABLE = "e_enable";
    public static final String E_PREDICTOPENDATE = "e_predictopendate";
    public static final String ENTRY = "entry";//分录

    /**
     * ISMONEYPOOL, LEVEL and MASTERACCOUNT use the same literals as their namesakes in
     * EstateBankAccountProp, so both classes address the same fields.
     */
    public static final String ISVIRTUAL = "isvirtual";//是否虚拟户
    public static final String ISMONEYPOOL = "ismoneypool";//是否资金归集户
    public static final String LEVEL = "level";//资金归集户层级
    public static final String MASTERACCOUNT = "masteraccount";//上级归集户

    /**
     * Unlike the other all-lower-case keys, this one is camel-cased. Java string comparison is
     * case-sensitive, so it only matches when written exactly this way.
     */
    public static final String FROM_ACCOUNT_TRADE = "fromAccountTrade";
}
