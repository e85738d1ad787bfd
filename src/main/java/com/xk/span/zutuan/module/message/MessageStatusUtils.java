package com.xk.span.zutuan.module.message;

import com.xk.span.zutuan.bean.message.MessageStatusBean;
import com.xk.span.zutuan.bean.message.MessageTypeListBean;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.CheckUtils;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.ExecUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息状态判断
 */
public class MessageStatusUtils {

    /**
     * 主页的消息状态，是否有新消息，或者游标位置没对上的
     */
    public static boolean homeMessageStatus(ArrayList<MessageTypeListBean> messageTypeLists) {
        //本地最新状态
        List<MessageStatusBean> messageStatusList = MGUserUtils.getMessageStatus();
        // With no local record at all, the home badge counts as having new messages.
        if (CheckUtils.isListEmpty(messageStatusList)) {
            return false;
        }

        if (CheckUtils.isListEmpty(messageTypeLists)) {
            return false;
        }

        // More server types than local records means some type was never synced, so it is treated
        // as new.
        if (messageTypeLists.size() > messageStatusList.size()) {
            return false;
        }

        // Any matching type that has a newer server id, or a read time later than the epoch
        // default, makes this return false; true means every type is caught up.
        for (MessageStatusBean status : messageStatusList) {
            for (MessageTypeListBean typeList : messageTypeLists) {
                if (typeList.PushType != status.type) {
                    continue;
                }
                //服务器消息id大于本地消息id
                if (typeList.LatestId > status.messageId) {
                    //有新消息
                    return false;
                }

                //本地已读时间与默认最小时间比较，成立则视为有新消息
                boolean compare = DateUtils.
                        compare(status.lastReadTime,
                                "1970-01-01 00:00:01",
                                "yyyy-MM-dd HH:mm:ss");
                // Types added by saveOrUpdateMessageTypeList carry a 00:00:00 read time, so this
                // condition is only reached once the user has opened that list.
                if (compare) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 各个列表的消息状态
     *
     * @param messageId 表示已读位置
     */
    public static boolean listMessageStatus(List<MessageStatusBean> messageStatusList, int type, long messageId) {
        // A zero or negative id means the server has nothing for this type, so it is shown as
        // read.
        if (messageId <= 0) {
            //服务器没有消息时，直接为已读状态即可
            return true;
        }
        if (messageStatusList == null || messageStatusList.isEmpty()) {
            return false;
        }

        for (MessageStatusBean status : messageStatusList) {
            if (status.type != type) {
                continue;
            }

            // Only the first record whose type matches is looked at; the loop returns on it in
            // every branch.
            if (messageId > status.messageId) {
                //有新消息
                return false;
            }

            // A local id ahead of the server, for example local 12 and server 10, is taken as
            // read.
            if (messageId < status.messageId) {
                return true;
            }

            //本地已读时间与默认最小时间比较，成立则视为有新消息
            boolean compare = DateUtils.
                    compare(status.lastReadTime,
                            "1970-01-01 00:00:01",
                            "yyyy-MM-dd HH:mm:ss");
            // With equal ids, read depends only on the stored read time not being later than the
            // epoch default.
            return !compare;

        }
        //没有数据，是未读的
        return false;
    }

    /**
     * 各个列表的消息状态,不对上游标的，表示有消息 或者未读状态
     */
    public static boolean listMessageStatus(int type, String lastTime) {
        //本地最新状态
        List<MessageStatusBean> messageStatusList = MGUserUtils.getMessageStatus();
        if (messageStatusList == null || messageStatusList.isEmpty()) {
            return false;
        }

        // Returns on the first record with a matching type; true means the server time is later
        // than the local read time.
        for (MessageStatusBean status : messageStatusList) {
            if (status.type != type) {
                continue;
            }
            //服务器时间大于本地时间
            //策略是：如果本地没有数据，或者服务器最新时间大于本地记录时间,条件成立
            //已经有新消息
            return DateUtils.compare(lastTime, status.lastReadTime, "yyyy-MM-dd HH:mm:ss");
        }
        //没有数据，是未读的
        return false;
    }

    public static List<MessageStatusBean> getMessageStatusList() {
        return MGUserUtils.getMessageStatus();
    }

    /**
     * 保存消息状态,并刷新时间
     */
    public static void saveMessageStatus(MessageTypeListBean messageTypeList) {
        // Assumes getMessageStatus returns a non-null, mutable list; the list is changed in place
        // and then saved back.
        List<MessageStatusBean> messageStatusList = MGUserUtils.getMessageStatus();
        boolean isContain = false;
        if (!messageStatusList.isEmpty()) {
            for (MessageStatusBean msgStatusBean : messageStatusList) {
                if (msgStatusBean.type == messageTypeList.PushType) {
                    //更新消息状态
                    msgStatusBean.lastReadTime = DateUtils.getSimpleDateFormat1();
                    msgStatusBean.messageId = messageTypeList.LatestId;
                    isContain = true;
                    break;
                }

            }
        }

        // The first time a type is opened it gets a new record holding the current time and the
        // server's latest id.
        if (!isContain) {
            MessageStatusBean bean = new MessageStatusBean(messageTypeList.LatestId,
                    DateUtils.getSimpleDateFormat1(), messageTypeList.PushType);
            messageStatusList.add(bean);
        }

        MGUserUtils.saveMessageStatus(messageStatusList);
    }


    /**
     * 按服务器消息类型列表同步本地消息状态，新增类型使用默认时间
     */
    public static void saveOrUpdateMessageTypeList(final List<MessageTypeListBean> messageTypeLists) {
        // Runs off the calling thread, so a concurrent saveMessageStatus can read the list at the
        // same time and one of the two saves can overwrite the other.
        ExecUtils.runOnNewThread(() -> {
            List<MessageStatusBean> messageStatusList = MGUserUtils.getMessageStatus();
            if (messageStatusList.isEmpty()) {
                List<MessageStatusBean> statusBeans = new ArrayList<>();
                for (MessageTypeListBean bean : messageTypeLists) {
                    MessageStatusBean statusBean = new MessageStatusBean(bean.LatestId,
                            "1970-01-01 00:00:00", bean.PushType);
                    statusBeans.add(statusBean);
                }
                MGUserUtils.saveMessageStatus(statusBeans);
            } else {
                List<MessageStatusBean> beanNeedRemove = new ArrayList<>();
                // First pass drops local types the server no longer lists. Removal is collected
                // first and done after the loop so indices stay valid.
                for (int i = 0; i < messageStatusList.size(); i++) {
                    MessageStatusBean msgStatusBean = messageStatusList.get(i);

                    boolean hasType = false;
                    for (MessageTypeListBean bean : messageTypeLists) {
                        if (msgStatusBean.type == bean.PushType) {
                            hasType = true;
                        }
                    }
                    if (!hasType) {
                        beanNeedRemove.add(msgStatusBean);
                    }
                }
                for (MessageStatusBean statusBean : beanNeedRemove) {
                    messageStatusList.remove(statusBean);
                }

                // Second pass adds server types that have no local record. Existing records keep
                // their id and read time.
                List<MessageStatusBean> beanNeedAdd = new ArrayList<>();
                for (int i = 0; i < messageTypeLists.size(); i++) {
                    MessageTypeListBean bean = messageTypeLists.get(i);

                    boolean hasType = false;
                    for (MessageStatusBean msgStatusBean : messageStatusList) {
                        if (msgStatusBean.type == bean.PushType) {
                            hasType = true;
                        }
                    }
                    if (!hasType) {
                        MessageStatusBean statusBean = new MessageStatusBean(bean.LatestId,
                                "1970-01-01 00:00:00", bean.PushType);
                        beanNeedAdd.add(statusBean);
                    }
                }
                for (MessageStatusBean statusBean : beanNeedAdd) {
                    messageStatusList.add(statusBean);
                }
                MGUserUtils.saveMessageStatus(messageStatusList);
            }
        });


    }


}
