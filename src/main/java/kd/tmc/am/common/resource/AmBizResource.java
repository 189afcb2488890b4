/*
 * Supplies the user-facing messages for bank-account validation, such as opening, closing,
 * freezing, assigning and currency checks. Almost every getter passes three things to
 * ResManager.loadKDString: the Chinese default text, a resource key, and the "tmc-am-common"
 * resource project. The class has no fields, so instances share no state, and the methods can be
 * called in any order. Messages that contain %s are returned as templates for the caller to fill,
 * except the three getters that take a bill number and format it themselves.
 */
package kd.tmc.am.common.resource;

import kd.bos.dataentity.resource.ResManager;
import kd.sdk.annotation.SdkDeprecated;

/**
 * Stateless holder of message getters, so a caller can create an instance wherever a message is
 * needed. Each key must stay unique within "tmc-am-common", because the key, not the Chinese
 * default, selects the translated text.
 */
public class AmBizResource {

    /**
     * Returns a template with one %s for the account's current status. The caller must apply
     * String.format itself, or the placeholder shows up literally.
     */
    public String getUncloseacctStatuserror() {
        // "当前银行账户是“%s”状态，不能进行销户。"
        return ResManager.loadKDString("当前银行账户是“%s”状态，不能进行销户。", "AmBizResource_2", "tmc-am-common", new Object[0]);
    }

    /**
     * Used when the sub-ledger balance is non-zero. Zero is the only balance this text treats as
     * closable.
     */
    public String getCloseacctBalanceerror() {
        // "分户账余额不为0，不允许销户。"
        return ResManager.loadKDString("分户账余额不为0，不允许销户。", "AmBizResource_5", "tmc-am-common", new Object[0]);
    }

    public String getCloseacctExistbill() {
        // "该账户已存在在途销户单据。"
        return ResManager.loadKDString("该账户已存在在途销户单据。", "AmBizResource_6", "tmc-am-common", new Object[0]);
    }

    /**
     * Message for reversing a closure on an account that is not in the closed state.
     */
    public String getCloseacctNoclose() {
        // "已销户账户才允许反销户。"
        return ResManager.loadKDString("已销户账户才允许反销户。", "AmBizResource_7", "tmc-am-common", new Object[0]);
    }

    public String getCloseacctClosedateless() {
        // "请填写销户日期。"
        return ResManager.loadKDString("请填写销户日期。", "AmBizResource_8", "tmc-am-common", new Object[0]);
    }

    /**
     * The text ends with a colon and has no placeholder, so it is a prefix: whatever follows it,
     * such as bill numbers, must be appended by the caller.
     */
    public String getCloseacctExistpbill() {
        // "当前银行账户存在在途付款单："
        return ResManager.loadKDString("当前银行账户存在在途付款单：", "AmBizResource_9", "tmc-am-common", new Object[0]);
    }
    
    /**
     * Prefix ending in a colon, like the in-transit payment prefix above; the caller appends the
     * entries after it.
     */
    public String getCloseacctExistagentpbill() {
        // "当前银行账户存在在途代发单："
        return ResManager.loadKDString("当前银行账户存在在途代发单：", "AmBizResource_10", "tmc-am-common", new Object[0]);
    }
    /**
     * Blocking follow-up to the in-transit bill prefixes: the bills must be handled first.
     */
    public String getCloseacctOpperror() {
        // "请先处理再提交销户申请。"
        return ResManager.loadKDString("请先处理再提交销户申请。", "AmBizResource_11", "tmc-am-common", new Object[0]);
    }

    /**
     * Non-blocking counterpart to the message above: it asks the user to confirm whether to submit
     * the closure request anyway.
     */
    public String getCloseacctOprerror() {
        // "请跟进处理，以免影响后续销户流程。请确认是否仍要提交销户申请"
        return ResManager.loadKDString("请跟进处理，以免影响后续销户流程。请确认是否仍要提交销户申请", "AmBizResource_12", "tmc-am-common", new Object[0]);
    }

    /**
     * Receipt-bill prefix ending in a colon; the caller supplies the list after it, as with the
     * payment prefix.
     */
    public String getCloseacctExistrbill() {
        // "当前银行账户存在在途收款单："
        return ResManager.loadKDString("当前银行账户存在在途收款单：", "AmBizResource_13", "tmc-am-common", new Object[0]);
    }

