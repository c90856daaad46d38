/*
 * Exercises AppDbHelper's rule-task store and its order store under Robolectric. Tasks are keyed
 * by time stamp, and a second save with the same stamp takes the first one's place. Orders are
 * dropped by two purges, one by age and one by a bind time. Before each test, the static instance
 * is cleared by reflection, so each test opens the database of its own application.
 */
package com.selderix.uhome.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selderix.uhome.bean.OrderModel;
import com.selderix.uhome.bean.RuleTaskBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The task and order stores as RuleExecuteQueue and BootReceiver use them (the feedback store is
 * covered by HttpUtilTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AppDbHelperTest {

    /**
     * One day in milliseconds, used to place order start times relative to now.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** AppDbHelper keeps the first session it sees; each test takes the one of its own application. */
    @Before
    public void freshHelper() throws Exception {
        Field helper = AppDbHelper.class.getDeclaredField("appDbHelper");
        helper.setAccessible(true);
        // The receiver is null because the field is static.
        helper.set(null, null);
    }

    @Test
    public void taskSavedByTimeStampIsReadBackAndReplaced() {
        AppDbHelper db = AppDbHelper.getInstance();
        // Both tasks carry time stamp 1000, so the second save is expected to replace the first:
        // one row remains, of type app_deploy_config.
        db.upgradeTaskRule(task("all_config", 1000L));
        db.upgradeTaskRule(task("app_deploy_config", 1000L));

        assertEquals(1, db.getTaskRuleList().size());
        assertEquals("app_deploy_config", db.getTaskRule(1000L).getRuleType());
        db.deleteTaskRule(1000L);
        assertNull(db.getTaskRule(1000L));
    }

    @Test
    public void ordersOlderThanSevenDaysAndBeforeBindTimeArePurged() {
        AppDbHelper db = AppDbHelper.getInstance();
        long now = System.currentTimeMillis();
        // Ages and statuses: id 1 is two days old with status 1, id 2 is new with status 2, id 3
        // is ten days old with status 0, and id 4 is three days old with status 1. Only id 3 is
        // past seven days, so the first purge leaves 1, 2 and 4.
        db.saveOrder(order(1, now - 2 * DAY, 1));
        db.saveOrder(order(2, now, 2));
        db.saveOrder(order(3, now - 10 * DAY, 0));
        db.saveOrder(order(4, now - 3 * DAY, 1));

        db.deleteAllOrderForSevenDay();
        assertEquals(List.of(1L, 2L, 4L), ids(db.getOrderList()));

        // The bind time is one day ago. Ids 1 and 4 started two and three days ago and are
        // removed, while id 2 started now and stays.
        db.deleteAllOrderNotFinishByBindTime(now - DAY);
        assertEquals(List.of(2L), ids(db.getOrderList()));
    }

    private static RuleTaskBean task(String type, long timeStamp) {
        RuleTaskBean task = new RuleTaskBean();
        task.setRuleType(type);
        task.setTimeStamp(timeStamp);
        return task;
    }

    private static OrderModel order(long id, long startTime, int status) {
        OrderModel order = new OrderModel();
        order.setId(id);
        order.setOrderStatus(status);
        // Start times are stored as text in this pattern, formatted in the default time zone, so
        // the purges compare against parsed text rather than a number.
        order.setStartTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(startTime));
        return order;
    }

    /**
     * Ids are kept in list order, so the assertions also check the order the store returns them
     * in.
     */
    private static List<Long> ids(List<OrderModel> orders) {
        List<Long> ids = new ArrayList<>();
        for (OrderModel order : orders) {
            ids.add(order.getId());
        }
        return ids;
    }
}
