/*
 * Exercises the inspection-bill helper and the inspection log helper against stored records. The
 * tests cover writing finished apply bills back into inspection entries, checking whether an
 * account already has an open apply bill, the extension-point plug-in hooks, and pushing an
 * inspection entry to a close or change bill under a per-account mutex. They also cover the log
 * rows that a background worker writes. TestData's row, ref and save build, reference and persist
 * records. The log test polls the sys database because the rows appear only after the worker has
 * run.
 */
package kd.tmc.am.common;

import static kd.tmc.am.common.TestData.ref;
import static kd.tmc.am.common.TestData.row;
import static kd.tmc.am.common.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.sdk.tmc.am.extpoint.inspect.IInspectPushMyself;
import kd.tmc.am.common.helper.InspectBillHelper;
import kd.tmc.am.common.helper.InspectLogHelper;
import kd.tmc.am.common.model.InspectLogInfo;
import kd.tmc.fbp.common.helper.MutexServiceHelper;

/** InspectBillHelper and InspectLogHelper. Bills 5001 to 5301, accounts 5201 to 5402. */
class InspectHelperTest {

    /** A plug-in of the extension point, registered under src/test/resources. */
    public static class PushPlugin implements IInspectPushMyself {
        /**
         * Claims the push only for the selfpush operation with at least one entry; in any other
         * case the helper does the push itself.
         */
        @Override
        public boolean isDealMyselfPush(String opKey, DynamicObject data, List<DynamicObject> entryList) {
            return "selfpush".equals(opKey) && !entryList.isEmpty();
        }

        @Override
        public String getDestEntity(String srcOpinion) {
            // Returning null for other opinions makes the helper use its own target, as the close
            // case below shows.
            return "custom".equals(srcOpinion) ? "am_custombill" : null;
        }
    }

    @Test
    void writeBackFinishesEntries() {
        // Maps an inspection bill id to the ids of apply bills whose completion should finish its
        // entries.
        Map<Long, Set<Long>> writeBack = new HashMap<>();
        InspectBillHelper.putWriteBackInspectMap(row("am_acctclosebill", "id", 5101L, "srcbilltype", "am_inspectbill",
                "sourcebillid", 5001L), writeBack);
        // The source bill type is not am_inspectbill, so this row is ignored and only 5101 ends up
        // under 5001.
        InspectBillHelper.putWriteBackInspectMap(row("am_acctclosebill", "id", 5103L, "srcbilltype", "am_other",
                "sourcebillid", 5001L), writeBack);
        assertEquals(Collections.singletonMap(5001L, Collections.singleton(5101L)), writeBack);

        // Bill 5001 gets two open entries, for apply bills 5101 and 5102, so a partial write-back
        // can be observed.
        DynamicObject bill = row("am_inspectbill", "id", 5001L, "billno", "IB-5001", "billstatus", "C");
        for (long applyId : new long[]{5101, 5102}) {
            DynamicObject entry = bill.getDynamicObjectCollection("entry").addNew();
            entry.set("applyid", applyId);
            entry.set("isfinish", "0");
            entry.set("opinion", "close");
        }
        save(bill);
        // Only the 5101 entry is marked finished; 5102 is still open, so the bill status stays C
        // and the opinion is kept.
        InspectBillHelper.applyBillWritrBackInspect(writeBack);
        DynamicObject stored = BusinessDataServiceHelper.loadSingleFromCache(5001L, "am_inspectbill");
        DynamicObjectCollection entries = stored.getDynamicObjectCollection("entry");
        assertEquals(Arrays.asList("1", "0"), Arrays.asList(entries.get(0).getString("isfinish"), entries.get(1).getString("isfinish")));
        assertEquals("C", stored.getString("billstatus"));
        assertEquals("close", entries.get(0).getString("opinion"));

        // Finishing the last open entry moves the bill to status D and leaves its number
        // unchanged.
        InspectBillHelper.applyBillWritrBackInspect(Collections.singletonMap(5001L, Collections.singleton(5102L)));
        stored = BusinessDataServiceHelper.loadSingleFromCache(5001L, "am_inspectbill");
        assertEquals("D", stored.getString("billstatus"));
        assertEquals("IB-5001", stored.getString("billno"));
    }

