/*
 * Writes inspection-run log records asynchronously through a single background worker. Public
 * calls build an InspectLogOp, either a dynamic object to save or an SQL statement with
 * parameters, and put it on a bounded queue. The first offer starts a worker loop that drains the
 * queue and exits after ten idle seconds. The per-thread InspectLogInfo lets the error, finish and
 * detail calls find the log row without passing its id. That info must be set on the calling
 * thread, with the id returned by startInspectLog, before those calls.
 */
package kd.tmc.am.common.helper;

import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DBServiceHelper;
import kd.bos.threads.ThreadPool;
import kd.bos.threads.ThreadPools;
import kd.tmc.am.common.enums.InspectExecStatusEnum;
import kd.tmc.am.common.model.InspectLogInfo;
import kd.tmc.am.common.model.InspectLogOp;
import kd.tmc.fbp.common.constant.DBRouteConst;
import kd.tmc.fbp.common.enums.TmcAppEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;

public class InspectLogHelper {

    private static final Log logger = LogFactory.getLog(InspectLogHelper.class);

    /**
     * Lazily created by getInstance, so the queue and running flag are shared by every caller in
     * the JVM.
     */
    private static volatile InspectLogHelper INSTANCE;

    /** 操作的类型 **/
    private static final String OP_INSERT = "INSERT";
    private static final String OP_EXECUTE_SQL = "OP_EXECUTE_SQL";

    /**
     * The pool has one thread, so at most one run loop executes at a time. Queued writes therefore
     * reach the database in offer order; for example, the insert from startInspectLog runs before
     * the update for the same log.
     */
    private static final ThreadPool THREAD_POOL = ThreadPools.newFixedThreadPool(
            "InspectLogHelper", 1, TmcAppEnum.AM.getValue());

    /**
     * Holds at most 10000 pending operations; when it is full, doOfferQueue blocks the caller
     * until space frees.
     */
    private final BlockingQueue<InspectLogOp> logOpQueue = new ArrayBlockingQueue<>(10000);
    /**
     * Set before a run task is submitted and cleared by run on an idle timeout. It is volatile so
     * offering threads see the change.
     */
    private volatile boolean isRunning = false;

    /**
     * Per-thread context that the error, finish and detail methods read; it is null until
     * setInspectLog is called on that thread.
     */
    private static final ThreadLocal<InspectLogInfo> inspectInfoLocal = new ThreadLocal<>();

    private InspectLogHelper() {}

    /**
     * The flag is set before submitting, so concurrent offers that see it true do not submit
     * another task. The caller's RequestContext is handed to the worker.
     */
    private void executeTask() {
        this.isRunning = true;
        logger.info("start InspectLogHelper thread");

        THREAD_POOL.execute(this::run, RequestContext.get());
    }

