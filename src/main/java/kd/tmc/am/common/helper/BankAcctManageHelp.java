/*
 * Decides whether bank accounts may have their managing organization transferred or be closed,
 * returning messages rather than throwing. changeManegeCheck runs three checks per account in a
 * fixed order: no referencing documents dated on or after the owning company's current cashier
 * period start (checkRef), a zero balance in every currency (isZeroBalance), and a target period
 * that is not earlier than the source period (comparePeriod). The cashier initialization record
 * (cas_cashmgtinit) of an organization, through its currentperiod.begindate, is the shared cutoff
 * used by both checkRef and comparePeriod. bankAcctCloseCheck instead reads company-level
 * parameters and runs only the document checks the parameter list enables.
 */
package kd.tmc.am.common.helper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.am.common.resource.AmBizResource;
import kd.tmc.fbp.common.helper.CasBusinessHelper;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * @Description 银行账户管理权转让辅助类
 */
public class BankAcctManageHelp {

    /**
     *
     * @param ids 银行账户ids
     * @param org 目标管理组织
     * @return 账户id与错误信息，参数为空时返回null
     */
    public static Map<Long, String> changeManegeCheck(List<Long> ids, DynamicObject org) {
        // Keyed by account id; only accounts that fail a check get an entry, so an empty map means
        // every loaded account may be transferred.
        Map<Long, String> returnMap = new HashMap<>(6);
        //业务流程：判断 目标账户 的组织期间是小于 原始账户的组织期间 （除外新增账户）
        // 判断目标账户是否已经在其他单据中已经拿去引用，如不是新账户，如已经再其他业务单据中引用，则判断是否引用期间小于目标管理期间,若引用期间大于目标账户期间，报错
        if (org != null && ids != null && ids.size() != 0) {
            // 2.当前原始组织不能出现单据引用的情况
            Map<Object, DynamicObject> dynamicObjects = BusinessDataServiceHelper.loadFromCache("am_accountbank","company,currency,number", new QFilter("id", "in",ids).toArray());

            // Ids with no matching account record are simply absent from the loaded map and
            // therefore never reported.
            for (DynamicObject acct : dynamicObjects.values()) {
                // Each failing check ends with continue, so an account gets at most one message,
                // the first failing check in the order reference, balance, period.
                if (!checkRef(acct)) {
                    String msgA = ResManager.loadKDString("当前银行账户%s存在引用单据，不能进行管理权转让", "BankAcctManageHelp_0", "tmc-am-common", acct.getString("number"));
                    returnMap.put(acct.getLong("id"), msgA);
                    continue;
                }
                //业务流程：引用期间小于当前管理期间，判断余额是否为零，若不为零，报错
                if (!isZeroBalance(acct)) {
                    String msgB = ResManager.loadKDString("当前银行账户%s日记余额不为零，不能进行管理权转让", "BankAcctManageHelp_1", "tmc-am-common", acct.getString("number"));
                    returnMap.put(acct.getLong("id"), msgB);
                    continue;
                }
                //业务规则：新老账户比较期间
                String msg = comparePeriod(acct.getDynamicObject("company"), org, acct.getString("number"));
                if (EmptyUtil.isNotEmpty(msg)) {
                    returnMap.put(acct.getLong("id"), msg);
                    continue;
                }
            }
            return returnMap;
        } else {
            // Null signals missing input (no target organization or no ids), which callers can
            // tell apart from an empty map meaning all accounts passed.
            return null;
        }
    }