    /**
     * Used when viewing the account from an opening request and the selection is not exactly one
     * record.
     */
    public String getOpenacctShowacctMultdata() {
        // "请指定1条开户申请进行查看"
        return ResManager.loadKDString("请指定1条开户申请进行查看", "AmBizResource_14", "tmc-am-common", new Object[0]);
    }

    public String getOpenacctShowacctStatuserror() {
        // "只有完成状态的开户申请才能查看银行账户信息。"
        return ResManager.loadKDString("只有完成状态的开户申请才能查看银行账户信息。", "AmBizResource_15", "tmc-am-common", new Object[0]);
    }

    public String getOpenacctAcctnumless() {
        // "请填写银行账号。"
        return ResManager.loadKDString("请填写银行账号。", "AmBizResource_16", "tmc-am-common", new Object[0]);
    }

    public String getOpenacctNameless() {
        // "请填写账户简称。"
        return ResManager.loadKDString("请填写账户简称。", "AmBizResource_17", "tmc-am-common", new Object[0]);
    }

    public String getOpenacctOpendateless() {
        // "请填写开户日期。"
        return ResManager.loadKDString("请填写开户日期。", "AmBizResource_18", "tmc-am-common", new Object[0]);
    }

    public String getOpenacctManagerless() {
        // "请填写账户管理人。"
        return ResManager.loadKDString("请填写账户管理人。", "AmBizResource_19", "tmc-am-common", new Object[0]);
    }

    public String getOpenacctManagecurrless() {
        // "请填写账户管理币种。"
        return ResManager.loadKDString("请填写账户管理币种。", "AmBizResource_20", "tmc-am-common", new Object[0]);
    }

    /**
     * Pairs with the check below: the closing date must lie between the opening date and today,
     * inclusive.
     */
    public String getClosedateError() {
        // "销户日期不能晚于当前日期。"
        return ResManager.loadKDString("销户日期不能晚于当前日期。", "AmBizResource_21", "tmc-am-common", new Object[0]);
    }

    public String getClosedateBeforopendate() {
        // "销户日期不能早于开户日期。"
        return ResManager.loadKDString("销户日期不能早于开户日期。", "AmBizResource_22", "tmc-am-common", new Object[0]);
    }

    /**
     * Save-time duplicate check on the account number. getExistRepeatNumber covers the in-transit
     * request case instead.
     */
    public String getOpenacctRepeatacct() {
        // "保存失败，已存在相同账号的银行账户记录。"
        return ResManager.loadKDString("保存失败，已存在相同账号的银行账户记录。", "AmBizResource_23", "tmc-am-common", new Object[0]);
    }

    public String getOpendateError() {
        // "开户日期不能晚于当前日期。"
        return ResManager.loadKDString("开户日期不能晚于当前日期。", "AmBizResource_24", "tmc-am-common", new Object[0]);
    }

    public String getOpenacctBotpError() {
        // "单据转换失败"
        return ResManager.loadKDString("单据转换失败", "AmBizResource_25", "tmc-am-common", new Object[0]);
    }

    /**
     * Template with one %s for the account number already marked as the default receiving account.
     */
    public String getMultiinacctError() {
        // "不允许设置多个默认收款户，当前资金组织的银行账号“%s”已设置为默认收款户。"
        return ResManager.loadKDString("不允许设置多个默认收款户，当前资金组织的银行账号“%s”已设置为默认收款户。", "AmBizResource_26", "tmc-am-common", new Object[0]);
    }

    /**
     * Returns a constant instead of a resource lookup, so the result is the same whatever the
     * language.
     */
    public String getMultiinacctFootError() {
        return "";
    }

    /**
     * Template with one %s for the account number already marked as the default paying account.
     */
    public String getMultioutacctError() {
        // "不允许设置多个默认付款户，当前资金组织的银行账号“%s”已设置为默认付款户。"
        return ResManager.loadKDString("不允许设置多个默认付款户，当前资金组织的银行账号“%s”已设置为默认付款户。", "AmBizResource_28", "tmc-am-common", new Object[0]);
    }

    /**
     * Same constant-return pattern as the receiving-account footer.
     */
    public String getMultioutacctFootError() {
        return "";
    }

