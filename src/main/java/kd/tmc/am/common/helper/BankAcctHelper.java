/*
 * Static helpers that answer questions about a bank account by querying the bill entities that
 * point at it. getFilter builds the account and bill-status conditions that both loadRelBill and
 * showRelBillList use, so the loaded bills and the opened list show the same set. The two
 * isRefrenced overloads and isUse run a fixed chain of existence queries and stop at the first
 * match; isUse starts with the org-scoped isRefrenced. Other methods check basic-account
 * uniqueness, balance adjustment presence and pending transfers, and rewrite a DataSet column with
 * currency names. No state is kept between calls; each call issues its own queries.
 */
package kd.tmc.am.common.helper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.algo.Algo;
import kd.bos.algo.DataSet;
import kd.bos.algo.DataSetBuilder;
import kd.bos.algo.Field;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowFormHelper;
import kd.bos.form.ShowType;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.bos.util.Pair;
import kd.tmc.fbp.common.enums.BankAcctStatusEnum;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.helper.TmcAccountHelper;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * @Description 银行账户引用单据辅助类
 */
public class BankAcctHelper {
	
    /**
     * 获取与银行账户关联的单据
     *
     * @param billType  单据标识 cas_recbill cas_paybill cas_agentpaybill
     * @param bankAcctId
     * @return
     */
    public static Map<Object, DynamicObject> loadRelBill(String billType, Object bankAcctId) {
        // For any billType other than the three handled keys the list is empty, so the load gets
        // no conditions from here.
        List<QFilter> pFilters = getFilter(billType, bankAcctId);

        return TmcDataServiceHelper.loadFromCache(billType,
                pFilters.toArray(new QFilter[pFilters.size()]));
    }
	
    public static List<QFilter> getFilter(String billType, Object bankAcctId) {
        List<QFilter> filters = new ArrayList<>();
        // The three billstatus filters are combined with or below to form the allowed status set
        // for each bill type.
        QFilter fb = new QFilter("billstatus", "in", BillStatusEnum.SUBMIT.getValue());
        QFilter fc = new QFilter("billstatus", "in", BillStatusEnum.AUDIT.getValue());
        QFilter fe = new QFilter("billstatus", "in", BillStatusEnum.BEING.getValue());
        // Receipt bills match on accountbank with status SUBMIT or AUDIT only; payment and agent
        // payment bills match on payeracctbank and also accept BEING. Example: cas_paybill with
        // account 100 gives payeracctbank in 100 and billstatus SUBMIT or AUDIT or BEING.
        switch (billType) {
            case "cas_recbill":
                filters.add(new QFilter("accountbank", "in", bankAcctId));
                filters.add(fb.or(fc));
                break;
            case "cas_paybill":
                filters.add(new QFilter("payeracctbank", "in", bankAcctId));
                filters.add(fb.or(fc).or(fe));
                break;
            case "cas_agentpaybill":
                filters.add(new QFilter("payeracctbank", "in", bankAcctId));
                filters.add(fb.or(fc).or(fe));
                break;
            // Unknown bill types fall through and return an empty filter list.
            default:
        }
        return filters;
    }
	
    /**
     * 查询与银行账户关联的单据
     *
     * @param billType  单据标识 cas_recbill cas_paybill cas_agentpaybill
     * @param bankAcctId
     * @param formPlugin
     */
    public static void showRelBillList(String billType, Object bankAcctId, AbstractFormPlugin formPlugin) {
        List<QFilter> filter = getFilter(billType, bankAcctId);
        ListShowParameter sp = ShowFormHelper.createShowListForm(billType, false);
        sp.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        sp.getOpenStyle().setInlineStyleCss(null);
        // The form id is set to bos_list after createShowListForm, overriding whatever form that
        // call chose.
        sp.setFormId("bos_list");
        sp.setLookUp(false);
        // This uses the same filter as loadRelBill, so the list matches the bills that loadRelBill
        // returns.
        sp.getListFilterParameter().setQFilters(filter);
        sp.setCustomParam("isTrack", true); // 用来判断列表单据是否关联账户
        // The list opens in a new main tab through the caller's view, so formPlugin must already
        // have a view.
        formPlugin.getView().showForm(sp);
    }

