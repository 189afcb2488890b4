/*
 * Exercises the bank-account reference, basic-account, balance-adjustment, transfer and close
 * checks against bills saved directly in the tests. Payment, receipt and agent-payment bills of
 * 3001 and 3002 are seeded once and shared. Every other test uses its own account and org ids, so
 * the rows it saves do not match another test's queries. Forms are captured through a plugin whose
 * view adds each shown parameter to a list, and the list is then inspected in call order.
 */
package kd.tmc.am.common;

import static kd.tmc.am.common.TestData.day;
import static kd.tmc.am.common.TestData.multi;
import static kd.tmc.am.common.TestData.ref;
import static kd.tmc.am.common.TestData.row;
import static kd.tmc.am.common.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.am.common.helper.BankAcctHelper;
import kd.tmc.am.common.helper.BankAcctManageHelp;
import kd.tmc.am.common.resource.AmBizResource;

/** BankAcctHelper and BankAcctManageHelp. Orgs 11 to 63, accounts 3001 to 3501. */
class BankAcctHelperTest {

    /**
     * Each org reference carries the name orgN, which comparePeriod's messages quote.
     */
    private static DynamicObject org(long id) {
        return ref("bos_org", id, "name", "org" + id);
    }

    private static DynamicObject acct(long id) {
        return ref("bd_accountbanks", id);
    }

    @BeforeAll
    static void bills() {
        // For 3001: payment bills in B, D and A, receipt bills in C and D, and an agent-payment
        // bill in D. 3002 has one payment bill in C.
        save("cas_paybill", "billno", "P1", "payeracctbank", acct(3001), "billstatus", "B");
        save("cas_paybill", "billno", "P2", "payeracctbank", acct(3001), "billstatus", "D");
        save("cas_paybill", "billno", "P3", "payeracctbank", acct(3001), "billstatus", "A");
        save("cas_paybill", "billno", "P4", "payeracctbank", acct(3002), "billstatus", "C");
        save("cas_recbill", "billno", "R1", "accountbank", acct(3001), "billstatus", "C");
        save("cas_recbill", "billno", "R2", "accountbank", acct(3001), "billstatus", "D");
        save("cas_agentpaybill", "billno", "G1", "payeracctbank", acct(3001), "billstatus", "D");
    }

    /**
     * Bill numbers of the loaded bills; the map keys are ignored.
     */
    private static Set<String> billnos(Map<Object, DynamicObject> bills) {
        return bills.values().stream().map(b -> b.getString("billno")).collect(Collectors.toSet());
    }

    private static Set<String> set(String... values) {
        return new HashSet<>(Arrays.asList(values));
    }

    @Test
    void relatedBillsInTransit() {
        // The statuses counted as in transit differ per bill type. For payment bills B and D count
        // and A does not; for receipt bills C counts and D does not; for agent payments D counts.
        assertEquals(set("P1", "P2"), billnos(BankAcctHelper.loadRelBill("cas_paybill", 3001L)));
        assertEquals(set("R1"), billnos(BankAcctHelper.loadRelBill("cas_recbill", 3001L)));
        assertEquals(set("G1"), billnos(BankAcctHelper.loadRelBill("cas_agentpaybill", 3001L)));
        // Two filters for payment bills and none for an entity the helper does not know.
        assertEquals(2, BankAcctHelper.getFilter("cas_paybill", 3001L).size());
        assertTrue(BankAcctHelper.getFilter("cas_other", 3001L).isEmpty());
    }