    public String getAddforbiddenError() {
        // "企业不能直接新增内部金融机构的账户。"
        return ResManager.loadKDString("企业不能直接新增内部金融机构的账户。", "AmBizResource_30", "tmc-am-common", new Object[0]);
    }

    /**
     * Its rule mirrors getErrorUndIrectopen: a system parameter makes the opening-request flow
     * mandatory, so accounts created through that flow cannot be deleted directly.
     */
    public String getDeleteOrgError() {
        // "根据系统参数设定，所指定的申请公司的银行账户是通过开户申请流程新增的，不能删除。"
        return ResManager.loadKDString("根据系统参数设定，所指定的申请公司的银行账户是通过开户申请流程新增的，不能删除。", "AmBizResource_31", "tmc-am-common", new Object[0]);
    }

    /**
     * Related to getCloseByProcError, but here closing must go through the closure flow, and such
     * closures cannot be reversed.
     */
    public String getUncloseOrgError() {
        // "根据系统参数设置，所指定的申请公司的银行账户必须通过销户流程注销，经过销户流程注销的银行账户不支持反销户。"
        return ResManager.loadKDString("根据系统参数设置，所指定的申请公司的银行账户必须通过销户流程注销，经过销户流程注销的银行账户不支持反销户。", "AmBizResource_32", "tmc-am-common", new Object[0]);
    }

    public String getDeleteAcctError() {
        // "当前账户为内部账户，不能直接删除。如需删除，请在内部金融管理应用中处理。"
        return ResManager.loadKDString("当前账户为内部账户，不能直接删除。如需删除，请在内部金融管理应用中处理。", "AmBizResource_33", "tmc-am-common", new Object[0]);
    }

    public String getCloseAcctError() {
        // "当前账户为内部账户，目前暂不提供销户功能。"
        return ResManager.loadKDString("当前账户为内部账户，目前暂不提供销户功能。", "AmBizResource_34", "tmc-am-common", new Object[0]);
    }

    public String getErrorUndIrectopen() {
        // "系统参数设定要求新增申请公司的银行账户必须通过开户申请流程。"
        return ResManager.loadKDString("系统参数设定要求新增申请公司的银行账户必须通过开户申请流程。", "AmBizResource_35", "tmc-am-common", new Object[0]);
    }

    /**
     * Inverse of getErrorUndIrectopen: it rejects an opening request for an applicant company
     * whose accounts are set up without the request flow.
     */
    public String getErrorDirecTopen() {
        // "根据系统参数设定，所指定的申请公司的银行账户不是通过开户申请流程新增，因此不能创建开户申请。"
        return ResManager.loadKDString("根据系统参数设定，所指定的申请公司的银行账户不是通过开户申请流程新增，因此不能创建开户申请。", "AmBizResource_36", "tmc-am-common", new Object[0]);
    }

    public String getErrorBebankinter() {
        // "所选金融机构在银企平台没有对应的前置机,请重新选择！"
        return ResManager.loadKDString("所选金融机构在银企平台没有对应的前置机,请重新选择！", "AmBizResource_37", "tmc-am-common", new Object[0]);
    }

    public String getErrorFinorgnull() {
        // "请填写开户行！"
        return ResManager.loadKDString("请填写开户行！", "AmBizResource_38", "tmc-am-common", new Object[0]);
    }

    /**
     * The text ends with an opening quotation mark and no closing one, so it is a head piece: the
     * caller puts the bank name after it and then uses getErrorResFoot.
     */
    public String getErrorResHead() {
        // "所选行名行号名称“"
        return ResManager.loadKDString("所选行名行号名称“", "AmBizResource_39", "tmc-am-common", new Object[0]);
    }

    /**
     * Tail piece for getErrorResHead. It has no placeholder and is loaded under its own key.
     */
    public String getErrorResFoot() {
        // "无法自动创建为合作金融机构，请联系管理员先将该银行维护为“合作金融机构”，再进行操作。"
        return ResManager.loadKDString("无法自动创建为合作金融机构，请联系管理员先将该银行维护为“合作金融机构”，再进行操作。", "AmBizResource_40", "tmc-am-common", new Object[0]);
    }

    public String getSuccessCloseacct() {
        // "销户成功。"
        return ResManager.loadKDString("销户成功。", "AmBizResource_41", "tmc-am-common", new Object[0]);
    }