    @Test
    void existingApplyBill() {
        // An open close bill on the account blocks new apply bills, and the lookup returns that
        // bill's number.
        DynamicObject acct = ref("bd_accountbanks", 5201);
        DynamicObject close = save("am_acctclosebill", "billno", "CB1", "accountbank", acct, "billstatus", "A");
        assertEquals("CB1", InspectBillHelper.checkExistApplyBill("am_inspectbill", 5001L, acct, "am_acctclosebill"));
        // When the check is run from the close bill itself, with its own entity and id, that bill
        // is excluded and null is returned.
        assertNull(InspectBillHelper.checkExistApplyBill("am_acctclosebill", close.getPkValue(), acct, "am_acctclosebill"),
                "the bill itself");
        // At status D the close bill no longer counts as blocking.
        close.set("billstatus", "D");
        save(close);
        assertNull(InspectBillHelper.checkExistApplyBill("am_inspectbill", 5001L, acct, "am_acctclosebill"), "in process");

        // Change bills are matched through the account on their entryentity2 rows; status B blocks
        // and status C does not.
        DynamicObject change = row("am_changeapply", "billno", "CA1", "billstatus", "B");
        change.getDynamicObjectCollection("entryentity2").addNew().set("e_accountbank", ref("bd_accountbanks", 5202));
        save(change);
        assertEquals("CA1", InspectBillHelper.checkExistApplyBill("am_inspectbill", 5001L, ref("bd_accountbanks", 5202), "am_changeapply"));
        change.set("billstatus", "C");
        save(change);
        assertNull(InspectBillHelper.checkExistApplyBill("am_inspectbill", 5001L, ref("bd_accountbanks", 5202), "am_changeapply"), "audited");
    }

    @Test
    void extensionHooks() {
        List<DynamicObject> entries = Collections.singletonList(row("am_inspectbill_entry"));
        // executeExtPush returns true only when a registered plug-in claims the push.
        assertTrue(InspectBillHelper.executeExtPush("selfpush", row("am_inspectbill"), entries));
        assertFalse(InspectBillHelper.executeExtPush("push", row("am_inspectbill"), entries));
        assertEquals("am_custombill", InspectBillHelper.getExtDestEntity("custom"));
        // When the plug-in answers null, the built-in mapping is used, which sends close to
        // am_acctclosebill.
        assertEquals("am_acctclosebill", InspectBillHelper.getExtDestEntity("close"), "the plug-in gives no answer");

        Thread thread = Thread.currentThread();
        ClassLoader original = thread.getContextClassLoader();
        // Hides every META-INF/services resource from the context class loader, so a service
        // lookup through this loader finds no plug-in.
        thread.setContextClassLoader(new ClassLoader(original) {
            @Override
            public Enumeration<URL> getResources(String name) throws IOException {
                return name.startsWith("META-INF/services/") ? Collections.emptyEnumeration() : super.getResources(name);
            }
        });
        try {
            assertFalse(InspectBillHelper.executeExtPush("selfpush", row("am_inspectbill"), entries));
            // With no plug-in found, the push is not claimed and the destination lookup for custom
            // gives an empty string.
            assertEquals("", InspectBillHelper.getExtDestEntity("custom"));
        } finally {
            // Restoring the loader in finally stops the hidden services from affecting later tests
            // on this thread.
            thread.setContextClassLoader(original);
        }
    }

    @Test
    void pushFromInspectionEntry() {
        DynamicObject bill = row("am_inspectbill", "id", 5301L);
        // Each pair is an entry id and an account id; the third pair, account 5403, is used for
        // the unhandle opinion.
        long[][] entries = {{5311, 5401}, {5312, 5402}, {5313, 5403}};
        for (long[] entry : entries) {
            DynamicObject row = bill.getDynamicObjectCollection("entry").addNew();
            row.set("id", entry[0]);
            row.set("account", ref("bd_accountbanks", entry[1]));
        }
        save(bill);

        // A successful push returns the entry id mapped to an empty message, and the new close
        // bill records the inspection bill as its source.
        assertEquals(Collections.singletonMap(5311L, ""), InspectBillHelper.executePush(5301L, 5311L, "close", 5401));
        DynamicObject closeBill = QueryServiceHelper.queryOne("am_acctclosebill", "srcbilltype,sourcebillid",
                new QFilter("accountbank", "=", 5401L).toArray());
        assertEquals("am_inspectbill", closeBill.getString("srcbilltype"));
        assertEquals(5301L, closeBill.getLong("sourcebillid"));

        assertEquals(Collections.singletonMap(5312L, ""), InspectBillHelper.executePush(5301L, 5312L, "change", 5402));
        assertTrue(QueryServiceHelper.exists("am_changeapply", new QFilter[]{new QFilter("entryentity2.e_accountbank", "=", 5402L),
                new QFilter("sourcebillid", "=", 5301L), new QFilter("srcbilltype", "=", "am_inspectbill")}));

        // An opinion with no target bill gives a non-empty message for that entry instead of
        // throwing.
        Map<Object, String> failed = InspectBillHelper.executePush(5301L, 5313L, "unhandle", 5403);
        assertFalse(failed.get(5313L).isEmpty(), "unhandle has no target");

        // Being able to take the account's closeorchange lock shows the earlier push released it;
        // while the lock is held, a push returns the concurrency message instead of creating a
        // bill.
        assertTrue(MutexServiceHelper.requestWithLostTime("5401", "am_inspectbill", "closeorchange"), "released after the push");
        try {
            assertEquals(Collections.singletonMap(5311L, "当前账号存在并发操作销户申请或变更申请流程。"),
                    InspectBillHelper.executePush(5301L, 5311L, "close", 5401));
        } finally {
            // Releasing the lock in finally keeps it from blocking later pushes on account 5401.
            MutexServiceHelper.release("5401", "am_inspectbill", "closeorchange");
        }
        // There is still only one close bill for 5401, so the blocked push created nothing.
        assertEquals(1, QueryServiceHelper.query("am_acctclosebill", "id", new QFilter("accountbank", "=", 5401L).toArray()).size());
    }