    @Test
    void formsShownThroughTheView() {
        List<FormShowParameter> shown = new ArrayList<>();
        // The view is shown::add, so every form opened through the view is appended to shown in
        // order.
        AbstractFormPlugin plugin = new AbstractFormPlugin() {
        };
        plugin.setView(shown::add);
        BankAcctHelper.showRelBillList("cas_paybill", 3001L, plugin);
        // The list opens in a new main tab rather than as a lookup, with isTrack set. Its filters
        // select the same P1 and P2 that loadRelBill returns.
        ListShowParameter list = (ListShowParameter) shown.get(0);
        assertEquals("bos_list", list.getFormId());
        assertEquals("cas_paybill", list.getBillFormId());
        assertEquals(ShowType.MainNewTabPage, list.getOpenStyle().getShowType());
        assertFalse(list.isLookUp());
        assertEquals(Boolean.TRUE, list.getCustomParams().get("isTrack"));
        QFilter[] filters = list.getListFilterParameter().getQFilters().toArray(new QFilter[0]);
        assertEquals(set("P1", "P2"), QueryServiceHelper.query("cas_paybill", "billno", filters).stream()
                .map(b -> b.getString("billno")).collect(Collectors.toSet()));

        // Custom params and the callback pass through unchanged. With null params and a null
        // callback, the third shown form has empty params and no callback.
        CloseCallBack callBack = new CloseCallBack();
        BankAcctHelper.showForm("am_acctclosebill", Collections.singletonMap("account", 3001L), callBack,
                ShowType.MainNewTabPage, plugin.getView());
        BankAcctHelper.showForm("am_changeapply", null, null, ShowType.MainNewTabPage, plugin.getView());
        assertEquals("am_acctclosebill", shown.get(1).getFormId());
        assertEquals(3001L, shown.get(1).getCustomParams().get("account"));
        assertSame(callBack, shown.get(1).getCloseCallBack());
        assertEquals(ShowType.MainNewTabPage, shown.get(1).getOpenStyle().getShowType());
        assertTrue(shown.get(2).getCustomParams().isEmpty());
        assertNull(shown.get(2).getCloseCallBack());
    }

    @Test
    void referenceChecks() {
        // Only checks whether the inneracct reference is set.
        assertTrue(BankAcctHelper.isInnerAcct(row("bd_accountbanks", "inneracct", ref("ifm_inneracct", 1))));
        assertFalse(BankAcctHelper.isInnerAcct(row("bd_accountbanks")));

        // 3003 is referenced by a bank balance row, and 3005 by a receipt bill's inner-account
        // field under org 11.
        save("bei_bankbalance", "accountbank", acct(3003), "company", org(11));
        save("cas_recbill", "inneraccount", acct(3005), "org", org(11), "billstatus", "A");
        // 3001 counts through the seeded bills; 3004 has no row anywhere.
        assertTrue(BankAcctHelper.isRefrenced(3001L));
        assertTrue(BankAcctHelper.isRefrenced(3003L));
        assertFalse(BankAcctHelper.isRefrenced(3004L));
        // The two-argument form also requires the referencing row to belong to the given org.
        assertTrue(BankAcctHelper.isRefrenced(3005L, 11L));
        assertFalse(BankAcctHelper.isRefrenced(3005L, 12L), "a bill of another org");

        save("cas_exchangebill", "sellingaccount", acct(3006), "org", org(11));
        save("ifm_transhandlebill", "payeracctbank", acct(3007), "org", org(11));
        // For the transfer-up bill, both the account and its company sit on an entry row rather
        // than the header.
        DynamicObject upBill = row("fca_transupbill");
        upBill.getDynamicObjectCollection("entrys").addNew().set("subacct", acct(3008));
        upBill.getDynamicObjectCollection("entrys").get(0).set("subacct_company", org(11));
        save(upBill);
        save("fca_transdownbill", "accountbank", acct(3009), "company", org(11));
        // Each of 3006 to 3009 is referenced through a different bill type, all under org 11.
        for (long id = 3006; id <= 3009; id++) {
            assertTrue(BankAcctHelper.isUse(id, 11L), "account " + id);
            assertFalse(BankAcctHelper.isUse(id, 12L), "account " + id);
        }
        // isUse also finds the receipt bill's inner-account reference.
        assertTrue(BankAcctHelper.isUse(3005L, 11L));
    }

