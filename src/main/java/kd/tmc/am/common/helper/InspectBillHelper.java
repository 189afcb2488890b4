/*
 * Supports account inspection bills (am_inspectbill) and the downstream apply bills pushed from
 * their entries. executePush locks the account, pushes one inspection entry to the entity mapped
 * from its opinion and saves it; when downstream bills later complete, putWriteBackInspectMap
 * gathers them per inspection bill and applyBillWritrBackInspect marks the matching entries
 * finished, moving the bill to status D once none remain open. checkExistApplyBill reports an
 * already open apply bill for the same account, and the two extension hooks let plugins take over
 * the push or pick the target entity.
 */
package kd.tmc.am.common.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.botp.runtime.SourceBillReport;
import kd.bos.entity.botp.runtime.SourceRowReport;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.extplugin.PluginProxy;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.sdk.tmc.am.extpoint.inspect.IInspectPushMyself;
import kd.tmc.am.common.enums.InspectOpinionEnum;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.helper.MutexServiceHelper;
import kd.tmc.fbp.common.helper.TmcBotpHelper;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * @Description 账户检查结果单辅助类
 */
public class InspectBillHelper {

    /**
     * 处理申请单结果回写
     *
     * @param data               下游单据数据包
     * @param writeBackInspect: 检查申请单回写修改值
     */
    public static void putWriteBackInspectMap(DynamicObject data, Map<Long, Set<Long>> writeBackInspect) {

        // Only downstream bills whose source type is the inspection bill are collected; others
        // leave the map unchanged.
        String srcBillType = data.getString("srcbilltype");
        if ("am_inspectbill".equals(srcBillType)) {
            Long srcBillId = data.getLong("sourcebillid");
            // The first bill for an inspection creates its set; repeated ids collapse because a
            // set is used.
            Set<Long> applyBillIds = writeBackInspect.getOrDefault(srcBillId, new HashSet<>());
            // The downstream bill's own id is stored, and later matched against entry.applyid, so
            // that field must hold the downstream bill id.
            applyBillIds.add(data.getLong("id"));
            writeBackInspect.put(srcBillId, applyBillIds);
        }
    }

    /**
     * 检查申请单单据回写
     *
     * @param writeBackInspect : 需要修改的回写数据值
     */
    public static void applyBillWritrBackInspect(Map<Long, Set<Long>> writeBackInspect) {

        QFilter qFilter = new QFilter("id", "in", writeBackInspect.keySet());
        DynamicObject[] inspectBills = BusinessDataServiceHelper.load("am_inspectbill", "id,billstatus,entry,entry.applyid,entry.isfinish", qFilter.toArray());
        for (DynamicObject inspectBill : inspectBills) {
            Long pkId = inspectBill.getLong("id");
            DynamicObjectCollection entrys = inspectBill.getDynamicObjectCollection("entry");
            // Non-null here because bills were loaded by exactly the map's keys.
            Set<Long> applySets = writeBackInspect.get(pkId);
            entrys.forEach(s -> {
                Long applyId = s.getLong("applyid");
                if (applySets.contains(applyId)) {
                    s.set("isfinish", "1");
                }
            });
            // Only entries still marked "0" keep the bill open; with three entries where two are
            // now "1" and one is "0", the status stays unchanged.
            boolean isNoFinish = entrys.stream().anyMatch(s -> "0".equals(s.getString("isfinish")));
            if (!isNoFinish) {
                inspectBill.set("billstatus", "D");
            }

        }
        // All loaded bills are saved in one call, including those whose status did not change.
        SaveServiceHelper.update(inspectBills);
    }

    /**
     * 检查下游单子是否已生成
     *
     * @param currEntity 当前actitity
     * @param pkId 上游单子id
     * @param bankAcct 银行账户
     * @param entity  下游actitity
     * @return billno
     */
    public static String checkExistApplyBill(String currEntity, Object pkId, DynamicObject bankAcct, String entity) {

        // The close bill stores the account on its header, while the other apply bills store it on
        // entry rows of entryentity2.
        String accProp = "am_acctclosebill".equals(entity) ? "accountbank" : "entryentity2.e_accountbank";

        Set<String> billStatusSet = new HashSet<>();
        billStatusSet.add(BillStatusEnum.AUDIT.getValue());
        billStatusSet.add(BillStatusEnum.BEING.getValue());
        QFilter filter = new QFilter(accProp, "=", bankAcct.getPkValue());
        // Bills that are audited or in process are excluded, so only bills still being prepared
        // count as an existing open apply bill.
        filter.and("billstatus", "not in", billStatusSet);
        // When checking from the same entity, the bill itself is excluded so that re-saving it
        // does not report itself.
        if (currEntity.equals(entity)) {
            filter.and("id", "!=", pkId);
        }
        try (DataSet rows = QueryServiceHelper.queryDataSet("checkExistApplyBill", entity, "billno", filter.toArray(), null)) {
            if (!rows.isEmpty()) {
                // Only the first match is returned; null means no open apply bill exists for the
                // account.
                return rows.iterator().next().getString("billno");
            }
        }

        return null;
    }

