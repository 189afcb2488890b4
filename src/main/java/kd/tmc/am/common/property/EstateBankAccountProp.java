/*
 * Lists the entity names, field keys and entry-table keys used when data is saved to the bank
 * account entity. The constants are grouped by section: basic info, net bank grants, signets,
 * virtual accounts, money pool, POS, deposit terms and proxy query entries.
 */
package kd.tmc.am.common.property;

/**
 * 保存至银行账户实体的相关属性
 */
public class EstateBankAccountProp {
    
    /**
     * This group mixes entity names with plain field keys. The am_ literals name entities, while
     * ID and CHANGEFIELD are field keys.
     */
    public static final String CHANGEFIELD = "changefield";
    public static final String AM_CHANGEAPPLY_CONFIG = "am_changeapply_config";
    public static final String AM_ACCOUNTBANK =  "am_accountbank";
    public static final String AM_BUSINESSMATTERS = "am_businessmatters";
    public static final String ID =  "id";
    public static final String AM_ACCOPENBILL =  "am_accopenbill";
    
    public static final String CLOSEDATE = "closedate";
    
    // 基本信息
    public static final String CREATEORG = "createorg";
    public static final String MANAGECURRENCY = "managecurrency";
    public static final String ENTERACCOUNT = "enteraccount";
    public static final String ACCTMANAGEAMT = "acctmanageamt";
    public static final String SHOWFIELDS = "showfields";
    /**
     * Unlike the single keys, this constant holds four field names, id, billno, showfields and
     * company, joined by commas with no spaces. Any field added must follow that same format.
     */
    public static final String BUSINESSMATTERSEDIT_SELECTEDFILEDS = "id,billno,showfields,company";
    // 网银隶属信息
    public static final String NETBANKGRANTENTITY = "netbankgrantentity";
    public static final String ENTRYSIGNETENTITY = "entrysignetentity";
    public static final String FEEDETAIL = "feedetail";
    public static final String VIRTUALENTITY = "virtualentity";
    public static final String NETGRANT = "netgrant";
    public static final String OPERATOR = "operator";
    public static final String GOODS = "goods";
    public static final String NETGRANTCUR = "netgrantcur";
    public static final String APPROVEDAMOUNT = "approvedamount";
    
    public static final String SIGNETTYPE = "signettype";
    public static final String SIGNETNAME = "signetname";
    public static final String SIGNETKEEPER = "signetkeeper";
    public static final String SIGNETNUMBER = "signetnumber";
    
    public static final String VIRTUALACCOUNT = "virtualaccount";
    public static final String OPENBANK = "openbank";
    public static final String REMARK = "remark";
    public static final String MERCHANTNUMBER = "merchantnumber";
    // 资金归集户信息
    public static final String ISMONEYPOOL = "ismoneypool";
    public static final String LEVEL = "level";
    public static final String MASTERACCOUNT = "masteraccount";
    public static final String BUSINESSMATTERS = "businessmatters";
    // POS机
    public static final String ISOPENPOS = "isopenpos";
    public static final String POSCOUNT = "poscount";
    public static final String MULTIGOODS = "multigoods";
    // 待结算
    public static final String DEPOSITTYPE = "deposittype";
    public static final String DEPOSITRATE = "depositrate";
    public static final String AGREEMENTRATE = "agreementrate";
    public static final String AGREELIMIT = "agreelimit";
    public static final String COUPONFREQUENCY = "couponfrequency";
    // 账户网银划款权限
    public static final String FBASEDATAID_ID = "fbasedataid_id";
    // 网银划款账号
    public static final String NETBANKACCOUNT = "netbankaccount";
    /**
     * The net bank, signet and virtual groups each pair an account key with a srcentryid key of
     * their own, in the same shape.
     */
    public static final String NETSRCENTRYID = "netsrcentryid";
    
    // 银行印鉴账号
    public static final String SIGNETBANKACCOUNT = "signetbankaccount";
    public static final String SIGNETSRCENTRYID = "signetsrcentryid";
    
    // 账户银行印鉴的关联结算户
    public static final String RELATEDSETTLEACCT = "e_relatedsettleacct";
    
    // 虚拟户信息
    public static final String VIRTUALBANKACCOUNT = "virtualbankaccount";
    public static final String VIRTUALSRCENTRYID = "virtualsrcentryid";
    
    // 代理查询账簿
    public static final String PROXYENTRY = "proxyentry";
    /**
     * The proxy entry keys carry a p_ prefix, except P_SWIFTCODE. Its value is the unprefixed
     * swift_code, the same literal as AccountAmProp.SWIFT_CODE.
     */
    public static final String P_BANKACCOUNT = "p_bankaccount";
    public static final String P_CURRENCY = "p_currency";
    public static final String P_QUERYACCOUNT = "p_queryaccount";
    public static final String P_PAYACCOUNT = "p_payaccount";
    public static final String P_SWIFTCODE = "swift_code";
    
}