    @Test
    void basicAccountChecks() {
        // Only another normal basic account of the same company counts. Asking about 3101 leaves
        // only the closed 3102, so the answer is false; asking about 3102 finds the normal 3101.
        save("am_accountbank", "id", 3101L, "company", org(21), "acctstyle", "basic", "acctstatus", "normal");
        save("am_accountbank", "id", 3102L, "company", org(21), "acctstyle", "basic", "acctstatus", "closed");
        assertFalse(BankAcctHelper.isExistBasicAccount(21L, 3101L), "the account itself does not count");
        assertTrue(BankAcctHelper.isExistBasicAccount(21L, 3102L));
        assertFalse(BankAcctHelper.isExistBasicAccount(22L, 3102L));

        save("bd_accountbanks", "id", 3103L, "company", org(21), "acctstyle", "basic", "acctstatus", "normal");
        save("bd_accountbanks", "id", 3104L, "company", org(23), "acctstyle", "basic", "acctstatus", "normal");
        DynamicObject open21 = save("am_accopenbill", "company", org(21), "acctstyle", "basic", "billstatus", "A");
        DynamicObject current = save("am_accopenbill", "company", org(21), "acctstyle", "basic", "billstatus", "A");
        save("am_accopenbill", "company", org(22), "acctstyle", "basic", "billstatus", "A");
        DynamicObject current23 = save("am_accopenbill", "company", org(23), "acctstyle", "basic", "billstatus", "A");
        save("am_accopenbill", "company", org(23), "acctstyle", "basic", "billstatus", "E");
        // True only when the org has both an unclosed basic account and another basic opening bill
        // in progress. Org 21 has 3103 and a second A bill; 22 has a bill but no account; 23 has
        // 3104, but its other bill is in E.
        assertTrue(BankAcctHelper.checkOneBasicAccount(current, 21L));
        assertTrue(BankAcctHelper.checkOneBasicAccount(open21, 21L));
        assertFalse(BankAcctHelper.checkOneBasicAccount(current, 22L), "no unclosed basic account");
        assertFalse(BankAcctHelper.checkOneBasicAccount(current23, 23L), "the other opening bill is finished");
    }

    @Test
    void balanceAdjustment() {
        DynamicObject acct31 = row("bd_accountbanks", "id", 3201L, "company", org(31));
        // True means nothing is missing: an org with no cas_rec_edc row, or with one that has no
        // recperiod, passes at once.
        assertTrue(BankAcctHelper.checkMissBalanceAdjust(acct31, day("2026-02-10"), day("2026-04-10")), "no cas_rec_edc");
        save("cas_rec_edc", "org", org(32));
        DynamicObject acct32 = row("bd_accountbanks", "id", 3202L, "company", org(32));
        assertTrue(BankAcctHelper.checkMissBalanceAdjust(acct32, day("2026-02-10"), day("2026-04-10")), "no recperiod");

        save("cas_rec_edc", "org", org(33), "recperiod", ref("bd_period", 402, "enddate", day("2026-03-31")));
        save("cas_cashmgtinit", "org", org(33), "periodtype", ref("bd_periodtype", 7));
        save("bd_period", "id", 401L, "periodtype", ref("bd_periodtype", 7), "begindate", day("2026-02-01"),
                "enddate", day("2026-02-28"), "isadjustperiod", false);
        DynamicObject acct33 = row("bd_accountbanks", "id", 3203L, "company", org(33));
        // When the second date falls before the recperiod's end, the check passes without looking
        // at adjustments.
        assertTrue(BankAcctHelper.checkMissBalanceAdjust(acct33, day("2026-02-10"), day("2026-03-15")), "transfer before period end");
        save("cas_balanceadjust", "org", org(33), "bankaccount", acct(3203), "billstatus", "A", "period", ref("bd_period", 401));
        // Otherwise, the period of type 7 that holds the first date (401) needs an audited C
        // adjustment for the account. A status-A adjustment is not enough, though an A and a C
        // together pass.
        assertFalse(BankAcctHelper.checkMissBalanceAdjust(acct33, day("2026-02-10"), day("2026-04-10")), "not audited");
        save("cas_balanceadjust", "org", org(33), "bankaccount", acct(3203), "billstatus", "C", "period", ref("bd_period", 401));
        assertTrue(BankAcctHelper.checkMissBalanceAdjust(acct33, day("2026-02-10"), day("2026-04-10")));
        // The first date lies in no saved period of type 7, so the check fails.
        assertFalse(BankAcctHelper.checkMissBalanceAdjust(acct33, day("2026-03-10"), day("2026-04-10")), "no period holds the date");
    }

