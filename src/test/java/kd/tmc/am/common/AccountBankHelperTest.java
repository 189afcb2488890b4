/*
 * Checks the account-visibility helpers against bank accounts seeded once before all tests. It
 * covers which orgs own, create or may use which accounts, the currencies and companies the
 * accounts carry, and the helpers' writes to inner accounts, acceptance bills and e-payment
 * related accounts. Visibility has three sources in the seed: the company field, the use-org rows
 * written by useOrg, and org relations of type accounting2capital. Tests that save more rows use
 * ids outside the seeded accounts, so the shared fixture stays as accounts() left it.
 */
package kd.tmc.am.common;

import static kd.tmc.am.common.TestData.multi;
import static kd.tmc.am.common.TestData.ref;
import static kd.tmc.am.common.TestData.row;
import static kd.tmc.am.common.TestData.save;
import static kd.tmc.am.common.TestData.useOrg;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.tmc.am.common.helper.AccountBankHelper;

/** AccountBankHelper. Orgs 101 to 106, accounts 1001 to 1004. */
class AccountBankHelperTest {

    private static DynamicObject org(long id) {
        return ref("bos_org", id);
    }

    /**
     * The enable flag lets the currency tests show that disabled currencies are dropped: 1001
     * carries 1 and 2 but only 1 comes back.
     */
    private static DynamicObject currency(long id, boolean enable) {
        return ref("bd_currency", id, "enable", enable);
    }

    @BeforeAll
    static void accounts() {
        // 1001 and 1003 belong to and were created by org 101; 1002 by org 102, assigned to 101 as a use org
        save(multi(row("bd_accountbanks", "id", 1001L, "company", org(101), "createorg", org(101), "acctstatus", "normal",
                "issetbankinterface", true, "bankaccountnumber", "6222-1001"), "currency", currency(1, true), currency(2, false)));
        // 1002 has currencies 1 and 3, both enabled, so the two-account currency query yields 1
        // and 3.
        save(multi(row("bd_accountbanks", "id", 1002L, "company", org(102), "createorg", org(102), "acctstatus", "normal",
                "issetbankinterface", false), "currency", currency(1, true), currency(3, true)));
        // The closed 1003 and the frozen 1004 still match the owner filters, but the usability
        // checks reject them.
        save("bd_accountbanks", "id", 1003L, "company", org(101), "createorg", org(101), "acctstatus", "closed");
        save("bd_accountbanks", "id", 1004L, "company", org(102), "createorg", org(102), "acctstatus", "freeze");
        // Two use-org rows for 1002, so its use orgs are 101 and 103, while 1001 has none.
        useOrg(1002, 101);
        useOrg(1002, 103);
        // org 104 reaches settlement center 101
        save("bos_org_orgrelation", "fromorg", org(104), "toorg", org(101),
                "typerelation", ref("bos_org_relationtype", 1, "number", "accounting2capital", "ispreset", "1"));
        // org 106 has a relation of another type
        save("bos_org_orgrelation", "fromorg", org(106), "toorg", org(101),
                "typerelation", ref("bos_org_relationtype", 2, "number", "other", "ispreset", "1"));
    }

