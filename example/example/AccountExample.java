/*
 * Seeds two orgs, one currency and three bank accounts, each mirrored as an account-module record,
 * then adds a use-org row, an in-transit payment bill, close-control parameters and two current
 * periods, and prints what the helpers answer. The helpers read only saved rows, so every save
 * runs before the first print. Accounts are kept by index 0 to 2 in accounts, and the prints refer
 * to them that way.
 */
package example;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.am.common.helper.AccountBankHelper;
import kd.tmc.am.common.helper.BankAcctHelper;
import kd.tmc.am.common.helper.BankAcctManageHelp;

/**
 * A short run of the library: it does the host's part (puts two orgs, three bank accounts, an in-transit
 * payment bill, a use-org assignment and the close-check parameters into the stand-in) and prints what
 * a few helpers answer on that data.
 */
public class AccountExample {

    /**
     * Builds a row of the entity from alternating name and value arguments and saves it. An odd
     * argument count makes the loop read past the end at propertyValues[i + 1]. The saved row is
     * returned so callers can reference it, or add entries and save it again.
     */
    private static DynamicObject save(String entity, Object... propertyValues) {
        DynamicObject row = BusinessDataServiceHelper.newDynamicObject(entity);
        for (int i = 0; i < propertyValues.length; i += 2) {
            row.set((String) propertyValues[i], propertyValues[i + 1]);
        }
        SaveServiceHelper.save(new DynamicObject[]{row});
        return row;
    }

    /**
     * Parses yyyy-MM-dd to local midnight in the JVM's default zone, so the stored instant depends
     * on the machine's time zone.
     */
    private static Date day(String isoDate) {
        return Date.from(LocalDate.parse(isoDate).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    public static void main(String[] args) {
        DynamicObject head = save("bos_org", "name", "Head office", "fisbankroll", true, "enable", true);
        DynamicObject branch = save("bos_org", "name", "Branch", "fisbankroll", false, "enable", true);
        DynamicObject cny = save("bd_currency", "name", "CNY", "enable", true);
        long[] accounts = new long[3];
        String[] numbers = {"6222-0001", "6222-0002", "6222-0003"};
        for (int i = 0; i < accounts.length; i++) {
            // Accounts 0 and 1 belong to the head office and account 2 to the branch; each is
            // created by the org that owns it.
            DynamicObject org = i < 2 ? head : branch;
            DynamicObject account = save("bd_accountbanks", "company", org, "createorg", org, "acctstatus", "normal",
                    "bankaccountnumber", numbers[i]);
            // The currency entry is added after the first save, so the row is saved a second time
            // to store it.
            account.getDynamicObjectCollection("currency").addNew().set("fbasedataid", cny);
            SaveServiceHelper.save(new DynamicObject[]{account});
            // This id is what the use-org insert, the payment bill and the checks below refer to.
            accounts[i] = account.getLong("id");
            // the module's own view of the same account
            DynamicObject amAccount = save("am_accountbank", "id", accounts[i], "company", org, "number", numbers[i]);
            amAccount.getDynamicObjectCollection("currency").addNew().set("fbasedataid", cny);
            SaveServiceHelper.save(new DynamicObject[]{amAccount});
        }
        // the head office lets the branch use its second account
        DB.execute(DBRoute.of("sys"), "insert into t_bd_accountbanks_u (fdataid, fuseorgid) values (?, ?)",
                new Object[]{accounts[1], branch.getLong("id")});
        // A status-B payment bill of the head office on account 0; account 1 gets no bill, so the
        // two close checks below can differ.
        save("cas_paybill", "billno", "PAY-001", "billstatus", "B", "org", head, "bizdate", day("2026-12-05"),
                "payeracctbank", BusinessDataServiceHelper.loadSingleFromCache(accounts[0], "bd_accountbanks"));
        // The item list is wrapped in commas; the close-check tests show that items without the
        // wrapping commas have no effect.
        save("bos_appparameter", "app", "am", "org", head, "bankacctclosectrl", true, "bankacctclosectrlitem", ",pay,rec,");
        // The branch's current period begins a month before the head office's, which is the case
        // the transfer check refuses when it moves head-office accounts to the branch.
        save("cas_cashmgtinit", "org", head, "currentperiod", save("bd_period", "begindate", day("2026-12-01")));
        save("cas_cashmgtinit", "org", branch, "currentperiod", save("bd_period", "begindate", day("2026-11-01")));

        // Going by the helper tests, each org sees its own normal accounts plus those granted
        // through use-org rows, so the branch should list accounts 1 and 2.
        for (DynamicObject org : Arrays.asList(head, branch)) {
            System.out.println("Accounts " + org.getString("name") + " may use: "
                    + AccountBankHelper.getUseableAccountPks(Collections.singletonList(org.getLong("id"))));
        }
        for (long account : accounts) {
            System.out.println("Account " + account + " referenced: " + BankAcctHelper.isRefrenced(account));
        }
        System.out.println("Close check of account " + accounts[0] + ": "
                + BankAcctManageHelp.bankAcctCloseCheck(BusinessDataServiceHelper.loadSingleFromCache(accounts[0], "bd_accountbanks")));
        System.out.println("Close check of account " + accounts[1] + ": "
                + BankAcctManageHelp.bankAcctCloseCheck(BusinessDataServiceHelper.loadSingleFromCache(accounts[1], "bd_accountbanks")));
        // The result is a map from account id to refusal message, or null for a null target or an
        // empty list.
        System.out.println("Transfer of accounts " + accounts[0] + ", " + accounts[1] + " to the branch: "
                + BankAcctManageHelp.changeManegeCheck(Arrays.asList(accounts[0], accounts[1]), branch));
    }
}
