/*
 * Supplies the user-facing messages for bank account checks. Each getter loads a localized text
 * from ResManager by a fixed key under one resource project, with the Chinese text as the default.
 * Some getters fill the account or bill number in with String.format, while others return a
 * template whose %s the caller must fill.
 */
package kd.tmc.am.common.resource;

import kd.bos.dataentity.resource.ResManager;

/**
 * 
 * 银行账户业务，国际化类
 *
 */
public class BankAcctBizResource {

    /**
     * Every lookup uses this project name together with its key, so changing it redirects every
     * message at once.
     */
    private static final String TMC_AM_COMMON = "tmc-am-common";

    /**
     * All getters are instance methods, so callers need a BankAcctBizResource object even though
     * the class holds no state.
     */
    public String getOpendateError() {
        return ResManager.loadKDString("“开户日期”应小于或等于“当前日期”。", "BankAcctBizResource_0", TMC_AM_COMMON);
    }
    
    public String getMultiinacctError() {
        // The text keeps a %s placeholder that the caller must fill with the account number. Shown
        // as is, the raw %s would appear.
        return ResManager.loadKDString("不允许设置多个默认收款户，当前资金组织的银行账号“%s”已设置为默认收款户。", "BankAcctBizResource_1", TMC_AM_COMMON);
    }
    
    public String getMultioutacctError() {
        return ResManager.loadKDString("不允许设置多个默认付款户，当前资金组织的银行账号“%s”已设置为默认付款户。", "BankAcctBizResource_2", TMC_AM_COMMON);
    }
    
    
    public String getNoAddPermit() {
        return ResManager.loadKDString("没有新增权限，请联系管理员处理。", "BankAcctBizResource_3", TMC_AM_COMMON);
    }

    public String getBankError() {
        return ResManager.loadKDString("请填写“开户行”。", "BankAcctBizResource_4", TMC_AM_COMMON);
    }

    public String getManageAmtError() {
        return ResManager.loadKDString("账户管理费不能为小于0。", "BankAcctBizResource_5", TMC_AM_COMMON);
    }

    public String getResError() {
        // The %s placeholder is left for the caller to fill with the selected bank name.
        return ResManager.loadKDString("所选行名行号名称“%s”无法自动创建为合作金融机构，请联系管理员先将该银行维护为“合作金融机构”，再进行操作。", "BankAcctBizResource_6", TMC_AM_COMMON);
    }
    

    
    public String getCurrencyError() {
        return ResManager.loadKDString("请填写币种。", "BankAcctBizResource_7", TMC_AM_COMMON);
    }
    
    public String getDefCurrError() {
        return ResManager.loadKDString("请填写“默认币种”。", "BankAcctBizResource_8", TMC_AM_COMMON);
    }
    
    
    /**
     * 保存失败，当前银行账户已被引用，不支持删减已启用币种，如需增加币种请重新维护。
     * @return 
     */
    public String getCurrencyChangeError() {
        return ResManager.loadKDString("保存失败，当前银行账户已被引用，不支持删减已启用币种，如需增加币种请重新维护。", "BankAcctBizResource_9", TMC_AM_COMMON);
    }

    public String getExistDefaultPay(String billNo) {
        // The loaded template is formatted with billNo. For example, passing "A1" ends the message
        // with "A1". A null billNo prints the text "null".
        return String.format(ResManager.loadKDString("当前资金组织已存在在途的默认付款户开户申请%s。", "BankAcctBizResource_10", TMC_AM_COMMON), billNo);
    }
    
    public String getExistDefaultRec(String billNo) {
        return String.format(ResManager.loadKDString("当前资金组织已存在在途的默认收款户开户申请%s。", "BankAcctBizResource_11", TMC_AM_COMMON), billNo);
    }
    
    public String getExistRepeatNumber(String billNo) {
        return String.format(ResManager.loadKDString("已存在相同账号的在途开户申请%s。", "BankAcctBizResource_12", TMC_AM_COMMON), billNo);
    }
    
    /**
     * 该组织已经存在基本账户
     * @return
     */
	public String getExistBasicAccount() {
		// This message and the one below it cover different checks: adding, applying or changing
		// when a basic account already exists, and saving several basic accounts for one
		// organization.
		return  ResManager.loadKDString("该组织已存在一个基本存款账户，不可再新增/申请/发起变更。", "BankAcctBizResource_13", TMC_AM_COMMON);
	}

	/**
	 * 同一组织不允许存在多个基本存款账户进行保存
	 * @return
	 */
	public String getExistBasicAccount2() {
		return ResManager.loadKDString("同一组织不允许存在多个基本存款账户进行保存。", "BankAcctBizResource_14", TMC_AM_COMMON);
	}
	
	public String getExistAcctCloseBill(String accountNumber) {
	    // %1$s is a positional placeholder. A translation can move the account number anywhere in
	    // the sentence and it still takes the first argument.
	    return String.format(ResManager.loadKDString("账户%1$s有未完成的销户申请，请完成后再操作。", "BankAcctBizResource_15", TMC_AM_COMMON), accountNumber);
	}
	
	public String getExistChangeApplyBill(String accountNumber) {
	    return String.format(ResManager.loadKDString("账户%1$s有未完成的变更申请，请完成后再操作。", "BankAcctBizResource_16", TMC_AM_COMMON), accountNumber);
	}

	public String getProxyAccountValidator() {
		// This text has no placeholder and is returned as loaded.
		return ResManager.loadKDString("代理查询时，“代理查询币种”和“代理查询账户”须同时有值或同时为空。", "BankAcctBizResource_18", TMC_AM_COMMON);
	}

	public String getElecPaymentValidator(String accountNumber) {
		// The account number replaces the %s placeholder. An extra argument would be ignored,
		// while a missing one would make String.format throw.
		return String.format(ResManager.loadKDString("账户“%s”为数币账户，不允许变更控制策略。", "BankAcctBizResource_19", TMC_AM_COMMON), accountNumber);
	}
}
