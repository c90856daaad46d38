/*
 * Wraps a greenDAO session taken from the application object and offers lookup, insert-or-update
 * and delete operations for work orders, configuration rules, rule tasks, download tasks and
 * pending upload messages. Each data method clears the session's identity cache before using a
 * DAO, so the query that follows reads rows from the database rather than entities kept from
 * earlier calls. Orders are matched by Id, configuration rules by ConfigCode, and rule and
 * download tasks by TimeStamp. Most list getters return an empty list in place of a null or empty
 * result. Storing an upload message also sets a preference flag.
 */
package com.selderix.uhome.db;

import com.selderix.uhome.application.MainApplication;
import com.selderix.uhome.bean.ConfigRuleBean;
import com.selderix.uhome.bean.ConfigRuleBeanDao;
import com.selderix.uhome.bean.DaoSession;
import com.selderix.uhome.bean.DownloadTaskBean;
import com.selderix.uhome.bean.DownloadTaskBeanDao;
import com.selderix.uhome.bean.OrderModel;
import com.selderix.uhome.bean.OrderModelDao;
import com.selderix.uhome.bean.RuleTaskBean;
import com.selderix.uhome.bean.RuleTaskBeanDao;
import com.selderix.uhome.bean.UploadMsgBean;
import com.selderix.uhome.utills.date.DateUtil;
import com.selderix.uhome.utills.sp.PreferenceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppDbHelper {


    /**
     * Shared instance built by getInstance on first call; the public constructor still allows
     * separate helpers, each asking the application for its session.
     */
    private static AppDbHelper appDbHelper;

    /**
     * Session obtained once at construction and kept for the helper's life; every DAO is reached
     * through it.
     */
    private final DaoSession mDaoSession;

    /**
     * AppDbHelper
     *
     * 应用数据库使用
     */
    public AppDbHelper() {
        // Requires MainApplication to be running and to have its session ready before the first
        // helper is built.
        mDaoSession = MainApplication.getInstance().getDaoSession();
    }


    public static AppDbHelper getInstance() {
        if (appDbHelper == null) {
            appDbHelper = new AppDbHelper();
        }
        return appDbHelper;
    }


    /**
     * 保存工单数据
     *
     * @param orderModel
     */
    public void saveOrder(OrderModel orderModel) {
        // Clearing the identity scope drops cached entities, so the existence check below sees the
        // database's current rows.
        mDaoSession.clear();
        List<OrderModel> beanDaoList = mDaoSession.getOrderModelDao()
                .queryBuilder()
                .where(OrderModelDao.Properties.Id.eq(orderModel.getId()))
                .build().list();

        // Inserts only when no row has this Id; an existing order is left untouched, unlike
        // upgradeOrder, which overwrites it.
        if (beanDaoList == null || beanDaoList.size() == 0) {
            //如果不存在,插入
            mDaoSession.getOrderModelDao().insertInTx(orderModel);
        }

    }


    /**
     * 更新工单数据
     *
     * @param orderModel
     */
    public void upgradeOrder(OrderModel orderModel) {
        mDaoSession.clear();

        List<OrderModel> beanDaoList = mDaoSession.getOrderModelDao()
                .queryBuilder()
                .where(OrderModelDao.Properties.Id.eq(orderModel.getId()))
                .build().list();

        // updateInTx writes by the entity's key, so the row with this Id takes the passed values;
        // with no match the order is inserted instead.
        if (beanDaoList != null && beanDaoList.size() != 0) {
            //如果存在，更新
            mDaoSession.getOrderModelDao().updateInTx(orderModel);
        } else {
            //如果不存在,插入
            mDaoSession.getOrderModelDao().insertInTx(orderModel);
        }
    }

    /**
     * 获取工单数据集合
     */
    public List<OrderModel> getOrderList() {
        mDaoSession.clear();
        List<OrderModel> beanDaoList = mDaoSession.getOrderModelDao()
                .queryBuilder()
                .where(OrderModelDao.Properties.OrderCallBack.notEq(1))
                .build()
                .list();

        if (beanDaoList != null && beanDaoList.size() != 0) {
            return beanDaoList;
        }

        // Callers get an empty list rather than null when nothing matches.
        return new ArrayList<>();
    }

    /**
     * 根据七天前删除工单数据
     */
    public void deleteAllOrderForSevenDay() {

        mDaoSession.clear();
        List<OrderModel> beanDaoList = mDaoSession.getOrderModelDao()
                .loadAll();

        if (beanDaoList != null && beanDaoList.size() != 0) {

            // Cutoff is computed by DateUtil from the current time and 7; an order whose start
            // time is earlier than it is deleted.
            Date date = DateUtil.diffDate(new Date(), 7);

            for (OrderModel order : beanDaoList) {
                try {
                    Date orderDate = DateUtil.getDate(order.getStartTime());
                    // A null date from getDate becomes 0, the epoch, which is earlier than any
                    // cutoff after 1970, so such an order is deleted as old.
                    long orderTime = orderDate != null ? orderDate.getTime() : 0;
                    if (date.getTime() > orderTime) {
                        mDaoSession.getOrderModelDao().delete(order);
                        // A deleted order skips the status check below.
                        continue;
                    }

                } catch (Exception e) {
                    // If parsing or deleting throws, the order is kept and still goes on to the
                    // status check.
                    e.printStackTrace();
                }

                // An order inside the age limit whose status is neither 1 nor 2 is deleted here.
                if (order.getOrderStatus() != 1 && order.getOrderStatus() != 2) {
                    mDaoSession.getOrderModelDao().delete(order);
                    return;
                }
            }
        }
    }

    /**
     * 根据绑定时间删除之前的未完成工单
     */
    public void deleteAllOrderNotFinishByBindTime(Long bindTime) {
        mDaoSession.clear();
        List<OrderModel> beanDaoList = mDaoSession.getOrderModelDao()
                .loadAll();

        if (beanDaoList != null && beanDaoList.size() != 0) {

            for (OrderModel order : beanDaoList) {

                // Orders with OrderCallBack 1 are never removed by this pass.
                if (order.getOrderCallBack() == 1) {
                    continue;
                }

                try {
                    Date date = DateUtil.getDate(order.getStartTime());
                    // Deletes an order that started before bindTime, comparing milliseconds; for
                    // example, a bindTime of 5000 and a start at 4000 ms removes it. A null
                    // bindTime fails when unboxed, and a failed date conversion also throws inside
                    // the try, so that order is kept and the loop moves on.
                    if (bindTime > DateUtil.getMillis(date)) {
                        mDaoSession.getOrderModelDao().delete(order);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据工单ID删除工单
     */
    public void deleteOrderById(String orderId) {
        mDaoSession.clear();
        List<OrderModel> beanDaoList = mDaoSession.getOrderModelDao().queryBuilder()
                .where(OrderModelDao.Properties.Id.eq(orderId)).build().list();

        // Every row with this Id is deleted, one at a time.
        if (beanDaoList != null && beanDaoList.size() > 0) {
            //如果存在，删除
            for (OrderModel bean : beanDaoList) {
                mDaoSession.getOrderModelDao().delete(bean);
            }
        }
    }


    /**
     * 保存配置规则信息
     *
     * @param rule
     */
    public void upgradeConfigRule(ConfigRuleBean rule) {

        mDaoSession.clear();
        List<ConfigRuleBean> beanDaoList = mDaoSession.getConfigRuleBeanDao()
                .queryBuilder()
                .where(ConfigRuleBeanDao.Properties.ConfigCode.eq(rule.getConfigCode()))
                .build().list();

        // Copying the stored row's Id onto the incoming rule lets updateInTx overwrite that row
        // without the caller knowing its key. If several rows share the ConfigCode, the first
        // one's Id is used.
        if (beanDaoList != null && beanDaoList.size() != 0) {
            //如果存在，更新
            rule.setId(beanDaoList.get(0).getId());
            mDaoSession.getConfigRuleBeanDao().updateInTx(rule);
        } else {
            //如果不存在,插入
            mDaoSession.getConfigRuleBeanDao().insertInTx(rule);
        }
    }

    /**
     * 根据配置类型获取配置规则信息
     */
    public ConfigRuleBean getConfigRule(String configCode) {
        mDaoSession.clear();
        List<ConfigRuleBean> beanDaoList = mDaoSession.getConfigRuleBeanDao()
                .queryBuilder()
                .where(ConfigRuleBeanDao.Properties.ConfigCode.eq(configCode))
                .build().list();

        if (beanDaoList != null && beanDaoList.size() != 0) {
            // Returns the first match, or null when there is none, so callers must check for null.
            return beanDaoList.get(0);
        } else {
            return null;
        }

    }

    /**
     * 根据配置类型删除配置规则信息
     */
    public void deleteConfigRule(String configCode) {
        mDaoSession.clear();
        List<ConfigRuleBean> beanDaoList = mDaoSession.getConfigRuleBeanDao()
                .queryBuilder()
                .where(ConfigRuleBeanDao.Properties.ConfigCode.eq(configCode))
                .build().list();

        // Only the first row with this ConfigCode is deleted.
        if (beanDaoList != null && beanDaoList.size() != 0) {
            //如果存在，删除
            mDaoSession.getConfigRuleBeanDao().delete(beanDaoList.get(0));
        }

    }

    /**
     * 获取所有配置规则信息
     */
    public List<ConfigRuleBean> getConfigRuleList() {
        mDaoSession.clear();
        List<ConfigRuleBean> beanDaoList = mDaoSession.getConfigRuleBeanDao().loadAll();

        if (beanDaoList != null && beanDaoList.size() != 0) {
            return beanDaoList;
        } else {
            return new ArrayList<>();
        }

    }


    /**
     * 删除所有下载任务信息
     */
    public void deleteAllDownload() {
        mDaoSession.clear();
        // Removes every download task row, with no filter.
        mDaoSession.getDownloadTaskBeanDao().deleteAll();
    }


    /**
     * 保存配置任务信息
     *
     * @param rule
     */
    public void upgradeTaskRule(RuleTaskBean rule) {

        mDaoSession.clear();
        List<RuleTaskBean> beanDaoList = mDaoSession.getRuleTaskBeanDao()
                .queryBuilder()
                .where(RuleTaskBeanDao.Properties.TimeStamp.eq(rule.getTimeStamp()))
                .build().list();

        // Same matching rule as config rules, keyed by TimeStamp: a stored row with Id 7 and
        // TimeStamp 1000 gives its Id 7 to an incoming rule with TimeStamp 1000, which then
        // replaces that row.
        if (beanDaoList != null && beanDaoList.size() != 0) {
            //如果存在，更新
            rule.setId(beanDaoList.get(0).getId());
            mDaoSession.getRuleTaskBeanDao().updateInTx(rule);
        } else {
            //如果不存在,插入
            mDaoSession.getRuleTaskBeanDao().insertInTx(rule);
        }
    }


    /**
     * 根据时间戳获取配置任务信息
     */
    public RuleTaskBean getTaskRule(Long timeStamp) {
        mDaoSession.clear();
        List<RuleTaskBean> beanDaoList = mDaoSession.getRuleTaskBeanDao()
                .queryBuilder()
                .where(RuleTaskBeanDao.Properties.TimeStamp.eq(timeStamp))
                .build().list();

        if (beanDaoList != null && beanDaoList.size() != 0) {
            return beanDaoList.get(0);
        } else {
            return null;
        }

    }

    /**
     * 获取所有配置任务信息
     */
    public List<RuleTaskBean> getTaskRuleList() {
        mDaoSession.clear();
        // Returned as the DAO gives it, without the empty-list replacement used by the other list
        // getters.
        return mDaoSession.getRuleTaskBeanDao().loadAll();
    }

    /**
     * 根据时间戳删除配置任务信息
     */
    public void deleteTaskRule(Long timeStamp) {
        // A null timestamp returns before the session is cleared or queried.
        if (timeStamp == null) {
            return;
        }
        mDaoSession.clear();
        List<RuleTaskBean> beanDaoList = mDaoSession.getRuleTaskBeanDao()
                .queryBuilder()
                .where(RuleTaskBeanDao.Properties.TimeStamp.eq(timeStamp))
                .build().list();

        if (beanDaoList != null && beanDaoList.size() != 0) {
            //如果存在，删除
            mDaoSession.getRuleTaskBeanDao().delete(beanDaoList.get(0));
        }

    }

    /**
     * 保存下载任务信息
     *
     * @param rule
     */
    public void upgradeDownloadRule(DownloadTaskBean rule) {

        mDaoSession.clear();
        List<DownloadTaskBean> beanDaoList = mDaoSession.getDownloadTaskBeanDao()
                .queryBuilder()
                .where(DownloadTaskBeanDao.Properties.TimeStamp.eq(rule.getTimeStamp()))
                .build().list();

        // No stored Id is copied onto the bean here, so the update relies on the key already set
        // in the passed bean.
        if (beanDaoList != null && beanDaoList.size() != 0) {
            //如果存在，更新
            mDaoSession.getDownloadTaskBeanDao().updateInTx(rule);
        } else {
            //如果不存在,插入
            mDaoSession.getDownloadTaskBeanDao().insertInTx(rule);
        }
    }


    /**
     * 根据时间戳获取下载任务信息
     */
    public DownloadTaskBean getDownloadRule(Long timeStamp) {
        mDaoSession.clear();
        List<DownloadTaskBean> beanDaoList = mDaoSession.getDownloadTaskBeanDao()
                .queryBuilder()
                .where(DownloadTaskBeanDao.Properties.TimeStamp.eq(timeStamp))
                .build().list();

        if (beanDaoList != null && beanDaoList.size() != 0) {
            return beanDaoList.get(0);
        } else {
            return null;
        }

    }

    /**
     * 根据时间戳删除下载任务信息
     */
    public void deleteDownloadRule(Long timeStamp) {
        mDaoSession.clear();
        List<DownloadTaskBean> beanDaoList = mDaoSession.getDownloadTaskBeanDao()
                .queryBuilder()
                .where(DownloadTaskBeanDao.Properties.TimeStamp.eq(timeStamp))
                .build().list();

        if (beanDaoList != null && beanDaoList.size() != 0) {
            //如果存在，删除
            mDaoSession.getDownloadTaskBeanDao().delete(beanDaoList.get(0));
        }

    }

    /**
     * 保存未上传信息
     */
    public void upgradeUploadMsg(UploadMsgBean uploadMsgBean) {
        mDaoSession.clear();
        // Each call inserts a new row, with no check for an existing one.
        mDaoSession.getUploadMsgBeanDao().insertInTx(uploadMsgBean);
        // Flag under HAS_NOT_UPLOAD is set to true after the insert; deleteUploadMsg does not
        // reset it.
        PreferenceUtil.put("HAS_NOT_UPLOAD", true);
    }

    /**
     * 删除未上传信息
     */
    public void deleteUploadMsg(UploadMsgBean uploadMsgBean) {
        mDaoSession.clear();
        mDaoSession.getUploadMsgBeanDao().delete(uploadMsgBean);
    }

    /**
     * 获取所有未上传信息
     */
    public List<UploadMsgBean> getUploadMsgList() {
        mDaoSession.clear();
        List<UploadMsgBean> beanDaoList = mDaoSession.getUploadMsgBeanDao().loadAll();

        if (beanDaoList != null && beanDaoList.size() != 0) {
            return beanDaoList;
        } else {
            return new ArrayList<>();
        }

    }
}
