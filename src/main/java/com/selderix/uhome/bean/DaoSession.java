/*
 * Gives one session its own copy of each of the five DAO configurations and the DAOs built on
 * them. The constructor clones each config from the DaoMaster map and sets its identity scope to
 * the requested type, so sessions do not share cached entities; registerDao then lets the base
 * session find a DAO by entity class. clear empties every identity scope, after which loads build
 * fresh objects from the database.
 */
package com.selderix.uhome.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig configRuleBeanDaoConfig;
    private final DaoConfig downloadTaskBeanDaoConfig;
    private final DaoConfig orderModelDaoConfig;
    private final DaoConfig ruleTaskBeanDaoConfig;
    private final DaoConfig uploadMsgBeanDaoConfig;

    private final ConfigRuleBeanDao configRuleBeanDao;
    private final DownloadTaskBeanDao downloadTaskBeanDao;
    private final OrderModelDao orderModelDao;
    private final RuleTaskBeanDao ruleTaskBeanDao;
    private final UploadMsgBeanDao uploadMsgBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone gives this session a config of its own; without it initIdentityScope would act on
        // the config held in the DaoMaster map, shared by every session.
        configRuleBeanDaoConfig = daoConfigMap.get(ConfigRuleBeanDao.class).clone();
        configRuleBeanDaoConfig.initIdentityScope(type);

        downloadTaskBeanDaoConfig = daoConfigMap.get(DownloadTaskBeanDao.class).clone();
        downloadTaskBeanDaoConfig.initIdentityScope(type);

        orderModelDaoConfig = daoConfigMap.get(OrderModelDao.class).clone();
        orderModelDaoConfig.initIdentityScope(type);

        ruleTaskBeanDaoConfig = daoConfigMap.get(RuleTaskBeanDao.class).clone();
        ruleTaskBeanDaoConfig.initIdentityScope(type);

        uploadMsgBeanDaoConfig = daoConfigMap.get(UploadMsgBeanDao.class).clone();
        uploadMsgBeanDaoConfig.initIdentityScope(type);

        // Configs are prepared before the DAOs because each DAO takes its config, identity scope
        // included, when it is built.
        configRuleBeanDao = new ConfigRuleBeanDao(configRuleBeanDaoConfig, this);
        downloadTaskBeanDao = new DownloadTaskBeanDao(downloadTaskBeanDaoConfig, this);
        orderModelDao = new OrderModelDao(orderModelDaoConfig, this);
        ruleTaskBeanDao = new RuleTaskBeanDao(ruleTaskBeanDaoConfig, this);
        uploadMsgBeanDao = new UploadMsgBeanDao(uploadMsgBeanDaoConfig, this);

        // Registering by entity class is what lets the base session's insert, load, update and
        // delete route a bean to its DAO.
        registerDao(ConfigRuleBean.class, configRuleBeanDao);
        registerDao(DownloadTaskBean.class, downloadTaskBeanDao);
        registerDao(OrderModel.class, orderModelDao);
        registerDao(RuleTaskBean.class, ruleTaskBeanDao);
        registerDao(UploadMsgBean.class, uploadMsgBeanDao);
    }
    
    public void clear() {
        // Only cached entities are dropped; rows in the database stay.
        configRuleBeanDaoConfig.clearIdentityScope();
        downloadTaskBeanDaoConfig.clearIdentityScope();
        orderModelDaoConfig.clearIdentityScope();
        ruleTaskBeanDaoConfig.clearIdentityScope();
        uploadMsgBeanDaoConfig.clearIdentityScope();
    }

    public ConfigRuleBeanDao getConfigRuleBeanDao() {
        return configRuleBeanDao;
    }

    public DownloadTaskBeanDao getDownloadTaskBeanDao() {
        return downloadTaskBeanDao;
    }

    public OrderModelDao getOrderModelDao() {
        return orderModelDao;
    }

    public RuleTaskBeanDao getRuleTaskBeanDao() {
        return ruleTaskBeanDao;
    }

    public UploadMsgBeanDao getUploadMsgBeanDao() {
        return uploadMsgBeanDao;
    }

}
