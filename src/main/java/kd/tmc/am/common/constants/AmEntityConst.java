/*
 * Holds the string keys of business entities and operations as public constants, so every caller
 * refers to the same entity names. The class has no state or behaviour beyond these literal
 * values.
 */
package kd.tmc.am.common.constants;

public class AmEntityConst {

    public static final String AM_PROXY_INQUIRY_ACCOUNT = "am_proxyinquiryaccount";//授权查询账户

    public final static String ENTITY_IFM_STRATEGYSETTING = "ifm_strategysetting";// 本息计息策略设置

    public final static String ENTITY_INNERACCT = "ifm_inneracct";// 内部账户

    public final static String ENTITY_ACCOUNTBALANCE = "ifm_accountbalance";// 账户余额

    public final static String AM_STRATEGY = "am_strategy";// 银行策略管理

    public final static String AM_STRATEGY_UPDATEOP = "am_strategy_updateop";// 更新策略(切换)-插件
    public static final String AM_CHANGEAPPLY_CONFIG = "am_changeapply_config";
    public static final String AM_ACCOUNTBANK = "am_accountbank";

    /**
     * The inspection keys below all share the am_ prefix used by the other keys in this module.
     */
    public static final String AM_INSPECTSCHEME = "am_inspectscheme";
    public static final String AM_INSPECTBILL = "am_inspectbill";
    public static final String AM_INSPECTLOG = "am_inspectlog";
    public static final String AM_INSPECT_BATCHFILL = "am_inspect_batchfill";
    public static final String AM_INSPECT_CHANGE = "am_inspect_change";

}