    /**
     * Blocking form of the cashier-journal balance check. getTipCasamt is the warning-only form
     * with the same condition.
     */
    public String getErrorCsaamt() {
        // "当前银行账户的出纳日记账余额不为零，请处理后再销户。"
        return ResManager.loadKDString("当前银行账户的出纳日记账余额不为零，请处理后再销户。", "AmBizResource_42", "tmc-am-common", new Object[0]);
    }

    public String getTipCasamt() {
        // "当前银行账户的出纳日记账余额不为零，请跟进处理。"
        return ResManager.loadKDString("当前银行账户的出纳日记账余额不为零，请跟进处理。", "AmBizResource_43", "tmc-am-common", new Object[0]);
    }

    /**
     * Blocking form of the unmatched journal and statement check. getTipCascheck is its
     * warning-only counterpart.
     */
    public String getErrorCascheck() {
        // "当前银行账户日记账和对账单存在未勾对数据，请处理后再销户。"
        return ResManager.loadKDString("当前银行账户日记账和对账单存在未勾对数据，请处理后再销户。", "AmBizResource_44", "tmc-am-common", new Object[0]);
    }

    public String getTipCascheck() {
        // "当前银行账户日记账和对账单存在未勾对数据，请跟进处理。"
        return ResManager.loadKDString("当前银行账户日记账和对账单存在未勾对数据，请跟进处理。", "AmBizResource_45", "tmc-am-common", new Object[0]);
    }

    public String getErrorAreacode() {
        // "请先在合作金融机构维护省市信息。"
        return ResManager.loadKDString("请先在合作金融机构维护省市信息。", "AmBizResource_46", "tmc-am-common", new Object[0]);
    }

    public String getErrorMissfinorg() {
        // "请先选择开户行。"
        return ResManager.loadKDString("请先选择开户行。", "AmBizResource_47", "tmc-am-common", new Object[0]);
    }

    public String getErrorPrintClone() {
        // "克隆属性出错。"
        return ResManager.loadKDString("克隆属性出错。", "AmBizResource_48", "tmc-am-common", new Object[0]);
    }

    @SdkDeprecated
    public String getTipDatalose() {
        // "您所查询的数据不存在，请检查后再进行操作。"
        return ResManager.loadKDString("您所查询的数据不存在，请检查后再进行操作。", "AmBizResource_49", "tmc-am-common", new Object[0]);
    }

    public String getErrorBankInterface() {
        // "开通银行接口，银企接口不能为空。"
        return ResManager.loadKDString("开通银行接口，银企接口不能为空。", "AmBizResource_50", "tmc-am-common", new Object[0]);
    }
    
    /**
     * Its key, AmBizResource_74, is the highest in the AmBiz sequence even though the method sits
     * here. What matters is that the key is unique, not where it falls in order.
     */
    public String getErrorBankFunc() {
        // "“开通银行接口”为“是”时，“银企功能”不能为空。"
        return ResManager.loadKDString("“开通银行接口”为“是”时，“银企功能”不能为空。", "AmBizResource_74", "tmc-am-common", new Object[0]);
    }

    public String getErrorSameacct() {
        // "请选择相同母账户。"
        return ResManager.loadKDString("请选择相同母账户。", "AmBizResource_51", "tmc-am-common", new Object[0]);
    }

    public String getErrorBebankLose() {
        // "请先在合作金融机构维护行名行号信息。"
        return ResManager.loadKDString("请先在合作金融机构维护行名行号信息。", "AmBizResource_52", "tmc-am-common", new Object[0]);
    }

    /**
     * Template with one %s for the name of the opening bank that lacks province and city data.
     */
    public String getFinOrgError() {
        //银行账户开通了银企接口，但开户行【%s】缺少省份城市信息，请先完善“合作金融机构”基础资料。
        return ResManager.loadKDString("银行账户开通了银企接口，但开户行【%s】缺少省份城市信息，请先完善“合作金融机构”基础资料。",
                "AmBizResource_53", "tmc-am-common", new Object[0]);
    }
    
    public String getCloseByProcError() {
        //根据系统参数设定，所指定的申请公司的银行账户不能通过销户流程销户。
        return ResManager.loadKDString("根据系统参数设定，所指定的申请公司的银行账户不能通过销户流程销户。",
                "AmBizResource_54", "tmc-am-common", new Object[0]);
    }
    