    /**
     * 判断是否是内部账户 内部账户：有 "内部账户" 归属为内部账户
     *
     * @param bankAcct：账户
     * @return true:内部户 false:非内部户
     */
    public static boolean isInnerAcct(DynamicObject bankAcct) {
        // Only the presence of the inneracct reference decides; a null bankAcct throws
        // NullPointerException here.
        DynamicObject innerAcc = bankAcct.getDynamicObject("inneracct");
        if (innerAcc != null) {
            return true;
        }
        return false;
    }
    
    /**
     * Opens formId in the given view; a null params map or callback is skipped, so the parameter
     * keeps its defaults for those.
     */
    public static void showForm(String formId, Map<String, Object> params, CloseCallBack closeCallBack, ShowType showType,
        IFormView view) {
        FormShowParameter param = new FormShowParameter();
        param.getOpenStyle().setShowType(showType);
        param.setFormId(formId);
        if (params != null) {
            param.setCustomParams(params);
        }

        if (closeCallBack != null) {
            param.setCloseCallBack(closeCallBack);
        }
        view.showForm(param);
    }

   /**
    * 检查账户是否已被引用
    * @param accId 账户id
    * @return 是否被引用
    */
  	public static boolean isRefrenced(Object accId){
  		// Each later exists query runs only if every earlier one found nothing, so an unreferenced
  		// account costs eight queries. A receipt bill counts if the id appears in any of its three
  		// account fields.
  		QFilter recAa = new QFilter("actpayaccount", "=", accId);
  		QFilter recIa = new QFilter("inneraccount", "=", accId);
  		QFilter recAt = new QFilter("accountbank", "=", accId);
  		
  		// The three account conditions are or-joined into one filter, so a single receipt bill
  		// with the id in any field is enough.
  		boolean casRec = QueryServiceHelper.exists("cas_recbill",  new QFilter[]{recAa.or(recIa).or(recAt)});
		 if(casRec){
			 return true;
		 }
		 
		 QFilter payIa = new QFilter("inneraccount", "=", accId);
		 QFilter payPa = new QFilter("payeracctbank", "=", accId);
		 boolean casPay = QueryServiceHelper.exists("cas_paybill",  new QFilter[]{payIa.or(payPa)});
		 if(casPay){
			 return true;
		 }
		 
		 QFilter agePa = new QFilter("payeracctbank", "=", accId);
		 boolean agentPay = QueryServiceHelper.exists("cas_agentpaybill",  new QFilter[]{agePa});
		 if(agentPay){
			 return true;
		 }
		 
		 // Bank journals, bank statements, transaction details and bank balances are all matched
		 // on their accountbank field.
		 QFilter bjAb = new QFilter("accountbank", "=", accId);
		 boolean bankJournal = QueryServiceHelper.exists("cas_bankjournal",  new QFilter[]{bjAb});
		 if(bankJournal){
			 return true;
		 }
		 
		 QFilter bsAb = new QFilter("accountbank", "=", accId);
		 boolean bankStatement = QueryServiceHelper.exists("cas_bankstatement", new QFilter[]{bsAb});
		 if(bankStatement){
			 return true;
		 }
		 
		 QFilter trans = new QFilter("accountbank", "=", accId);
		 boolean transDetail = QueryServiceHelper.exists("bei_transdetail", new QFilter[]{trans});
		 if(transDetail){
			 return true;
		 }
		 
		 QFilter balance = new QFilter("accountbank", "=", accId);
		 boolean bankBalance = QueryServiceHelper.exists("bei_bankbalance", new QFilter[]{balance});
		 if(bankBalance){
			 return true;
		 }
		 
		 // Draft bills count if the id is either the bank account or the drawer account.
		 QFilter ba = new QFilter("bankaccount", "=", accId);
		 QFilter da = new QFilter("draweraccount", "=", accId);
		 boolean draftBill = QueryServiceHelper.exists("cdm_draftbillf7", new QFilter[]{ba.or(da)});
		if(draftBill){
			return true;
		}
		// False is returned only when none of the eight entity types references the id.
		return false;
	}
  	
