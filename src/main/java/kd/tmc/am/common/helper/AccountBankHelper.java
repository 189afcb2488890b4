/*
 * Answers bank-account questions for treasury code by building ORM filters over bd_accountbanks,
 * loading the matching rows, and checking account status and org visibility. The small filter
 * builders feed both the loaders here and callers' own queries. Visibility checks either use the
 * platform's base-data org filter or read the use-org table t_bd_accountbanks_u directly with SQL.
 * The batch check isEntrustCanUseAccounts runs a status pass, then a use-org pass for the given
 * orgs, then a retry against their settlement-center orgs found through bos_org_orgrelation; all
 * verdicts go into one shared map that validateAccountAuthByOrgs fills. Other methods push a
 * status onto linked inner accounts and delete staged acceptance bills.
 */
package kd.tmc.am.common.helper;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.login.actions.SerializationUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.tmc.am.common.enums.OpenAcctBillStatusEnum;
import kd.tmc.fbp.common.enums.BankAcctStatusEnum;
import kd.tmc.fbp.common.helper.TmcOperateServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;

public class AccountBankHelper {
    /**
     * Status value counted as usable; canUseAccount and the batch checks also accept "freeze",
     * while getUsableFilter accepts only this value.
     */
    private static final String ENUM_STATUS_NORMAL = "normal";
    private static final String BANKACCOUNTNUMBER = "bankaccountnumber";
    private static final String ACCTSTATUS = "acctstatus";
    private static final String ISSETBANKINTERFACE = "issetbankinterface";
    private static Log log = LogFactory.getLog(AccountBankHelper.class);


    /**
     * @param orgIdList org ids should not be null
     */
    public static List<Long> getAcctBankByOrg(List<Long> orgIdList) {
        // Filters on the company field only, with no status condition, and loads just "id" through
        // the cache to keep the result light.
        QFilter[] filters = getAccountFilter(orgIdList);
        Map<Object, DynamicObject> accounts = BusinessDataServiceHelper.loadFromCache("bd_accountbanks", "id", filters);
        List<Long> accountPks = new ArrayList<>(accounts.size());
        for (DynamicObject account : accounts.values()) {
            accountPks.add((Long) account.getPkValue());
        }
        return accountPks;
    }

