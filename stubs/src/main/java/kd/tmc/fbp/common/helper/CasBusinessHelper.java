/* Stand-in for the host platform (not the real one): cashier figures from the cas_bankjournal rows of the store (org, accountbank, currency,
 * debitamount, creditamount, ischeck). */
package kd.tmc.fbp.common.helper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class CasBusinessHelper {
    /** The journal balance: debits less credits of the org's journal rows of the account in the currency. */
    public static BigDecimal getBalance(long orgId, long bankAcctId, long currencyId) {
        BigDecimal balance = BigDecimal.ZERO;
        for (DynamicObject row : QueryServiceHelper.query("cas_bankjournal", "debitamount,creditamount", new QFilter[]{
                new QFilter("org", "=", orgId), new QFilter("accountbank", "=", bankAcctId),
                new QFilter("currency", "=", currencyId)})) {
            balance = balance.add(amount(row, "debitamount")).subtract(amount(row, "creditamount"));
        }
        return balance;
    }

    public static BigDecimal getBalanceFormCas(long orgId, long bankAcctId, long currencyId) {
        return getBalance(orgId, bankAcctId, currencyId);
    }

    /** True when the company's journal of the account holds no unreconciled row in the account's currencies. */
    public static boolean journalIsCheck(DynamicObject bankAcct) {
        List<Object> currencyIds = new ArrayList<>();
        for (DynamicObject currency : bankAcct.getDynamicObjectCollection("currency")) {
            currencyIds.add(currency.getDynamicObject("fbasedataid").getPkValue());
        }
        return !QueryServiceHelper.exists("cas_bankjournal", new QFilter[]{
                new QFilter("org", "=", bankAcct.getDynamicObject("company").getPkValue()),
                new QFilter("accountbank", "=", bankAcct.getPkValue()),
                new QFilter("currency", "in", currencyIds), new QFilter("ischeck", "!=", true)});
    }

    private static BigDecimal amount(DynamicObject row, String field) {
        Object value = row.get(field);
        return value == null ? BigDecimal.ZERO : new BigDecimal(value.toString());
    }
}