  	/**
     * 检查银行账户在指定组织下是否被引用
     * @param accId 账户id
     * @param userOrgId 当前组织id
     * @return 账户是否已被引用
     */
  	public static boolean isRefrenced(Object accId, Object userOrgId){
  		// Same entities and order as the one-argument overload, but each query also requires the
  		// bill's organization field to equal userOrgId.
  		QFilter recAa = new QFilter("actpayaccount", "=", accId);
  		QFilter recIa = new QFilter("inneraccount", "=", accId);
  		QFilter recAt = new QFilter("accountbank", "=", accId);
  		QFilter orgFilter = new QFilter("org", "=", userOrgId);
  		
  		boolean casRec = QueryServiceHelper.exists("cas_recbill",  new QFilter[]{orgFilter.and(recAa.or(recIa).or(recAt))});
		 if(casRec){
			 return true;
		 }
		 
		 QFilter payIa = new QFilter("inneraccount", "=", accId);
		 QFilter payPa = new QFilter("payeracctbank", "=", accId);
		 QFilter payOrgFilter = new QFilter("org", "=", userOrgId);
		 boolean casPay = QueryServiceHelper.exists("cas_paybill",  new QFilter[]{payOrgFilter.and(payIa.or(payPa))});
		 if(casPay){
			 return true;
		 }
		 
		 QFilter agePa = new QFilter("payeracctbank", "=", accId);
		 QFilter agentOrgFilter = new QFilter("org", "=", userOrgId);
		 boolean agentPay = QueryServiceHelper.exists("cas_agentpaybill",  new QFilter[]{agentOrgFilter.and(agePa)});
		 if(agentPay){
			 return true;
		 }
		 
		 QFilter bjAb = new QFilter("accountbank", "=", accId);
		 QFilter bankOrgFilter = new QFilter("org", "=", userOrgId);
		 boolean bankJournal = QueryServiceHelper.exists("cas_bankjournal",  new QFilter[]{bankOrgFilter.and(bjAb)});
		 if(bankJournal){
			 return true;
		 }
		 
		 QFilter bsAb = new QFilter("accountbank", "=", accId);
		 QFilter statementOrgFilter = new QFilter("org", "=", userOrgId);
		 boolean bankStatement = QueryServiceHelper.exists("cas_bankstatement", new QFilter[]{statementOrgFilter.and(bsAb)});
		 if(bankStatement){
			 return true;
		 }
		 
		 QFilter trans = new QFilter("accountbank", "=", accId);
		 // The bei and cdm entities hold the organization in company rather than org, so userOrgId
		 // is compared with that field for these three checks.
		 QFilter transOrgFilter = new QFilter("company", "=", userOrgId);
		 boolean transDetail = QueryServiceHelper.exists("bei_transdetail", new QFilter[]{transOrgFilter.and(trans)});
		 if(transDetail){
			 return true;
		 }
		 
		 QFilter balance = new QFilter("accountbank", "=", accId);
		 QFilter balanceOrgFilter = new QFilter("company", "=", userOrgId);
		 boolean bankBalance = QueryServiceHelper.exists("bei_bankbalance", new QFilter[]{balanceOrgFilter.and(balance)});
		 if(bankBalance){
			 return true;
		 }
		 
		 QFilter ba = new QFilter("bankaccount", "=", accId);
		 QFilter da = new QFilter("draweraccount", "=", accId);
		 QFilter draftOrgFilter = new QFilter("company", "=", userOrgId);
		 boolean draftBill = QueryServiceHelper.exists("cdm_draftbillf7", new QFilter[]{draftOrgFilter.and(ba.or(da))});
		if(draftBill){
			return true;
		}
		return false;
	}

    /**
     * 检查账户在指定组织下是否已被引用或被单据使用
     *
     * @param accId  账户
     * @param useOrgId 组织id
     * @return 是否已被引用
     */
    public static boolean isUse(Object accId, Object useOrgId) {
        // 1. 单据引用判断
        boolean use = isRefrenced(accId, useOrgId);
        // A reference found by isRefrenced ends the check before the extra bill types are queried.
        if (use) {
            return true;
        }

        // 2. 兑换单(买入/卖出账户)
        QFilter accountQFilter = new QFilter("buyingaccount", "=", accId).or(
            new QFilter("sellingaccount", "=", accId));
        QFilter orgFilter = new QFilter("org", "=", useOrgId);
        // Here the org and account conditions go in as two array elements instead of being joined
        // with and.
        boolean exchangeBill = QueryServiceHelper.exists("cas_exchangebill", new QFilter[]{orgFilter, accountQFilter});
        if (exchangeBill) {
            return true;
        }

        // 3. 交易处理单(付款账户)
        accountQFilter = new QFilter("payeracctbank", "=", accId);
        orgFilter = new QFilter("org", "=", useOrgId);
        boolean transHandleBill = QueryServiceHelper.exists("ifm_transhandlebill",
            new QFilter[]{accountQFilter, orgFilter});
        if (transHandleBill) {
            return true;
        }

        // 4. 上划单 子账户
        accountQFilter = new QFilter("entrys.subacct", "=", accId);
        orgFilter = new QFilter("entrys.subacct_company", "=", useOrgId);
        boolean transUpBill = QueryServiceHelper.exists("fca_transupbill", new QFilter[]{accountQFilter, orgFilter});
        if (transUpBill) {
            return true;
        }

        // 5. 下拨单
        accountQFilter = new QFilter("accountbank", "=", accId);
        orgFilter = new QFilter("company", "=", useOrgId);
        boolean transDownBill = QueryServiceHelper.exists("fca_transdownbill", new QFilter[]{accountQFilter, orgFilter});
        if (transDownBill) {
            return true;
        }

        // Reaching here means all twelve queries, eight from isRefrenced plus four here, found
        // nothing.
        return false;
    }

