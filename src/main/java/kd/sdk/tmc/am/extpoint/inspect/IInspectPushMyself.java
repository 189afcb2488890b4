/*
 * Extension point for account inspection pushes: a plug-in may take over pushing an inspection bill's
 * entries, or name the entity an opinion pushes to.
 */
package kd.sdk.tmc.am.extpoint.inspect;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 账户检查结果单自定义下推扩展
 */
public interface IInspectPushMyself {

    /**
     * @param opKey 操作
     * @param data 处理的数据包
     * @param entryList 待更新的分录
     * @return 是否由扩展自行下推
     */
    boolean isDealMyselfPush(String opKey, DynamicObject data, List<DynamicObject> entryList);

    /**
     * @param srcOpinion 检查意见
     * @return 下推的实体key
     */
    String getDestEntity(String srcOpinion);
}