    /**
     * 更新内部账户状态
     */
    public static void updateInnerAcctStatus(DynamicObject[] dataEntities, String acctStatus) {
        // Collects inner accounts from each entity's accountbank reference; entities whose bank
        // account has no inner account are dropped, and the set removes repeats when several
        // entities share one.
        Set<DynamicObject> innerAccounts = Arrays.stream(dataEntities)
                .map(d -> d.getDynamicObject("accountbank").getDynamicObject("inneracct"))
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());
        if (!CollectionUtils.isEmpty(innerAccounts)) {
            // The references carry only partial fields, so the full ifm_inneracct objects are
            // reloaded by primary key before being changed and saved through the save operation.
            DynamicObject[] innerAccountsAllFields = BusinessDataServiceHelper.load(
                    innerAccounts.stream()
                            .map(i -> (Long) i.getPkValue())
                            .filter(Objects::nonNull)
                            .distinct()
                            .toArray(),
                    EntityMetadataCache.getDataEntityType("ifm_inneracct"));

            for (DynamicObject innerAccountsAllField : innerAccountsAllFields) {
                innerAccountsAllField.set(ACCTSTATUS, acctStatus);
            }
            TmcOperateServiceHelper.execOperate("save", "ifm_inneracct", innerAccountsAllFields, OperateOption.create());
        }
    }

    /**
     * Unlike getAcctBankByOrg, visibility comes from the base-data org filter rather than the
     * company field, and only accounts in "normal" status are returned.
     */
    public static List<Long> getUseableAccountPks(Collection<Long> orgIds) {
        QFilter[] filters = getUsableAccountFilter(orgIds);
        Map<Object, DynamicObject> accounts = BusinessDataServiceHelper.loadFromCache("bd_accountbanks", "id", filters);
        List<Long> accountPks = new ArrayList<>(accounts.size());
        for (DynamicObject account : accounts.values()) {
            accountPks.add((Long) account.getPkValue());
        }
        return accountPks;
    }

    /**
     * Returns true only when the org can see the account through the base-data filter and its
     * status is "normal" or "freeze"; a closed account fails even when it is visible.
     */
    public static boolean canUseAccount(long orgId, long acctBankId) {
        DynamicObject account = QueryServiceHelper.queryOne("bd_accountbanks", "company,acctstatus", new QFilter("id", "=", acctBankId).toArray());


        return validateAccountAuthByOrg(orgId, acctBankId) &&
                (ENUM_STATUS_NORMAL.equals(account.getString(ACCTSTATUS)) || "freeze".equals(account.getString(ACCTSTATUS)));
    }

    /**
     * 对银行账户查看权限校验
     *
     * @param checkMap Key:orgId Value:acctBankId
     */
    public static boolean batchCanUseAccount(Map<Long, Set<Long>> checkMap) {
        // Each entry is checked in turn and the first failure returns false at once; an empty map
        // returns true.
        for (Map.Entry<Long, Set<Long>> entry : checkMap.entrySet()) {
            Long orgId = entry.getKey();
            Set<Long> acctBankIdList = entry.getValue();
            QFilter qFilter = new QFilter("id", "in", acctBankIdList);
            qFilter.and(AccountBankHelper.getAccountBankFilterByOrg(orgId));
            Map<Object, DynamicObject> accountBanks = BusinessDataServiceHelper.loadFromCache("bd_accountbanks",
                    "id,acctstatus", new QFilter[]{qFilter});
            // Counting visible rows against the requested ids detects any id the org cannot see:
            // for org 1 with ids {10, 11}, if only 10 passes the filter the sizes are 1 and 2 and
            // the method returns false.
            boolean flag = accountBanks.size() == acctBankIdList.size();
            if (flag) {
                //数据权限必存在
                for (DynamicObject account : accountBanks.values()) {
                    if (!(ENUM_STATUS_NORMAL.equals(account.getString(ACCTSTATUS)) || "freeze".equals(account.getString(ACCTSTATUS)))) {
                        return false;
                    }
                }
            } else {
                return false;
            }
        }
        return true;

    }

    /**
     * 判断银行账户是否可用,校验逻辑参照canUseAccount,当前组织无权限时再校验其下级结算中心组织
     */
    public static boolean isEntrustCanUseAccount(long orgId, long acctBankId) {
        // Status is checked first, so an account that is neither normal nor frozen returns false
        // without any visibility query.
        DynamicObject account = QueryServiceHelper.queryOne("bd_accountbanks", "company,acctstatus", new QFilter("id", "=", acctBankId).toArray());
        boolean accountStatus = ENUM_STATUS_NORMAL.equals(account.getString(ACCTSTATUS)) || "freeze".equals(account.getString(ACCTSTATUS));
        if (accountStatus) {
            boolean canUse = validateAccountAuthByOrg(orgId, acctBankId);
            if (canUse) {
                return true;
            } else {
                //当前组织 下面的下级结算中心组织
                QFilter fromOrgFilter = new QFilter("fromorg", "=", orgId);
                QFilter numberFilter = new QFilter("typerelation.number", "=", "accounting2capital");
                QFilter isPreSetFilter = new QFilter("typerelation.ispreset", "=", "1");
                QFilter[] qFilters = fromOrgFilter.and(numberFilter).and(isPreSetFilter).toArray();
                DynamicObject orgRelation = BusinessDataServiceHelper.loadSingleFromCache("bos_org_orgrelation", "toorg", qFilters);
                if (Objects.nonNull(orgRelation)) {
                    DynamicObject toOrg = orgRelation.getDynamicObject("toorg");
                    return validateAccountAuthByOrg((long) toOrg.getPkValue(), acctBankId);
                }
            }
        }

        return false;
    }

    /**
     * @param acctBankId bank account id
     * @return all accounts' currency pks
     */
    public static Set<Long> getCurrencyPks(long acctBankId) {
        // Delegates with a one-element id list against bd_accountbanks.
        return getCurrencyPks("bd_accountbanks", Collections.singletonList(acctBankId));
    }

    /**
     * Works for any account entity with a multi-valued currency field: one row comes back per
     * account-currency pair, limited to enabled currencies, and the set merges currencies shared
     * by several accounts.
     */
    public static Set<Long> getCurrencyPks(String acctEntityName, List<Long> acctIds) {
        DynamicObjectCollection queryAcctColl = QueryServiceHelper.query(acctEntityName,
                "id,currency.fbasedataid.id,currency.fbasedataid.enable",
                new QFilter[]{new QFilter("id", "in", acctIds), new QFilter("currency.fbasedataid.enable", "=", '1')}, null);
        Set<Long> currencyIdSet = new HashSet<>(queryAcctColl.size());
        for (int i = 0; i < queryAcctColl.size(); i++) {
            DynamicObject acctObj = queryAcctColl.get(i);
            currencyIdSet.add(acctObj.getLong("currency.fbasedataid.id"));
        }
        return currencyIdSet;
    }

    /**
     * @return Pks oF Companies
     */
    public static List<Long> getUseCompanies(long accountId) {
        // Reads only the company field, so the list always holds exactly one org id.
        DynamicObject account = QueryServiceHelper.queryOne("bd_accountbanks", "company", new QFilter("id", "=",
                accountId).toArray());
        return Collections.singletonList(account.getLong("company"));
    }

    public static QFilter[] getUsableAccountFilter(Collection<Long> orgIds, boolean isSetBankInterface) {

        // Combines the company filter, the normal-status filter and, when isSetBankInterface is
        // true, the filter requiring issetbankinterface to be true.
        return isSetBankInterface ? new QFilter[]{getOrgFilter(orgIds), getUsableFilter(), getSetEbFilter()}
                : new QFilter[]{getOrgFilter(orgIds), getUsableFilter()};
    }

    public static QFilter[] getUsableAccountFilter(long orgId) {
        return new QFilter[]{getAccountBankFilterByOrg(orgId), getUsableFilter()};
    }

    public static QFilter[] getUsableAccountFilter(Collection<Long> orgIds) {
        return new QFilter[]{getAccountBankFilterByOrg(orgIds), getUsableFilter()};
    }

    public static QFilter getUsableFilter() {
        return new QFilter(ACCTSTATUS, "=", ENUM_STATUS_NORMAL);
    }

    /**
     * Company-only filter with no status condition, as used by getAcctBankByOrg.
     */
    public static QFilter[] getAccountFilter(Collection<Long> orgIds) {
        return new QFilter[]{getOrgFilter(orgIds)};
    }

    /**
     * Filters by creating org instead of company, selecting accounts an org created itself.
     */
    public static QFilter[] getAccountFilterForOwn(Collection<Long> orgIds) {
        return new QFilter[]{getCreateOrgFilter(orgIds)};
    }

    public static QFilter[] getAccountFilterForOwn(long orgId) {
        return new QFilter[]{getCreateOrgFilter(orgId)};
    }

    private static QFilter getOrgFilter(Collection<Long> orgIds) {
        return new QFilter("company", "in", orgIds);
    }

    private static QFilter getCreateOrgFilter(Collection<Long> orgIds) {
        return new QFilter("createorg", "in", orgIds);
    }

    private static QFilter getCreateOrgFilter(long orgId) {
        return new QFilter("createorg", "=", orgId);
    }

    private static QFilter getSetEbFilter() {
        return new QFilter(ISSETBANKINTERFACE, "=", Boolean.TRUE);
    }

    /**
     * Org visibility for base data is worked out by the platform's base-data filter for
     * bd_accountbanks, not by the company field; the checks here add id or status conditions to
     * it.
     */
    public static QFilter getAccountBankFilterByOrg(Long orgID) {
        return BaseDataServiceHelper.getBaseDataFilter("bd_accountbanks", orgID);
    }

    public static QFilter getAccountBankFilterByOrg(Collection<Long> orgIDs) {
        return BaseDataServiceHelper.getBaseDataFilter("bd_accountbanks", new ArrayList<>(orgIDs), true);
    }

    /**
     * Adds the id condition to the org's visibility filter, so the account passes when at least
     * one row survives; status is not considered here.
     */
    public static boolean validateAccountAuthByOrg(long orgId, long acctBankId) {
        QFilter qFilter = getAccountBankFilterByOrg(orgId);
        qFilter.and(new QFilter("id", "=", acctBankId));
        Map<Object, DynamicObject> accountBanks = BusinessDataServiceHelper.loadFromCache("bd_accountbanks",
                "id", new QFilter[]{qFilter});
        return EmptyUtil.isNoEmpty(accountBanks);
    }

    public static QFilter[] getCreateOrgAccountFilter(long orgId) {
        // Wraps the single org in a list so the filter uses "in", the same as the collection
        // overload, and adds the normal-status condition.
        return new QFilter[]{getCreateOrgFilter(Collections.singletonList(orgId)), getUsableFilter()};
    }

    public static QFilter[] getCreateOrgAccountFilter(Collection<Long> orgIds) {
        return new QFilter[]{getCreateOrgFilter(orgIds), getUsableFilter()};
    }

    public static Set<Long> getUserAuthorityOrgs(Long accountBankId) {
        StringBuilder sql = new StringBuilder();
        // Queries the use-org table directly rather than through the ORM, returning every org that
        // may use the account; the query runs on the database route of the bd_accountbanks entity,
        // and no rows give an empty set.
        sql.append("select fuseorgid from ").append("t_bd_accountbanks_u")
                .append(" where fdataid= ?");
        BillEntityType dt = (BillEntityType) EntityMetadataCache.getDataEntityType("bd_accountbanks");
        ResultSetHandler<Set<Long>> action = new ResultSetHandler<Set<Long>>() {
            @Override
            public Set<Long> handle(ResultSet rs) throws Exception {
                Set<Long> list = new HashSet<>(10);
                while (rs.next()) {
                    list.add(rs.getLong("fuseorgid"));
                }
                return list;
            }
        };
        return DB.query(DBRoute.of(dt.getDBRouteKey()), sql.toString()
                , new Object[]{accountBankId}, action);
    }

    public static Map<Long, Set<Long>> getUserAuthorityOrgsByAccIds(Set<Long> accountBankId, Set<Long> orgIds) {
        StringJoiner askStringJoiner = new StringJoiner(",");
        // Builds one placeholder per account id, for example three ids give "?,?,?", so the ids
        // are bound as parameters in the set's iteration order.
        IntStream.rangeClosed(1, accountBankId.size()).forEach(i -> askStringJoiner.add("?"));

        String ksql = "select fuseorgid,fdataid from t_bd_accountbanks_u  where fdataid in (" +
                askStringJoiner.toString() +
                ")";
        BillEntityType dt = (BillEntityType) EntityMetadataCache.getDataEntityType("bd_accountbanks");
        ResultSetHandler<Map<Long, Set<Long>>> action = new ResultSetHandler<Map<Long, Set<Long>>>() {
            @Override
            public Map<Long, Set<Long>> handle(ResultSet rs) throws Exception {
                Map<Long, Set<Long>> mapOfAccAndOrg = new HashMap<>();
                while (rs.next()) {
                    Long dataid = rs.getLong("fdataid");
                    Long useorgid = rs.getLong("fuseorgid");
                    // Groups the use orgs among orgIds by account id; accounts with no such row
                    // never appear as keys, which validateAccountAuthByOrgs treats as having no use
                    // orgs.
                    if (!orgIds.contains(useorgid)) {
                        continue;
                    }
                    if (mapOfAccAndOrg.containsKey(dataid)) {
                        mapOfAccAndOrg.get(dataid).add(useorgid);
                    } else {
                        Set<Long> orgIdSet = new HashSet<>();
                        orgIdSet.add(useorgid);
                        mapOfAccAndOrg.put(dataid, orgIdSet);
                    }

                }
                return mapOfAccAndOrg;
            }
        };
        return DB.query(DBRoute.of(dt.getDBRouteKey()), ksql
                , accountBankId.toArray(new Object[0]), action);
    }

    public static DynamicObject[] getAccountBanksByCreateOrg(Long orgID) {
        QFilter[] qFilter = getCreateOrgAccountFilter(orgID);
        return BusinessDataServiceHelper.load("bd_accountbanks",
                "id,company,openorg,createorg,bankaccountnumber", qFilter);

    }

    /**
     * @param orgIds      组织
     * @param acctBankIds 银行账户
     * @return key为 银行账户id(不可用) 或 银行账户id_组织id(可用)
     */
    public static   Map<String,Boolean> isEntrustCanUseAccounts(Set<Long> orgIds,Set<Long> acctBankIds,Map<Long, Set<Long>> accBankIdAndOrgIdMap){
        // Keys are either the account id alone with false when the account is rejected, or account
        // id, underscore and org id with true when that org may use it; for example "10" means
        // account 10 failed and "10_5" means org 5 may use account 10.
        Map<String,Boolean> accBankBoolMap=new HashMap<>(8);
        Set<String> acctstatusSet=new HashSet<>();
        acctstatusSet.add(ENUM_STATUS_NORMAL);
        acctstatusSet.add("freeze");
        QFilter qFilter=new QFilter("id","in",acctBankIds);
        QFilter qFilter1=new QFilter(ACCTSTATUS,"in",acctstatusSet);
        QFilter qFilter2=qFilter.and(qFilter1);
        long startTime1=System.currentTimeMillis();
        log.info(" acctstatus  start:{}",startTime1);
        log.info(" acctstatus  orgIds is:{}",SerializationUtils.toJsonString(orgIds));
        log.info(" acctstatus  acctBankIds is:{}",SerializationUtils.toJsonString(acctBankIds));
        // Only accounts in normal or freeze status come back, so any requested id missing from the
        // result gets a false entry below.
        DynamicObjectCollection accounts=QueryServiceHelper.query("bd_accountbanks","id,company,acctstatus",qFilter2.toArray());
        log.info(" acctstatus  end:{}",(System.currentTimeMillis()-startTime1) );
        Set<Long> theNextacctBankIds = accounts.stream().map(e -> e.getLong("id")).collect(Collectors.toSet());
        log.info(" acctstatus  theNextacctBankIds is:{}",SerializationUtils.toJsonString(theNextacctBankIds));
        for (Long bankId:acctBankIds) {
            if (!theNextacctBankIds.contains(bankId)){
                accBankBoolMap.put(String.valueOf(bankId),Boolean.FALSE);
            }
        }

        if (theNextacctBankIds.size()>0){
            //银行账户id判断
            Set<Long> theLastSet=validateAccountAuthByOrgs(orgIds,theNextacctBankIds,accBankBoolMap,false,new HashMap<>(16));
            log.info(" acctstatus  theLastSet is:{}",SerializationUtils.toJsonString(theLastSet));
            log.info(" acctstatus  orgIds after validateAccountAuthByOrgs is:{}",SerializationUtils.toJsonString(orgIds));

            if (theLastSet.size()>0){
                Map<Long, DynamicObject> orgIdAndToorgMap = new HashMap<>(16);
                Map<Long, Long> orgIdAndFromOrgIdMap = new HashMap<>(16);
                // 取组织集合的下级结算中心组织
                QFilter fromOrgFilter = new QFilter("fromorg", "in", orgIds);
                QFilter numberFilter = new QFilter("typerelation.number", "=", "accounting2capital");
                QFilter isPreSetFilter = new QFilter("typerelation.ispreset", "=", "1");
                QFilter[] qFilters = fromOrgFilter.and(numberFilter).and(isPreSetFilter).toArray();
                getToorgData(orgIdAndToorgMap, orgIdAndFromOrgIdMap, qFilters);
                log.info(" acctstatus  orgIdAndFromOrgIdMap is:{}", SerializationUtils.toJsonString(orgIdAndFromOrgIdMap));
                if (orgIdAndFromOrgIdMap.size()>0) {
                    Set<Long> toorgPkSet = orgIdAndFromOrgIdMap.keySet();
                    // Second pass checks the leftover accounts against the settlement-center orgs;
                    // its returned set is only logged, since the verdicts land in accBankBoolMap.
                    Set<Long> resultSet=validateAccountAuthByOrgs(toorgPkSet,theLastSet,accBankBoolMap,true,orgIdAndFromOrgIdMap);
                    log.info("resultSet size is:{}",resultSet.size());

                }else {
                    // With no settlement-center org to try, every account left from the first pass
                    // is marked false.
                    for (Long accBankId:theLastSet){
                        accBankBoolMap.put(String.valueOf(accBankId),Boolean.FALSE);
                    }
                }
            }
        }


        return accBankBoolMap;
    }

    private static void getToorgData(Map<Long, DynamicObject> orgIdAndToorgMap, Map<Long, Long> orgIdAndFromOrgIdMap, QFilter[] qFilters) {
        Long startTime1=System.currentTimeMillis();
        // Loads the relations matching the caller's filters with only the two org references.
        Map<Object, DynamicObject> orgRelations = BusinessDataServiceHelper.loadFromCache("bos_org_orgrelation",
                "toorg,fromorg", qFilters);
        log.info(" getToorgData:{}",(System.currentTimeMillis()-startTime1));
        // Groups relations by originating org and keeps only the first per org, so each org maps
        // to one settlement-center org; if two orgs share a settlement-center org, the later one
        // overwrites the reverse mapping.
        Map<Long, List<DynamicObject>> orgIdSet =orgRelations.values().stream().collect(Collectors.groupingBy(e->e.getDynamicObject("fromorg").getLong("id")));
        for (Map.Entry<Long, List<DynamicObject>> entry:orgIdSet.entrySet()   ) {
            DynamicObject data=entry.getValue().get(0);
            orgIdAndToorgMap.put(entry.getKey(), data);
            orgIdAndFromOrgIdMap.put(data.getDynamicObject("toorg").getLong("id"),entry.getKey());
        }
    }

    /**
     * Reads use orgs for all accounts in one query and writes a true key for each matching
     * account-org pair. When isLastTime is false, accounts without a use-org row among orgIds are
     * collected and returned; when true they are marked false instead and the returned set stays
     * empty.
     */
    public static  Set<Long> validateAccountAuthByOrgs(Set<Long> orgIds,Set<Long> acctBankIds,Map<String,Boolean> accBankBoolMap,Boolean isLastTime,Map<Long,Long> orgIdAndFromOrgIdMap){
        Set<Long> theLastSet=new HashSet<>();
        Map<Long, Set<Long>> useOrgsByAccount = AccountBankHelper.getUserAuthorityOrgsByAccIds(acctBankIds,orgIds);
        log.info(" acctstatus  useOrgsByAccount is:{}",SerializationUtils.toJsonString(useOrgsByAccount));
        for (Long accountBankId:acctBankIds) {
            if (null!=useOrgsByAccount.get(accountBankId)) {
                Set<Long> datas = useOrgsByAccount.get(accountBankId);
                // getUserAuthorityOrgsByAccIds returns only use orgs among orgIds.
                for (Long orgId : datas) {
                    if (isLastTime){
                        // In the last pass the use org is translated through orgIdAndFromOrgIdMap,
                        // so the key carries the originating org id.
                        orgId=orgIdAndFromOrgIdMap.get(orgId);
                    }
                    String keyStr = accountBankId + "_" + orgId;
                    accBankBoolMap.put(keyStr, Boolean.TRUE);
                }
            }else {
                if (!isLastTime) {
                    theLastSet.add(accountBankId);
                    continue;
                }
                log.info(" validateAccountAuthByOrgs  accountBankId false:{}",accountBankId);
                accBankBoolMap.put(String.valueOf(accountBankId),Boolean.FALSE);
            }
        }
        return theLastSet;
    }

    /**
     * 删除暂存状态的ifm_accountacceptancebill数据
     */
    public static void  deleteIfmInnerBill(Set<Long> ifmBillId){
        String targetEntityName = "ifm_accountacceptancebill";
        // Does nothing for an empty id set.
        if(EmptyUtil.isNoEmpty(ifmBillId)){
            QFilter qFilter=new QFilter("id","in",ifmBillId);
            // Only bills in status A are deleted, so ids of bills in any other status are left
            // alone.
            qFilter.and("billstatus","=","A");
            DynamicObjectCollection existTargetBills = QueryServiceHelper.query(targetEntityName,
                    "id", qFilter.toArray());
            if(existTargetBills.size() > 0){
                // Replaces the input with the ids that actually matched, so the delete operation
                // receives only existing bills in status A.
                ifmBillId = existTargetBills.stream().map(d -> d.getLong("id")).collect(Collectors.toSet());
                log.info(" deleteIfmInnerBill  ifmBillId is:{}",ifmBillId);
                TmcOperateServiceHelper.execOperate("delete", targetEntityName, ifmBillId.toArray(), OperateOption.create(), true);
            }
        }
    }



    /**
     * 查询其他电子付款账号关联的结算账号
     * @param currentAcctId 当前账号
     */
    public static Set<Long> getElecPaymentRelatedAcctIds(Long currentAcctId) {
        // Looks at other electronic-payment accounts that are not closed, excluding the current
        // id.
        Map<Object, DynamicObject> elecPaymentMap = BusinessDataServiceHelper.loadFromCache("am_accountbank",
                "id, iselecpayment, relatedsettleacct",
                new QFilter[]{new QFilter("iselecpayment", "=", true),
                        new QFilter("acctstatus", "!=", BankAcctStatusEnum.CLOSED.getValue()),
                        new QFilter("id", "!=", currentAcctId)});
        // Flattens each account's related settlement accounts into their ids, skipping accounts
        // with no related entries and skipping empty entries.
        Set<Long> acctSet = elecPaymentMap.values().stream()
                .filter(acct -> EmptyUtil.isNoEmpty(acct.getDynamicObjectCollection("relatedsettleacct")))
                .flatMap(acct -> acct.getDynamicObjectCollection("relatedsettleacct").stream()
                        .filter(EmptyUtil::isNoEmpty)
                        .map(relatedAcct -> relatedAcct.getLong("fbasedataid.id"))).collect(Collectors.toSet());
        // Adds settlement accounts named on electronic-payment opening bills outside statuses E, G
        // and C; currentAcctId is excluded here as an opening-bill id.
        DynamicObjectCollection openingAccts = QueryServiceHelper.query("am_accopenbill",
                "id, iselecpayment, relatedsettleacct.fbasedataid.id",
                new QFilter[]{new QFilter("iselecpayment", "=", true),
                        new QFilter("billstatus", "!=", OpenAcctBillStatusEnum.E.getValue()),
                        new QFilter("billstatus", "!=", OpenAcctBillStatusEnum.G.getValue()),
                        new QFilter("billstatus", "!=", OpenAcctBillStatusEnum.C.getValue()),
                        new QFilter("id", "!=", currentAcctId)});
        acctSet.addAll(openingAccts.stream().map(acct -> acct.getLong("relatedsettleacct.fbasedataid.id")).collect(Collectors.toSet()));
        return acctSet;
    }

    /**
     * 设置内部账户状态
     */
    public static void setInnerAcctStatus(Set<Long> innerAcctId, String acctStatus) {
        // Same reload, set and save steps as updateInnerAcctStatus, but starting from inner
        // account ids; an empty set does nothing.
        if (!CollectionUtils.isEmpty(innerAcctId)) {
            DynamicObject[] innerAccountsAllFields = BusinessDataServiceHelper.load(
                    innerAcctId.toArray(),
                    EntityMetadataCache.getDataEntityType("ifm_inneracct"));
            for (DynamicObject innerAccountsAllField : innerAccountsAllFields) {
                innerAccountsAllField.set(ACCTSTATUS, acctStatus);
            }
            TmcOperateServiceHelper.execOperate("save", "ifm_inneracct", innerAccountsAllFields, OperateOption.create());
        }
    }
}
