/*
 * Checks ReportDao directly on the Robolectric database. DaoFactory hands out one DAO per class.
 * Rows are read by right-now flag, oldest click time first, up to a limit. A list insert is all or
 * nothing.
 */
package com.eltator.reportbus.async.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.eltator.SdkTestSupport;
import com.eltator.reportbus.pojo.Report;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportDaoTest {

    private ReportDao dao;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.reset();
        dao = (ReportDao) DaoFactory.getDao(RuntimeEnvironment.getApplication(), ReportDao.class);
    }

    /**
     * Only the click id, click time and right-now flag vary between the rows built here.
     */
    private static Report report(String clickId, long clickTime, boolean rightNow) {
        return new Report(0, "u", "name", "usually", clickId, clickTime, null, rightNow);
    }

    /**
     * selectWithArgs takes the flag as "1" or "0" and the row limit, both as strings.
     */
    private List<Report> select(String rightNow, int limit) {
        return dao.selectWithArgs(new String[]{rightNow, String.valueOf(limit)});
    }

    @Test
    public void storesSelectsOldestFirstUpdatesAndDeletes() {
        assertSame(dao, DaoFactory.getDao(RuntimeEnvironment.getApplication(), ReportDao.class));
        // Inserted out of time order, so the selects show ordering by click time: a limit of 2
        // yields early (100) then mid (200), leaving late (300).
        assertTrue(dao.insert(Arrays.asList(report("late", 300, false), report("early", 100, false), report("mid", 200, false))));
        // A single insert returns the new row id, which the update below targets.
        long now = dao.insert(report("now", 50, true));

        List<Report> batch = select("0", 2);
        assertEquals("early", batch.get(0).getClickId());
        assertEquals("mid", batch.get(1).getClickId());
        assertEquals(2, batch.size());
        assertEquals("now", select("1", 10).get(0).getClickId());

        // Clearing the flag and updating by id moves the row from the right-now set into the batch
        // set.
        Report moved = select("1", 10).get(0);
        moved.setRightNow(false);
        assertEquals(1, dao.update(moved, "id= ?", new String[]{String.valueOf(now)}));
        assertEquals("now", select("0", 1).get(0).getClickId());
        assertTrue(select("1", 10).isEmpty());

        // Deleting early and mid leaves late and the moved row, both with flag 0.
        assertEquals(2, dao.delete(" id IN (" + batch.get(0).getId() + "," + batch.get(1).getId() + ")", null));
        assertEquals(2, select("0", 10).size());
    }

    @Test
    public void aBatchWithOneBadRowStoresNone() {
        // A null click id fails the whole list insert, so the good row is not stored either. A
        // single insert with a null click id returns -1.
        assertFalse(dao.insert(Arrays.asList(report("good", 1, false), report(null, 2, false))));
        assertTrue(select("0", 10).isEmpty());
        assertEquals(-1, dao.insert(report(null, 3, true)));
    }
}