    /**
     * 判断银行账户是否可关闭
     *
     * @param bankAcct 银行账户
     * @return 不可关闭的提示信息列表
     */
    public static List<String> bankAcctCloseCheck(DynamicObject bankAcct) {

        // With no company there are no parameters to read, so an empty list is returned and
        // closing is not blocked.
        DynamicObject company = bankAcct.getDynamicObject("company");
        List<String> errorMsgList = new ArrayList<>(5);
        if (company != null) {
            // When the per-company switch is off, every check is skipped and the list stays empty.
            boolean isNeedCheck = AmParameterHelper.getAppBoolParameter(company.getLong("id"), "bankacctclosectrl");

            if (isNeedCheck) {
                // Items are matched with indexOf on comma-wrapped keys, so each item in the
                // parameter value must be surrounded by commas, first and last included:
                // ",pay,rec," enables the pay and rec checks, while "pay,rec" enables neither.
                String checkBillList = AmParameterHelper.getAppStringParameter(company.getLong("id"), "bankacctclosectrlitem");
                long bankAcctId = bankAcct.getLong("id");
                // 设置提示文本（参数设置的信息）
                AmBizResource amBizResource = new AmBizResource();

                if (!EmptyUtil.isEmpty(checkBillList)) {
                    // 1.付款单
                    if (checkBillList.indexOf(",pay,") > -1) {
                        Map<Object, DynamicObject> payBill = BankAcctHelper.loadRelBill("cas_paybill", bankAcctId);
                        if (!CollectionUtils.isEmpty(payBill)) {
                            StringBuilder billNumStr = new StringBuilder();
                            for (Map.Entry<Object, DynamicObject> bill : payBill.entrySet()) {
                                billNumStr.append(bill.getValue().get("billno")).append(',');
                            }
                            // Drops the trailing comma; billnos B1 and B2 build "B1,B2," and
                            // become "B1,B2". The map is non-empty here, so the length is at least
                            // one.
                            String billNums = billNumStr.substring(0, billNumStr.length() - 1);
                            // The message is prefix, the joined bill numbers, then suffix; the
                            // receipt branch builds the same shape by plain concatenation with a
                            // different suffix resource.
                            errorMsgList.add(String.format(amBizResource.getCloseacctExistpbill() + "%s" + amBizResource.getCloseacctOpperror(), billNums));
                        }
                    } //2.收款单
                    if (checkBillList.indexOf(",rec,") > -1) {
                        Map<Object, DynamicObject> recBill = BankAcctHelper.loadRelBill("cas_recbill", bankAcctId);
                        if (!CollectionUtils.isEmpty(recBill)) {
                            StringBuilder billNumStr = new StringBuilder();
                            for (Map.Entry<Object, DynamicObject> bill : recBill.entrySet()) {
                                billNumStr.append(bill.getValue().get("billno")).append(',');
                            }
                            String billNums = billNumStr.substring(0, billNumStr.length() - 1);
                            errorMsgList.add(amBizResource.getCloseacctExistrbill() + billNums + amBizResource.getCloseacctOprerror());
                        }
                    } //3.代付申请单
                    if (checkBillList.indexOf(",agent,") > -1) {
                        Map<Object, DynamicObject> agentPayBills = BankAcctHelper.loadRelBill("cas_agentpaybill", bankAcctId);
                        if (!CollectionUtils.isEmpty(agentPayBills)) {
                            StringBuilder billNumStr = new StringBuilder();
                            for (Map.Entry<Object, DynamicObject> bill : agentPayBills.entrySet()) {
                                billNumStr.append(bill.getValue().get("billno")).append(',');
                            }
                            String billNums = billNumStr.substring(0, billNumStr.length() - 1);
                            errorMsgList.add(String.format(amBizResource.getCloseacctExistagentpbill() + "%s" + amBizResource.getCloseacctOpperror(), billNums));
                        }
                    } // 4. 存在期初参数，且账户有期初金额
                    if (checkBillList.indexOf(",cashmgtinit,") > -1) {
                        // Opening-balance check applies only when the company has a cashier
                        // initialization with a standard currency set.
                        QFilter[] filters = new QFilter[]{new QFilter("org", "=", bankAcct.getDynamicObject("company").getLong("id"))};
                        DynamicObject cashMgtInit = BusinessDataServiceHelper.loadSingleFromCache("cas_cashmgtinit", "id,startperiod,standardcurrency.id", filters);
                        if (cashMgtInit != null && cashMgtInit.getDynamicObject("standardcurrency") != null) {
                            DynamicObjectCollection currencys = bankAcct.getDynamicObjectCollection("currency");
                            if (null != currencys) {
                                // Each account currency is a multi-basedata row whose actual
                                // currency sits under fbasedataid.
                                for (DynamicObject currency : currencys) {
                                    BigDecimal balance = CasBusinessHelper.getBalanceFormCas(bankAcct.getDynamicObject("company").getLong("id"),
                                            bankAcctId, currency.getDynamicObject("fbasedataid").getLong("id"));
                                    if (balance.compareTo(BigDecimal.ZERO) != 0) {
                                        errorMsgList.add(amBizResource.getTipCasamt());
                                        // One non-zero currency is enough; the loop stops so the
                                        // tip is added once even if several currencies carry
                                        // balances.
                                        break;
                                    }
                                }
                            }
                        }
                    } // 5. 日记账存在未对账数据
                    if (checkBillList.indexOf(",journalcheck,") > -1) {
                        // A false result means the journal still has unreconciled data, which
                        // blocks closing.
                        boolean journalIsCheck = CasBusinessHelper.journalIsCheck(bankAcct);
                        if (!journalIsCheck) {
                            errorMsgList.add(amBizResource.getTipCascheck());
                        }
                    }
                }
            }
        }
        // An empty list means the account may be closed, either because all enabled checks passed
        // or because no check was enabled.
        return errorMsgList;
    }