    public String getImportBillError() {
        //只允许导入暂存的单据。
        return ResManager.loadKDString("只允许导入暂存的单据。",
                "AmBizResource_55", "tmc-am-common", new Object[0]);
    }
    
    public String getDeftCurrError() {
        //默认币种必须从币种中选择。
        return ResManager.loadKDString("默认币种必须从币种中选择。",
                "AmBizResource_56", "tmc-am-common", new Object[0]);
    }
    
    public String getCurrOutStripError() {
        //币种超出最大限度，请重新选择。
        return ResManager.loadKDString("币种超出最大限度，请重新选择。",
                "AmBizResource_57", "tmc-am-common", new Object[0]);
    }
    
    /**
     * Template with one %s for the status. The %s in the freeze and unfreeze texts is not wrapped
     * in quotation marks, unlike the closure status message.
     */
    public String getFreezeAcctStatusError() {
        //当前银行账户是%s状态，不能进行冻结处理。
        return ResManager.loadKDString("当前银行账户是%s状态，不能进行冻结处理。",
            "AmBizResource_58", "tmc-am-common", new Object[0]);
    }
    
    public String getUnFreezeAcctStatusError() {
        //当前银行账户是%s状态，不能进行解冻处理。
        return ResManager.loadKDString("当前银行账户是%s状态，不能进行解冻处理。",
            "AmBizResource_59", "tmc-am-common", new Object[0]);
    }
    
    public String getCheckSettleCenter() {
        //请在内部金融管理的结算中心配置中开启对应的结算中心。
        return ResManager.loadKDString("请在内部金融管理的结算中心配置中开启对应的结算中心。",
            "AmBizResource_60", "tmc-am-common", new Object[0]);
    }
    
    public String getInnerAcctForbidUnClose() {
        //当前账户为内部账户，请在内部金融操作反销户。
        return ResManager.loadKDString("当前账户为内部账户，请在内部金融操作反销户。",
            "AmBizResource_61", "tmc-am-common", new Object[0]);
    }
    
    /**
     * Internal accounts accept only one currency; compare getCurrOutStripError, which covers the
     * general upper limit.
     */
    public String getContMultipleSelectCurrency() {
        //内部账户不支持多币种。
        return ResManager.loadKDString("内部账户不支持多币种。",
            "AmBizResource_62", "tmc-am-common", new Object[0]);
    }
    
    /**
     * Blocks freezing for settlement-center internal accounts. getUnAllowUnFreeze is the matching
     * unfreeze message.
     */
    public String getUnAllowFreeze() {
        //结算中心内部账户不能冻结。
        return ResManager.loadKDString("结算中心内部账户不能冻结。",
            "AmBizResource_63", "tmc-am-common", new Object[0]);
    }
    
    /**
     * The assign-related denials below all share one rule: an organization that only has use
     * rights on an assigned account cannot freeze, unfreeze, assign or close it.
     */
    public String getUnAllowFreezeAssign() {
        //使用权组织无权限对分配的账户做冻结操作。
        return ResManager.loadKDString("使用权组织无权限对分配的账户做冻结操作。",
            "AmBizResource_64", "tmc-am-common", new Object[0]);
    }
    
    public String getUnAllowUnFreezeAssign() {
        //使用权组织无权限对分配的账户做解冻操作。
        return ResManager.loadKDString("使用权组织无权限对分配的账户做解冻操作。",
            "AmBizResource_65", "tmc-am-common", new Object[0]);
    }
    
    public String getUnAllowAssign() {
        //使用权组织无权限对分配的账户做分配操作。
        return ResManager.loadKDString("使用权组织无权限对分配的账户做分配操作。",
            "AmBizResource_66", "tmc-am-common", new Object[0]);
    }
    
    public String getUnAllowCloseAssign() {
        //使用权组织无权限对分配的账户做销户操作。
        return ResManager.loadKDString("使用权组织无权限对分配的账户做销户操作。",
            "AmBizResource_67", "tmc-am-common", new Object[0]);
    }
    