    /**
     * Polls the sys database up to 200 times, 50 ms apart (about 10 seconds). It returns the row
     * once it exists and its fresult is no longer process. Column names are lower-cased so the
     * checks can use them as keys.
     */
    private static Map<String, Object> logRow(String table, String key, long id) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Map<String, Object> row = DB.query(DBRoute.of("sys"), "select * from " + table + " where " + key + " = ?",
                    new Object[]{id}, rs -> {
                        Map<String, Object> values = new HashMap<>();
                        // Only the first matching row is read; an empty map means the row has not
                        // been written yet.
                        if (rs.next()) {
                            for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
                                values.put(rs.getMetaData().getColumnName(c).toLowerCase(), rs.getObject(c));
                            }
                        }
                        return values;
                    });
            if (!row.isEmpty() && !"process".equals(row.get("fresult"))) {
                return row;
            }
            Thread.sleep(50);
        }
        // Fails the test if no finished row appears within the polling window.
        throw new AssertionError("the log worker wrote no row " + id + " into " + table);
    }

    @Test
    void inspectionLogWrittenByTheWorker() throws InterruptedException {
        // The creator id stored in the log comes from the current request user.
        RequestContext.get().setCurrUserId(77L);
        InspectLogHelper helper = InspectLogHelper.getInstance();
        // Each start call returns the id of a new log row for scheme 9 with the given execute
        // type.
        long[] ids = {helper.startInspectLog(9L, "hand"), helper.startInspectLog(9L, "auto"), helper.startInspectLog(9L, "auto")};
        InspectLogInfo info = new InspectLogInfo();
        info.setInspectLogId(ids[0]);
        info.setAccountCount(3);
        info.setInspectBillCount(2);
        info.setInspectBillId(88L);
        info.setInspectBillNo("IB-88");
        // The later error calls reach ids[1] and ids[2] after only setInspectLogId changes, so the
        // helper reads the log id from this same info object.
        helper.setInspectLog(info);
        helper.createInspectBillDetailLog();
        helper.finishInspectLog();
        info.setInspectLogId(ids[1]);
        char[] longMessage = new char[2500];
        Arrays.fill(longMessage, 'x');
        // The 2500-character message is stored as t1: followed by its first 1980 characters and
        // then ...
        helper.errorInspectLog("t1", new String(longMessage));
        info.setInspectLogId(ids[2]);
        helper.errorInspectLog("t2", "short");
        helper.removeInspectLog();

        // The finished log shows success, and its details include the account count 3 and the bill
        // count 2.
        Map<String, Object> finished = logRow("t_am_inspectlog", "fid", ids[0]);
        assertEquals("success", finished.get("fresult"));
        assertEquals("本次方案执行共获取符合巡检规则的账户【3】个，按规则生成【2】条巡检处理单。", finished.get("fexecutedetails"));
        assertEquals(Arrays.asList(9L, "hand", 77L), Arrays.asList(finished.get("finspectschemeid"), finished.get("fexecutetype"),
                finished.get("fcreatorid")));
        Map<String, Object> detail = logRow("t_am_inspectlog_detail", "fid", ids[0]);
        assertEquals(Arrays.asList(88L, "IB-88"), Arrays.asList(detail.get("finspectbillid"), detail.get("finspectbillno")));

        Map<String, Object> failed = logRow("t_am_inspectlog", "fid", ids[1]);
        assertEquals("failure", failed.get("fresult"));
        assertEquals("t1:" + new String(longMessage, 0, 1980) + "...", failed.get("fexecutedetails"));
        assertEquals("t2:short", logRow("t_am_inspectlog", "fid", ids[2]).get("fexecutedetails"));
    }
}