    /**
     * 判断目标账户是否已经在其他单据中进行引用
     *
     * @param acct 银行账户
     * @return 是否可以继续往下进行
     */
    private static boolean checkRef(DynamicObject acct) {
        // References are judged against the cashier period of the account's own company, not the
        // target organization.
        QFilter[] filters = new QFilter[]{new QFilter("org", "=", acct.getDynamicObject("company").getLong("id"))};
        DynamicObject dynamicObject = BusinessDataServiceHelper.loadSingleFromCache("cas_cashmgtinit", filters);
        // A company without cashier initialization, or without a current period, has no cutoff
        // date, so the account is treated as unreferenced.
        if (dynamicObject == null) {
            return true;
        }
        DynamicObject currentPeriod = dynamicObject.getDynamicObject("currentperiod");

        if (currentPeriod == null) {
            return true;
        }
        // Only documents dated on or after this start count; older documents belong to closed
        // periods and do not block the transfer.
        Date startDate = currentPeriod.getDate("begindate");

        // Document types keep their date in different fields, so one cutoff filter is built per
        // date field.
        QFilter bizDateFilter = new QFilter("bizdate", ">=", startDate);
        QFilter bookDateFilter = new QFilter("bookdate", ">=", startDate);
        QFilter transDateFilter = new QFilter("transbilldate", ">=", startDate);

        QFilter payerAcctBankFilter = new QFilter("payeracctbank", "=", acct.getLong("id"));
        QFilter accountBankFilter = new QFilter("accountbank", "=", acct.getLong("id"));
        QFilter upOrDownFilter = new QFilter("accountbank", "=", acct.getLong("id"));

        QFilter upOrDownFilterSub = new QFilter("entrys.subacct", "=", acct.getLong("id"));

        // A foreign exchange bill references the account if it appears as buying, selling or
        // commission account.
        QFilter exchangeFilter = new QFilter("buyingaccount", "=", acct.getLong("id"))
                .or("sellingaccount", "=", acct.getLong("id"))
                .or("paycommissionaccount", "=", acct.getLong("id"));
        // 1.收款单（单据日期、银行账户）
        boolean casRec = QueryServiceHelper.exists("cas_recbill", new QFilter[]{bizDateFilter, accountBankFilter});
        // Each query returns false at its first hit, so later, possibly costlier queries run only
        // while nothing has been found.
        if (casRec) {
            return false;
        }
        // 2.付款单（单据日期、付款银行账户）
        boolean casPay = QueryServiceHelper.exists("cas_paybill", new QFilter[]{bizDateFilter, payerAcctBankFilter});
        if (casPay) {
            return false;
        }
        // 3.代付申请单（单据日期、付款账户）
        boolean agentPay = QueryServiceHelper.exists("cas_agentpaybill", new QFilter[]{bizDateFilter, payerAcctBankFilter});
        if (agentPay) {
            return false;
        }
        // 4.银行日记账（记账日期、银行账户）
        boolean bankJournal = QueryServiceHelper.exists("cas_bankjournal", new QFilter[]{bookDateFilter, accountBankFilter});
        if (bankJournal) {
            return false;
        }
        // 5.外汇交易单（单据日期、买入账户、卖出账户、手续费账户）
        boolean exchangeBill = QueryServiceHelper.exists("cas_exchangebill", new QFilter[]{bizDateFilter, exchangeFilter});
        if (exchangeBill) {
            return false;
        }
        // 6.上划单（单据日期、本方账户或子账户）
        boolean upBill = QueryServiceHelper.exists("fca_transupbill", new QFilter[]{transDateFilter, upOrDownFilter});
        if (upBill) {
            return false;
        }
        // Transfer bills may hold the account as a sub-account on an entry row instead of the
        // header, so the entry field is queried separately.
        boolean upBill1 = QueryServiceHelper.exists("fca_transupbill", new QFilter[]{transDateFilter, upOrDownFilterSub});
        if (upBill1) {
            return false;
        }
        // 7.下拨单（单据日期、本方账户或子账户）
        boolean downBill = QueryServiceHelper.exists("fca_transdownbill", new QFilter[]{transDateFilter, upOrDownFilter});
        if (downBill) {
            return false;
        }
        boolean downBill1 = QueryServiceHelper.exists("fca_transdownbill", new QFilter[]{transDateFilter, upOrDownFilterSub});
        if (downBill1) {
            return false;
        }
        // 8.银行对账单（交易日期、银行账户）
        boolean bankStatement = QueryServiceHelper.exists("cas_bankstatement", new QFilter[]{bizDateFilter, accountBankFilter});
        if (bankStatement) {
            return false;
        }
        // 9.电子对账单-交易明细（交易日期、银行账号）
        boolean transDetail = QueryServiceHelper.exists("bei_transdetail", new QFilter[]{bizDateFilter, accountBankFilter});
        if (transDetail) {
            return false;
        }
        // 10.电子回单(交易日期、银行账号)
        boolean elecreceipt = QueryServiceHelper.exists("bei_elecreceipt", new QFilter[]{bizDateFilter, accountBankFilter});
        if (elecreceipt) {
            return false;
        }
        // 11.交易处理单（单据日期、付款银行账户）
        boolean ifmPay = QueryServiceHelper.exists("ifm_transhandlebill", new QFilter[]{bizDateFilter, payerAcctBankFilter});
        if (ifmPay) {
            return false;
        }
        // 12.内部账户（关联银行账户）
        QFilter filter = new QFilter("relationacc.fbasedataid.id", "in", acct.getLong("id"));
        boolean exists = QueryServiceHelper.exists("ifm_inneracct", new QFilter[]{filter});
        if (exists) {
            return false;
        }
        // True means no referencing document was found in any of the listed types.
        return true;
    }
    /**
     * 判断银行账户余额是否为零
     *
     * @param acct 银行账号
     * @return 是否可以继续往下进行
     */
    private static boolean isZeroBalance(DynamicObject acct) {
        // A null currency collection is treated as zero balance, so such accounts pass.
        DynamicObjectCollection currencys = acct.getDynamicObjectCollection("currency");  //币种
        if (null != currencys) {
            for (int i = 0; i < currencys.size(); i++) {
                DynamicObject currency = currencys.get(i);
                // Each currency's balance is looked up for the company and account; any non-zero
                // one fails the check immediately.
                BigDecimal balance = CasBusinessHelper.getBalance(acct.getDynamicObject("company").getLong("id"), acct.getLong("id"), currency.getDynamicObject("fbasedataid").getLong("id"));
                // compareTo ignores scale, so a balance of 0.00 counts as zero, whereas equals
                // against ZERO would treat it as non-zero.
                if (balance.compareTo(BigDecimal.ZERO) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 比较账户所在组织的期间大小
     *
     * @param orgBefore 之前的组织
     * @param orgAfter  新的组织
     * @param acctNumber 银行账号
     * @return 结果
     */
    public static String comparePeriod(DynamicObject orgBefore, DynamicObject orgAfter, String acctNumber) {
        // An empty message means the period check passed; callers only test for non-empty text.
        String msg = "";

        // Without a source organization there is nothing to compare, so the check passes.
        if (orgBefore == null) {
            return msg;
        }

        QFilter[] filtersB = new QFilter[]{new QFilter("org", "=", orgBefore.getLong("id"))};
        //此处目标管理组织为本次新的组织
        QFilter[] filtersA = new QFilter[]{new QFilter("org", "=", orgAfter.getLong("id"))};

        DynamicObject dynamicObjectB = BusinessDataServiceHelper.loadSingleFromCache("cas_cashmgtinit", filtersB);
        DynamicObject dynamicObjectA = BusinessDataServiceHelper.loadSingleFromCache("cas_cashmgtinit", filtersA);

        // The source organization is checked first, so when neither organization is initialized
        // only the source message is returned.
        if (dynamicObjectB == null || dynamicObjectB.getDynamicObject("currentperiod") == null) {
            msg = ResManager.loadKDString("原管理权组织“%s”未完成出纳初始化，请处理。", "BankAcctManageHelp_4", "tmc-am-common", orgBefore.getString("name"));
            return msg;
        }
        if (dynamicObjectA == null || dynamicObjectA.getDynamicObject("currentperiod") == null) {
            msg = ResManager.loadKDString("目标管理权组织“%s”未完成出纳初始化，请处理。", "BankAcctManageHelp_3", "tmc-am-common", orgAfter.getString("name"));
            return msg;
        }

        DynamicObject currentPeriodA = dynamicObjectA.getDynamicObject("currentperiod");
        DynamicObject currentPeriodB = dynamicObjectB.getDynamicObject("currentperiod");

        Date startDateA = currentPeriodA.getDate("begindate");
        Date startDateB = currentPeriodB.getDate("begindate");
        // 目标组织当前期间早于原组织当前期间时不允许转让
        if (startDateA.before(startDateB)) {
            msg = ResManager.loadKDString("当前银行账户%s目标创建组织的当前期间小于原创建组织当前期间，不能进行管理权转让。", "BankAcctManageHelp_2", "tmc-am-common", acctNumber);
        }
        return msg;
    }


}