    /**
     * 判断该公司下除指定账户外是否已经存在未销户的基本户
     *
     * @param companyId 公司
     * @param accId     需排除的账户id
     */
    public static boolean isExistBasicAccount(Object companyId, Object accId) {
        // The conditions are company equal to companyId, id not equal to accId, acctstyle basic
        // and acctstatus not closed; excluding accId lets the account being edited not count
        // against itself.
        QFilter qFilter = new QFilter("company", "=", companyId);
        qFilter.and(new QFilter("id", "!=", accId));
        qFilter.and(new QFilter("acctstyle", "=", "basic"));
        qFilter.and(new QFilter("acctstatus", "!=", "closed"));
        return QueryServiceHelper.exists("am_accountbank", new QFilter[]{qFilter});
    }

    /**
     * 检查账户所属组织在开户日期所在期间是否存在已审核的余额调节表。
     * 组织未设置启用期间、没有当前期间或转账日期早于当前期间结束日期时返回 true。
     *
     * @param bankAccount  银行账户数据包
     * @param date         账户开户日期
     * @param transferDate 转账调整日期
     */
    public static boolean checkMissBalanceAdjust(DynamicObject bankAccount, Date date, Date transferDate) {
        // bankAccount must carry a company; a null company throws when its primary key is read.
        DynamicObject org = bankAccount.getDynamicObject("company");
        boolean haveBalanceAdjust = false;
        QFilter filterRecEdc = new QFilter("org", "=", org.getPkValue());
        DynamicObject dynamicObject = BusinessDataServiceHelper.loadSingleFromCache("cas_rec_edc",
                "id,recperiod,startperiod", new QFilter[]{filterRecEdc});
        // An org with no cas_rec_edc record is treated as not missing a balance adjustment.
        if (EmptyUtil.isEmpty(dynamicObject)) {
            return true;
        }
        //没有当前期间
        DynamicObject recPeriod = dynamicObject.getDynamicObject("recperiod");
        if (EmptyUtil.isEmpty(recPeriod)) {
            return true;
        }
        //转账日期早于当前期间结束日期
        Date periodEndDate = recPeriod.getDate("enddate");
        // transferDate must be non-null. If it falls before the end of the current period, the
        // method returns true without checking any balance adjustment.
        if (transferDate.before(periodEndDate)) {
            return true;
        }
        //账户开户日期所处的期间
        Long periodId = PeriodHelper.getPeriodId(org.getLong("id"), date);
        if (EmptyUtil.isNoEmpty(periodId)) {
            QFilter filter = new QFilter("org", "=", org.getLong("id"))
                    .and("bankaccount", "=", bankAccount.getPkValue())
                    .and("billstatus", "=", BillStatusEnum.AUDIT.getValue()) // 已审核
                    .and("period", "=", periodId);
            // True only if an audited balance adjustment exists for this org, this account and the
            // period that contains the opening date.
            haveBalanceAdjust = QueryServiceHelper.exists("cas_balanceadjust", new QFilter[]{filter});
        }
        return haveBalanceAdjust;
    }
    
    /**
     * 判断账户是否存在未审核的账户管理转移单
     * @param pkValue
     * @return
     */
    public static boolean existUnAuditAccountManageTransfer(Object pkValue){
    	// Any bill status other than audited counts, so saved and submitted transfers both make
    	// this return true.
    	QFilter[] filters = { new QFilter("accountbank", "=", pkValue), new QFilter("billstatus", "!=", BillStatusEnum.AUDIT.getValue()) };
    	return TmcDataServiceHelper.exists("am_management_transfer", filters);
	}
    