    /**
     * Formats the loaded template with billNo. If billNo is null, String.format prints "null" in
     * place of the %s.
     */
    public String getExistDefaultPay(String billNo){
        // 当前资金组织已存在在途的默认付款户开户申请%s。
        return String.format(ResManager.loadKDString("当前资金组织已存在在途的默认付款户开户申请%s。", "AmBizResource_68", "tmc-am-common", new Object[0]), billNo);
    }
    /**
     * Same formatting as getExistDefaultPay, with the receiving-account template.
     */
    public String getExistDefaultRec(String billNo){
        // 当前资金组织已存在在途的默认收款户开户申请%s。
        return String.format(ResManager.loadKDString("当前资金组织已存在在途的默认收款户开户申请%s。", "AmBizResource_69", "tmc-am-common", new Object[0]), billNo);
    }
    
    /**
     * Formats with billNo for a duplicate number found on an in-transit opening request, not on a
     * saved account.
     */
    public String getExistRepeatNumber(String billNo){
        // 已存在相同账号的在途开户申请%s。
        return String.format(ResManager.loadKDString("已存在相同账号的在途开户申请%s。", "AmBizResource_70", "tmc-am-common", new Object[0]), billNo);
    }
    
    /**
     * Wraps the lookup in String.format with no arguments. The default text has no format
     * specifiers, so the loaded text comes back as is.
     */
    public String getClearingHouseAssign() {
        //内部账户不支持分配使用，请另开内部账户使用。 
        return String.format(ResManager.loadKDString("内部账户不支持分配使用，请另开内部账户使用。", 
                "AmBizResource_71", "tmc-am-common", new Object[0]));
    }
    
    /**
     * Also formatted with no arguments. It checks the planned closing date against the opening
     * date, whereas getClosedateBeforopendate checks the actual closing date.
     */
    public String getCloseDatefVal() {
        //预计销户日期不能早于开户日期。 
        return String.format(ResManager.loadKDString("预计销户日期不能早于开户日期。", 
                "AmBizResource_72", "tmc-am-common", new Object[0]));
    }
    
    public String getUnAllowUnFreeze() {
        //结算中心内部账户不能解冻。
        return ResManager.loadKDString("结算中心内部账户不能解冻。",
            "AmBizResource_73", "tmc-am-common", new Object[0]);
    }
    
    /**
     * Its key comes from the BankAcctBizResource series but is loaded from the same
     * "tmc-am-common" project.
     */
    public String getExistBasicAcctUnClose(){
        // 该申请公司已经存在基本户，不能反销户。
        return ResManager.loadKDString("该申请公司已经存在基本户，不能反销户。",
                "BankAcctBizResource_17", "tmc-am-common", new Object[0]);
    }
    
    /**
     * The account number goes in through loadKDString's argument array, not through String.format
     * as in getExistDefaultPay, so what fills the %s depends on how loadKDString uses its
     * arguments.
     */
    public String getExistElecPaymentAcctUnClose(String bankAcctNum){
        // 银行账户“%s”已关联了非销户状态或在途开户申请的数币账户，请确认。
        return ResManager.loadKDString("银行账户“%s”已关联了非销户状态或在途开户申请的数币账户，请确认。",
                "BankAcctBizResource_20", "tmc-am-common", new Object[]{bankAcctNum});
    }

    /**
     * Uses an XKAM-style key. A currency row that still has proxy or direct-link account entries
     * cannot be deleted.
     */
    public String getUnDeleteCurrency() {
        //该币种存在代理/直联账号，请先删除代理/直联账号信息。
        return ResManager.loadKDString("该币种存在代理/直联账号，请先删除代理/直联账号信息。",
                "XKAM-C-344633", "tmc-am-common", new Object[0]);
    }
    
    /**
     * Form-level check, applied when the enabled bank functions include proxy query. The query
     * account and the payment account may not both be blank.
     */
    public String getMustInputProxyEntry() {
        //开通银行功能包含“代理查询”功能，代理/直联查询账号、直联付款账号不能同时为空 。
        return ResManager.loadKDString("开通银行功能包含“代理查询”功能，代理/直联查询账号、直联付款账号不能同时为空 。",
                "XKAM-C-625577", "tmc-am-common", new Object[0]);
    }
    
    /**
     * Row-level counterpart to the check above: it applies only when the row's currency is filled
     * in.
     */
    public String getMustInputProxyRowInfo() {
        //币种不为空时，代理/直联查询账号和直联付款账户不能同时为空。
        return ResManager.loadKDString("币种不为空时，代理/直联查询账号和直联付款账户不能同时为空。",
                "XKAM-C-772615", "tmc-am-common", new Object[0]);
    }
}