    @Test
    void pendingTransferProxyAndCurrencyColumn() {
        save("am_management_transfer", "accountbank", acct(3211), "billstatus", "A");
        save("am_management_transfer", "accountbank", acct(3212), "billstatus", "C");
        // A transfer in status A is pending, and one in status C is not.
        assertTrue(BankAcctHelper.existUnAuditAccountManageTransfer(3211L));
        assertFalse(BankAcctHelper.existUnAuditAccountManageTransfer(3212L));

        // An account is a proxy account when its opening org differs from its company.
        assertTrue(BankAcctHelper.checkProxyAccount(row("bd_accountbanks", "openorg", org(41), "company", org(42))));
        assertFalse(BankAcctHelper.checkProxyAccount(row("bd_accountbanks", "openorg", org(42), "company", org(42))));

        save(multi(row("bd_accountbanks", "id", 3301L, "bankaccountnumber", "6222-3301", "acctname", "a"),
                "currency", ref("bd_currency", 1, "name", "CNY"), ref("bd_currency", 2, "name", "USD")));
        save("bd_accountbanks", "id", 3302L, "bankaccountnumber", "6222-3302", "acctname", "b");
        DataSet input = QueryServiceHelper.queryDataSet("test", "bd_accountbanks", "id,bankaccountnumber,acctname",
                new QFilter("id", "in", Arrays.asList(3301L, 3302L)).toArray(), null);
        // Rows keep input order, and the named column's slot takes the comma-joined currency names
        // in entry order. 3302 gets null: it has no currency and lies outside the filter.
        DataSet output = BankAcctHelper.updateAccountCurrency(new QFilter("id", "=", 3301L).toArray(), input, "id", "acctname");
        assertEquals(3, output.getRowMeta().getFieldCount());
        Row first = output.next();
        assertEquals(Arrays.asList(3301L, "6222-3301", "CNY,USD"), Arrays.asList(first.get(0), first.get(1), first.get(2)));
        Row second = output.next();
        assertEquals(Arrays.asList(3302L, "6222-3302", null), Arrays.asList(second.get(0), second.get(1), second.get(2)));
        assertFalse(output.hasNext());
    }

    @Test
    void managementTransferCheck() {
        DynamicObject target = org(52);
        // A null target or an empty list yields null, not an empty map.
        assertNull(BankAcctManageHelp.changeManegeCheck(Collections.singletonList(3401L), null));
        assertNull(BankAcctManageHelp.changeManegeCheck(Collections.emptyList(), target));

        // Org 51's current period begins after target 52's, and 53's begins before it.
        save("cas_cashmgtinit", "org", org(51), "currentperiod", ref("bd_period", 501, "begindate", day("2026-03-01")));
        save("cas_cashmgtinit", "org", org(52), "currentperiod", ref("bd_period", 502, "begindate", day("2026-02-01")));
        save("cas_cashmgtinit", "org", org(53), "currentperiod", ref("bd_period", 503, "begindate", day("2026-01-01")));
        // 3401 to 3403 belong to 51 and 3404 to 53; 3405 has no row and gets no entry.
        long[] ids = {3401, 3402, 3403, 3404};
        long[] companies = {51, 51, 51, 53};
        for (int i = 0; i < ids.length; i++) {
            save(multi(row("am_accountbank", "id", ids[i], "company", org(companies[i]), "number", "A" + ids[i]),
                    "currency", ref("bd_currency", 1)));
        }
        save("cas_recbill", "accountbank", acct(3401), "bizdate", day("2026-03-05"));
        save("cas_paybill", "payeracctbank", acct(3402), "bizdate", day("2026-02-15"));
        // The journal nets 100 - 40 = 60, so 3402 is refused for balance. Each account gets at
        // most one message.
        save("cas_bankjournal", "org", org(51), "accountbank", acct(3402), "currency", ref("bd_currency", 1),
                "debitamount", 100, "creditamount", 40, "bookdate", day("2026-02-20"));

        Map<Long, String> expected = new HashMap<>();
        expected.put(3401L, "当前银行账户A3401存在引用单据，不能进行管理权转让");
        expected.put(3402L, "当前银行账户A3402日记余额不为零，不能进行管理权转让");
        expected.put(3403L, "当前银行账户A3403目标创建组织的当前期间小于原创建组织当前期间，不能进行管理权转让。");
        // 3403 has no bills but is refused on period order; 3404 passes because 53's period is
        // earlier than 52's.
        assertEquals(expected, BankAcctManageHelp.changeManegeCheck(Arrays.asList(3401L, 3402L, 3403L, 3404L, 3405L), target));

        // A null source gives an empty string. The source org is checked before the target, and
        // each message quotes the org that lacks cash initialisation.
        assertEquals("", BankAcctManageHelp.comparePeriod(null, target, "A"));
        assertEquals("原管理权组织“org54”未完成出纳初始化，请处理。", BankAcctManageHelp.comparePeriod(org(54), target, "A"));
        assertEquals("目标管理权组织“org54”未完成出纳初始化，请处理。", BankAcctManageHelp.comparePeriod(org(51), org(54), "A"));
    }