    private static Set<Long> set(Long... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    /**
     * Primary keys cast to Long and collected into a set, so the comparisons ignore row order.
     */
    private static Set<Long> ids(DynamicObject[] rows) {
        return Arrays.stream(rows).map(r -> (Long) r.getPkValue()).collect(Collectors.toSet());
    }

    @Test
    void accountsOfOrgs() {
        // This lookup goes by company, so it includes the closed 1003 but not 1002, which 101 may
        // only use.
        assertEquals(set(1001L, 1003L), new HashSet<>(AccountBankHelper.getAcctBankByOrg(Collections.singletonList(101L))));
        // visible through the use-org table, normal only
        assertEquals(set(1001L, 1002L), new HashSet<>(AccountBankHelper.getUseableAccountPks(Collections.singletonList(101L))));
        // Returns only the normal accounts the org created, loaded with a narrow field set: the
        // account number is present and acctstatus is not.
        DynamicObject[] own = AccountBankHelper.getAccountBanksByCreateOrg(101L);
        assertEquals(set(1001L), ids(own));
        assertEquals("6222-1001", own[0].getString("bankaccountnumber"));
        assertFalse(own[0].containsProperty("acctstatus"));

        // With false, the use-org rows are left out, so only 101's own normal 1001 matches; the
        // single-org overload adds 1002.
        assertEquals(set(1001L), ids(BusinessDataServiceHelper.load("bd_accountbanks", "id",
                AccountBankHelper.getUsableAccountFilter(Collections.singletonList(101L), false))));
        assertEquals(set(1001L, 1002L), ids(BusinessDataServiceHelper.load("bd_accountbanks", "id",
                AccountBankHelper.getUsableAccountFilter(101L))));
        // The own filter ignores status, so 102 gets its normal 1002 and its frozen 1004.
        assertEquals(set(1002L, 1004L), ids(BusinessDataServiceHelper.load("bd_accountbanks", "id",
                AccountBankHelper.getAccountFilterForOwn(102L))));
        // The create-org filter keeps 1002 but drops the frozen 1004.
        assertEquals(set(1002L), ids(BusinessDataServiceHelper.load("bd_accountbanks", "id",
                AccountBankHelper.getCreateOrgAccountFilter(Collections.singletonList(102L)))));
    }

    @Test
    void accountUsability() {
        // Needs both visibility and normal status.
        assertTrue(AccountBankHelper.canUseAccount(101, 1002));
        assertFalse(AccountBankHelper.canUseAccount(101, 1003), "visible but closed");
        assertFalse(AccountBankHelper.canUseAccount(105, 1001), "not visible");
        // Checks visibility only, so the closed 1003 still passes.
        assertTrue(AccountBankHelper.validateAccountAuthByOrg(101, 1003));

        // True only when every listed account passes for its org. The entry for 101 is replaced
        // before each call, so each call checks one set.
        Map<Long, Set<Long>> check = new HashMap<>();
        check.put(101L, set(1001L, 1002L));
        assertTrue(AccountBankHelper.batchCanUseAccount(check));
        check.put(101L, set(1001L, 1004L));
        assertFalse(AccountBankHelper.batchCanUseAccount(check), "1004 is not visible to 101");
        check.put(101L, set(1001L, 1003L));
        assertFalse(AccountBankHelper.batchCanUseAccount(check), "1003 is closed");

        // An org may also use accounts of an org it reaches through an accounting2capital
        // relation, as 104 does with 101.
        assertTrue(AccountBankHelper.isEntrustCanUseAccount(101, 1001));
        assertTrue(AccountBankHelper.isEntrustCanUseAccount(104, 1001), "through settlement center 101");
        assertFalse(AccountBankHelper.isEntrustCanUseAccount(106, 1001), "no accounting2capital relation");
        assertFalse(AccountBankHelper.isEntrustCanUseAccount(101, 1003), "closed");
    }

    @Test
    void batchEntrustedUsability() {
        // Keys are the bare account id for a refusal or id_org for a grant, with one entry for
        // each requested account.
        Map<String, Boolean> result = AccountBankHelper.isEntrustCanUseAccounts(set(101L), set(1001L, 1002L, 1003L), new HashMap<>());
        assertEquals(Boolean.FALSE, result.get("1003"));
        assertEquals(Boolean.TRUE, result.get("1002_101"));
        // 1001 has no use-org row: the settlement-center retry finds none either
        assertEquals(Boolean.FALSE, result.get("1001"));
        assertEquals(3, result.size());

        // 1002 is not 104's, but 104's settlement center 101 may use it: the retry grants it to 104
        result = AccountBankHelper.isEntrustCanUseAccounts(set(104L), set(1001L, 1002L), new HashMap<>());
        assertEquals(Boolean.FALSE, result.get("1001"));
        assertEquals(Boolean.TRUE, result.get("1002_104"));
        assertEquals(2, result.size());

        // Only use-org rows count, and only for the orgs passed in: 1001 has none, and 1002's row
        // for 103 is dropped because only 101 was asked.
        Map<Long, Set<Long>> useOrgs = AccountBankHelper.getUserAuthorityOrgsByAccIds(set(1001L, 1002L), set(101L));
        assertEquals(Collections.singletonMap(1002L, set(101L)), useOrgs);
    }

    @Test
    void useOrgsOfAnAccount() {
        assertEquals(set(101L, 103L), AccountBankHelper.getUserAuthorityOrgs(1002L));
        assertTrue(AccountBankHelper.getUserAuthorityOrgs(1001L).isEmpty());
    }

    @Test
    void currenciesAndCompanies() {
        assertEquals(set(1L), AccountBankHelper.getCurrencyPks(1001L));
        assertEquals(set(1L, 3L), AccountBankHelper.getCurrencyPks("bd_accountbanks", Arrays.asList(1001L, 1002L)));
        // Returns the account's company, 102 for 1002, not its use orgs 101 and 103.
        assertEquals(Collections.singletonList(102L), AccountBankHelper.getUseCompanies(1002L));
    }

    @Test
    void innerAccountStatus() {
        save("ifm_inneracct", "id", 1201L, "acctstatus", "normal", "name", "inner 1");
        save("ifm_inneracct", "id", 1202L, "acctstatus", "normal", "name", "inner 2");
        // The bill is never saved; the helper follows the bill's account reference to inner
        // account 1201.
        DynamicObject bill = row("am_acctclosebill", "accountbank",
                ref("bd_accountbanks", 1001L, "inneracct", ref("ifm_inneracct", 1201L)));
        // An account without an inner account is mixed into the batch; only 1201 is asserted
        // afterwards.
        DynamicObject noInner = row("am_acctclosebill", "accountbank", ref("bd_accountbanks", 1002L));
        AccountBankHelper.updateInnerAcctStatus(new DynamicObject[]{bill, noInner}, "closed");
        DynamicObject inner = BusinessDataServiceHelper.loadSingleFromCache(1201L, "ifm_inneracct");
        assertEquals("closed", inner.getString("acctstatus"));
        // The name is unchanged, so the update writes the status only.
        assertEquals("inner 1", inner.getString("name"));

        // This variant takes inner-account ids directly rather than bills.
        AccountBankHelper.setInnerAcctStatus(set(1202L), "freeze");
        assertEquals("freeze", BusinessDataServiceHelper.loadSingleFromCache(1202L, "ifm_inneracct").getString("acctstatus"));
    }

    @Test
    void stagedAcceptanceBillsDeleted() {
        // Only the status-A bill 1301 is deleted; 1302 in status B stays, and the missing 1303
        // raises nothing.
        save("ifm_accountacceptancebill", "id", 1301L, "billstatus", "A");
        save("ifm_accountacceptancebill", "id", 1302L, "billstatus", "B");
        AccountBankHelper.deleteIfmInnerBill(set(1301L, 1302L, 1303L));
        assertNull(BusinessDataServiceHelper.loadSingleFromCache(1301L, "ifm_accountacceptancebill"));
        assertNotNull(BusinessDataServiceHelper.loadSingleFromCache(1302L, "ifm_accountacceptancebill"));
    }

    @Test
    void elecPaymentRelatedAccounts() {
        // With no account-module record and no opening bill, the result is empty.
        assertTrue(AccountBankHelper.getElecPaymentRelatedAcctIds(1401L).isEmpty());
        // no other e-payment account yet: the opening bill in progress still names its settlement account
        save(multi(row("am_accopenbill", "id", 1411L, "iselecpayment", true, "billstatus", "A"),
                "relatedsettleacct", ref("bd_accountbanks", 2011L)));
        // The in-progress opening bill 1411 is a different record from 1401, so its settlement
        // account 2011 is returned.
        assertEquals(set(2011L), AccountBankHelper.getElecPaymentRelatedAcctIds(1401L));
        // 1401 is the account asked about, so its own 2001 is left out; the closed 1403 and the
        // non-e-payment 1404 are left out too, which leaves 2002 from 1402.
        save(multi(row("am_accountbank", "id", 1401L, "iselecpayment", true, "acctstatus", "normal"),
                "relatedsettleacct", ref("bd_accountbanks", 2001L)));
        save(multi(row("am_accountbank", "id", 1402L, "iselecpayment", true, "acctstatus", "normal"),
                "relatedsettleacct", ref("bd_accountbanks", 2002L)));
        save(multi(row("am_accountbank", "id", 1403L, "iselecpayment", true, "acctstatus", "closed"),
                "relatedsettleacct", ref("bd_accountbanks", 2003L)));
        save(multi(row("am_accountbank", "id", 1404L, "iselecpayment", false, "acctstatus", "normal"),
                "relatedsettleacct", ref("bd_accountbanks", 2004L)));
        // Opening bills in status E, G or C contribute nothing, so 2012 never appears.
        for (String status : new String[]{"E", "G", "C"}) {
            save(multi(row("am_accopenbill", "iselecpayment", true, "billstatus", status),
                    "relatedsettleacct", ref("bd_accountbanks", 2012L)));
        }
        // An opening bill with the same id as the account asked about is skipped, so 2013 is
        // absent.
        save(multi(row("am_accopenbill", "id", 1401L, "iselecpayment", true, "billstatus", "A"),
                "relatedsettleacct", ref("bd_accountbanks", 2013L)));
        assertEquals(set(2002L, 2011L), AccountBankHelper.getElecPaymentRelatedAcctIds(1401L));
    }
}