    /**
     * Rebuilds dataSet, replacing the column whose alias equals currencyKey with the comma-joined
     * currency names of the account whose id is in the accountIdKey column. The input dataSet is
     * read to its end and cannot be read again.
     */
    public static DataSet updateAccountCurrency(QFilter[] filter, DataSet dataSet, String accountIdKey, String currencyKey) {    	
    	// 获取账户及其币别
    	Map<Object, DynamicObject> accountArr = BusinessDataServiceHelper.loadFromCache("bd_accountbanks",
                "id,currency.fbasedataid.name", filter);
    	// 获取账户id和币别名称的映射
    	Map<Long, String> currencyMap = accountArr.values().stream().map(a -> {
    		DynamicObjectCollection currencyList = a.getDynamicObjectCollection("currency");
    		if (CollectionUtils.isEmpty(currencyList)) {
    			return new Pair<>(a.getLong("id"), "");
    		}
    		List<String> currencyNames = currencyList.stream()
    			.map(c -> c.getString("fbasedataid.name"))
    			.collect(Collectors.toList());
    		return new Pair<>(a.getLong("id"), String.join(",", currencyNames));
    	}).collect(Collectors.toMap(Pair::getKey, Pair::getValue));
    	// 更新dataset
    	Algo algo = Algo.create("updateCurrencyName");
        // The builder reuses the input row meta, so the output has the same columns and aliases as
        // the input.
        DataSetBuilder datasetBuilder = algo.createDataSetBuilder(dataSet.getRowMeta());
        Field[] fields = dataSet.getRowMeta().getFields();
        int fieldCount = dataSet.getRowMeta().getFieldCount();
        while (dataSet.hasNext()) {
            Object[] rowData = new Object[fieldCount];
            Row row = dataSet.next();
            for (int i = 0; i < fields.length; i++) {
            	if (currencyKey.equals(fields[i].getAlias()))  {
            		// A row whose account id is not among the loaded accounts gets null in the
            		// currency column.
            		Long bankAcctId = row.getLong(accountIdKey);
            		rowData[i] = currencyMap.get(bankAcctId);
            	}
             else {
                    // Every other column is copied by position unchanged.
                    rowData[i] = row.get(i);
                }
            }
            datasetBuilder.append(rowData);
        }
        // The returned DataSet holds all rows read from the input, in the same order.
        return datasetBuilder.build();
	}
    
    /**
     * 校验账户是否为代理开户账户
     * @param bankAccount
     * @return
     */
    public static boolean checkProxyAccount(DynamicObject bankAccount) {
    	// Only delegates; all of the proxy-account logic is in TmcAccountHelper.
    	return TmcAccountHelper.checkProxyAccount(bankAccount);
    }
    
    /**
     * 判断公司下是否存在其他未完结的基本户开户申请单，且已存在未销户的基本户
     * @param dynamicObject，companyId
     * @return
     */
    public static boolean checkOneBasicAccount(DynamicObject dynamicObject, Long companyId){
		List<String> billStatusList = new ArrayList<>();
		// Opening bills with status E or C are left out, so only bills in other statuses count.
		billStatusList.add("E");
		billStatusList.add("C");
		QFilter qFilterOpen = new QFilter("billstatus", "not in", billStatusList.toArray());
		qFilterOpen.and("company", "=", companyId);
		qFilterOpen.and("acctstyle", "=", "basic");
		// The current opening bill is excluded so that it does not match itself.
		qFilterOpen.and("id", "!=", dynamicObject.getPkValue());
		// This query runs every time, even though the account check below decides the result as
		// well.
		DynamicObjectCollection resultDt = QueryServiceHelper.query("am_accopenbill", "id", qFilterOpen.toArray(), null);
		QFilter basicAcctFilter = new QFilter("acctstatus", "!=", BankAcctStatusEnum.CLOSED.getValue());
		basicAcctFilter.and("company", "=", companyId);
        basicAcctFilter.and("acctstyle", "=", "basic");
        // Unlike isExistBasicAccount, this checks bd_accountbanks and excludes no account id.
        boolean isExists = TmcDataServiceHelper.exists("bd_accountbanks", new QFilter[] { basicAcctFilter });
		// True only when both hold: another basic-account opening bill in a counted status exists
		// for the company, and an unclosed basic account already exists.
		return EmptyUtil.isNoEmpty(resultDt) && isExists;
	}
}