    @Test
    void closeCheckByParameters() {
        // Org 61 has the switch on with comma-wrapped items, 62 has it off, and 63 has it on with
        // items lacking the wrapping commas.
        save("bos_appparameter", "app", "am", "org", org(61), "bankacctclosectrl", true,
                "bankacctclosectrlitem", ",pay,rec,agent,cashmgtinit,journalcheck,");
        save("bos_appparameter", "app", "am", "org", org(62), "bankacctclosectrl", false,
                "bankacctclosectrlitem", ",pay,rec,agent,cashmgtinit,journalcheck,");
        save("bos_appparameter", "app", "am", "org", org(63), "bankacctclosectrl", true, "bankacctclosectrlitem", "pay,rec");
        save("cas_paybill", "billno", "PB1", "payeracctbank", acct(3501), "billstatus", "B");
        // Both B and C payment bills are flagged here.
        save("cas_paybill", "billno", "PB2", "payeracctbank", acct(3501), "billstatus", "C");
        save("cas_recbill", "billno", "RB1", "accountbank", acct(3501), "billstatus", "C");
        save("cas_agentpaybill", "billno", "AB1", "payeracctbank", acct(3501), "billstatus", "B");
        // Org 61's standard currency, together with the unchecked journal of 50, produces the
        // amount tip and the check tip.
        save("cas_cashmgtinit", "org", org(61), "standardcurrency", ref("bd_currency", 1));
        save("cas_bankjournal", "org", org(61), "accountbank", acct(3501), "currency", ref("bd_currency", 1),
                "debitamount", 50, "ischeck", false);
        AmBizResource res = new AmBizResource();
        for (long company = 61; company <= 63; company++) {
            // Creates 3501 to 3503 as 3440 plus the company, one account for each parameter set.
            save(multi(row("bd_accountbanks", "id", 3440L + company, "company", org(company)), "currency", ref("bd_currency", 1)));
        }
        save("cas_paybill", "billno", "PB3", "payeracctbank", acct(3502), "billstatus", "B");

        // Messages come in the order pay, receipt, agent, amount tip, check tip. The pay-bill
        // numbers are joined in no fixed order, so either order is accepted.
        List<String> messages = BankAcctManageHelp.bankAcctCloseCheck(BusinessDataServiceHelper.loadSingleFromCache(3501L, "bd_accountbanks"));
        assertEquals(5, messages.size());
        assertTrue(messages.get(0).equals(String.format(res.getCloseacctExistpbill() + "%s" + res.getCloseacctOpperror(), "PB1,PB2"))
                || messages.get(0).equals(String.format(res.getCloseacctExistpbill() + "%s" + res.getCloseacctOpperror(), "PB2,PB1")));
        assertEquals(res.getCloseacctExistrbill() + "RB1" + res.getCloseacctOprerror(), messages.get(1));
        assertEquals(String.format(res.getCloseacctExistagentpbill() + "%s" + res.getCloseacctOpperror(), "AB1"), messages.get(2));
        assertEquals(Arrays.asList(res.getTipCasamt(), res.getTipCascheck()), messages.subList(3, 5));

        assertTrue(BankAcctManageHelp.bankAcctCloseCheck(BusinessDataServiceHelper.loadSingleFromCache(3502L, "bd_accountbanks")).isEmpty(),
                "switch off");
        save("cas_paybill", "billno", "PB4", "payeracctbank", acct(3503), "billstatus", "B");
        assertTrue(BankAcctManageHelp.bankAcctCloseCheck(BusinessDataServiceHelper.loadSingleFromCache(3503L, "bd_accountbanks")).isEmpty(),
                "items not wrapped in commas");
        // A row with no company has no parameters to read and yields no messages.
        assertTrue(BankAcctManageHelp.bankAcctCloseCheck(row("bd_accountbanks", "id", 3504L)).isEmpty(), "no company");
    }
}