    /**
     * 客户自定义下推
     *
     * @param opKey   操作
     * @param data    处理的数据包
     * @param entryList 待更新的分录
     * @return boolean
     */
    public static boolean executeExtPush(String opKey, DynamicObject data, List<DynamicObject> entryList) {
        PluginProxy<IInspectPushMyself> pluginProxy = PluginProxy.create(IInspectPushMyself.class, "kd.sdk.tmc.am.extpoint.inspect.IInspectPushMyself");
        // Only the first plugin result is used; no plugin or a null result returns false so the
        // standard push runs.
        List<Boolean> resultList = pluginProxy.callReplace(proxy -> proxy.isDealMyselfPush(opKey, data, entryList));
        if (EmptyUtil.isNoEmpty(resultList) && EmptyUtil.isNoEmpty(resultList.get(0))) {
            return resultList.get(0);
        }

        return Boolean.FALSE;
    }

    /**
     * 客户自定义下推选择其它单据时
     *
     * @param srcOpinion 检查意见
     * @return 明细实体key
     */
    public static String getExtDestEntity(String srcOpinion) {
        PluginProxy<IInspectPushMyself> pluginProxy = PluginProxy.create(IInspectPushMyself.class, "kd.sdk.tmc.am.extpoint.inspect.IInspectPushMyself");
        List<String> resultList = pluginProxy.callReplace(proxy -> proxy.getDestEntity(srcOpinion));
        if (EmptyUtil.isNoEmpty(resultList) && EmptyUtil.isNoEmpty(resultList.get(0))) {
            return resultList.get(0);
        }

        // Without a plugin answer, the target entity comes from the opinion mapping.
        return InspectOpinionEnum.getEntity(srcOpinion);
    }

    /**
     * 按检查意见下推并保存下游单据
     *
     * @param pkId 检查单id
     * @param entryId 分录id
     * @param opinion 检查意见
     * @param accountId 账户id
     * @return 返回结果信息
     */
    public static Map<Object, String> executePush(Object pkId, Object entryId, String opinion, long accountId) {
        Map<Object, String> returnMap = new HashMap<>(4);
        // The mutex is keyed by account id, so concurrent close or change flows on the same
        // account are rejected instead of queued.
        boolean lock = MutexServiceHelper.requestWithLostTime(String.valueOf(accountId), "am_inspectbill", "closeorchange");
        if (lock) {
            try {
                List<ListSelectedRow> selectedRows = new ArrayList<>();
                ListSelectedRow selectedRow = new ListSelectedRow(pkId);
                selectedRow.setEntryEntityKey("entry");
                selectedRow.setEntryPrimaryKeyValue(entryId);
                selectedRows.add(selectedRow);
                // Pushes just the selected inspection entry to the entity mapped from its opinion,
                // and saves the result in the same call.
                List<SourceBillReport> reports = TmcBotpHelper.doPushAndSave("am_inspectbill", InspectOpinionEnum.getEntity(opinion), selectedRows);
                if (reports == null || reports.isEmpty()) {
                    return returnMap;
                }
                SourceBillReport sourceBillReport = reports.get(0);
                List<SourceRowReport> linkEntityRowReports = sourceBillReport.getLinkEntityRowReports();
                if (linkEntityRowReports.isEmpty()) {
                    return returnMap;
                }
                // Maps each linked entry id to its failure message; an exception here, as from
                // duplicate keys, is caught below.
                return linkEntityRowReports.stream().collect(Collectors.toMap(SourceRowReport::getEntryId, SourceRowReport::getFailMessage));
            } catch (Exception e) {
                // Any failure is reported under the requested entry id instead of propagating.
                returnMap.put(entryId, e.getMessage());
            } finally {
                // Released in finally so the lock is freed on early returns and exceptions alike.
                MutexServiceHelper.release(String.valueOf(accountId), "am_inspectbill", "closeorchange");
            }

        } else {
            returnMap.put(entryId, ResManager.loadKDString("当前账号存在并发操作销户申请或变更申请流程。", "InspectBillHelper_0", "tmc-am-common"));
        }
        return returnMap;
    }

}