    public static synchronized InspectLogHelper getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new InspectLogHelper();
        }
        return INSTANCE;
    }

    /**主逻辑
     * 当logOpQueue队列有元素时，获取元素，如获取的元素为空，标记isRunning为false，
     * 同时判断logOpQueue是否为空，如为空表示无元素，退出任务。
     */
    private void run() {
        while (true) {
            try {
                // Waits up to 10 seconds for work; a null result means that wait timed out.
                InspectLogOp logOp = logOpQueue.poll(10, TimeUnit.SECONDS);
                if (null != logOp) {
                    processLogOp(logOp);
                } else {
                    // The flag is cleared before the emptiness check. If an op arrives in between,
                    // its offerer submits a new task while this loop keeps draining. With one pool
                    // thread, the new task starts only after this one returns.
                    isRunning = false;
                    if (this.logOpQueue.isEmpty()) {
                        logger.info("task finish");
                        return;
                    }
                }
            } catch (Exception e) {
                // A failing op is logged and dropped, and the loop moves on to the next one.
                logger.error("UnExpected Error:", e);
            }
        }
    }

    /**根据不同操作执行不同函数
     * logOp.getOpType()操作类型不同，执行不同函数
     */
    private void processLogOp(InspectLogOp logOp) {
        // Unknown operation types are ignored without logging.
        switch (logOp.getOpType()) {
            case OP_INSERT:
                TmcDataServiceHelper.save(logOp.getDynamicObjects());
                break;
            case OP_EXECUTE_SQL:
                DB.execute(DBRoute.of(DBRouteConst.BASE.getRouteKey()), logOp.getSql(), logOp.getParams());
                break;
            default:
                break;
        }
    }

    /**将该条日志放入到logOpQueue队列中
     * 两种校验，一个是逻辑正常的，一个是对队列操作加锁，synchronized
     */
    private void doOfferQueue(InspectLogOp logOp) {
        // offer fails only when 10000 ops are pending. The caller retries every 500 ms, so entries
        // are delayed rather than lost.
        while (!this.logOpQueue.offer(logOp)) {
            logger.warn("offer queue error");
            try {
                TimeUnit.MILLISECONDS.sleep(500);
            } catch (Exception e) {
                logger.error("wait error", e);
            }
        }

        // The flag is checked again under the queue's lock, so only one offering thread submits a
        // new run task.
        if (!this.isRunning) {
            synchronized (this.logOpQueue) {
                if (!this.isRunning) {
                    this.executeTask();
                }
            }
        }
    }

    public InspectLogInfo getInspectLogInfo() {
        return inspectInfoLocal.get();
    }

    public void setInspectLog(InspectLogInfo logInfo) {
        inspectInfoLocal.set(logInfo);
    }

    public void removeInspectLog() {
        inspectInfoLocal.remove();
    }

    /**
     * The id is generated before queuing, so the caller can keep it even though the row is only
     * inserted later by the worker. The row starts with the PROCESS result.
     */
    public Long startInspectLog(Long inspectId, String executeType) {
        DynamicObject inspectLog = BusinessDataServiceHelper.newDynamicObject("am_inspectlog");
        String tableName =  inspectLog.getDataEntityType().getAlias();
        long[] ids = DBServiceHelper.genLongIds(tableName, 1);
        long id = ids[0];
        Date curTime = new Date();
        inspectLog.set("id", id);
        inspectLog.set("inspectscheme", inspectId);
        inspectLog.set("executetype", executeType);
        inspectLog.set("result", InspectExecStatusEnum.PROCESS.getValue());
        inspectLog.set("starttime", curTime);
        inspectLog.set("creator", RequestContext.get().getCurrUserId());
        inspectLog.set("createtime", curTime);
        InspectLogOp logOp = new InspectLogOp();
        logOp.setOpType(OP_INSERT);
        logOp.setDynamicObjects(new DynamicObject[]{inspectLog});
        doOfferQueue(logOp);
        return id;
    }

    public void errorInspectLog(String traceId, String errorMsg) {
        // Reads the current thread's info; setInspectLog must have been called first.
        InspectLogInfo logInfo = getInspectLogInfo();
        Date now = new Date();
        // With traceId "t1" and a 2500-character message, the stored text is "t1:" plus the first
        // 1980 characters plus "...". A shorter message is kept whole after the prefix.
        errorMsg = errorMsg.length() > 1980 ? traceId + ":" + errorMsg.substring(0, 1980) + "..." : traceId + ":" + errorMsg;
        String sql = "update t_am_inspectlog set fresult=?,fendtime=?,fexecutedetails=? where fid=?";
        doOfferQueue(new InspectLogOp(OP_EXECUTE_SQL, sql, InspectExecStatusEnum.FAILURE.getValue(), now, errorMsg, logInfo.getInspectLogId()));
    }

    public void finishInspectLog() {
        InspectLogInfo logInfo = getInspectLogInfo();
        String detailInfo = ResManager.loadKDString("本次方案执行共获取符合巡检规则的账户【%1$s】个，按规则生成【%2$s】条巡检处理单。",
                "InspectLogHelper_0", "tmc-am-common", logInfo.getAccountCount(), logInfo.getInspectBillCount());
        Date now = new Date();
        String sql = "update t_am_inspectlog set fresult=?,fendtime=?,fexecutedetails=? where fid=?";
        doOfferQueue(new InspectLogOp(OP_EXECUTE_SQL, sql, InspectExecStatusEnum.SUCCESS.getValue(), now, detailInfo, logInfo.getInspectLogId()));
    }

    public void createInspectBillDetailLog() {
        InspectLogInfo logInfo = getInspectLogInfo();
        // Each call takes a fresh entry id, and the log id links the detail row to its parent log.
        long[] ids = DBServiceHelper.genLongIds("t_am_inspectlog_detail", 1);
        long entryId = ids[0];
        String entrySql = "INSERT INTO t_am_inspectlog_detail (fid, fentryid, finspectbillid, finspectbillno) VALUES(?, ?, ?, ?) ";
        doOfferQueue(new InspectLogOp(OP_EXECUTE_SQL, entrySql, logInfo.getInspectLogId(), entryId,
                logInfo.getInspectBillId(), logInfo.getInspectBillNo()));
    }
}
