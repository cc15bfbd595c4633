/*
 * Writes answer records and practice positions through RoomCommon on a background thread, then
 * reads them back through LearnDao. Results are copied into an array so the assertions run on the
 * test thread. The first test covers records kept per classify key; the second raises one
 * question's error counter and then deletes it.
 */
package com.lanrivo.repository_lib.room;

import static org.junit.Assert.assertArrayEquals;

import com.jx885.library.BaseApp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.learn.dao.LearnDao;
import app.learn.entity.LearnIndex;
import app.learn.entity.LearnIndex2;
import app.learn.entity.LearnRecord;

/** Practice progress in the local database, written and read the way the practice pages do it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class LearnProgressTest {

    /** Room refuses the main thread; the pages run these calls in background tasks too. */
    private static void inBackground(Runnable work) throws Exception {
        // Each call gets a new single-thread executor. get waits at most 20 seconds and rethrows a
        // failure in the work wrapped in an ExecutionException, so a database error fails the
        // test.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            executor.submit(work).get(20, TimeUnit.SECONDS);
        } finally {
            // Runs in finally so the thread is released even when get times out or throws.
            executor.shutdown();
        }
    }

    @Test
    public void answersAndPositionAreKeptAndReadBackPerClassify() throws Exception {
        // Records under 21_22 must not appear in any of the figures read for this key.
        String key = "11_12";
        // Slots hold, in order: getCount, the current index, right records and wrong records.
        int[] got = new int[4];
        inBackground(() -> {
            // LearnActivity.logAnswerToDb: question 101 is answered wrong, then right
            RoomCommon.saveQuestionCount(new LearnRecord(101, 0, false, 2, 7, key, false));
            RoomCommon.saveQuestionCount(new LearnRecord(102, 1, false, 3, 7, key, false));
            RoomCommon.saveQuestionCount(new LearnRecord(103, 2, true, 1, 7, key, false));
            // Saving 101 again replaces its wrong record. The records read back hold 101 as right,
            // giving two right and one wrong in all.
            RoomCommon.saveQuestionCount(new LearnRecord(101, 0, true, 1, 7, key, false));
            RoomCommon.saveQuestionCount(new LearnRecord(201, 0, true, 4, 8, "21_22", false));
            // The record with the last argument true is left out of getRecords, so the single
            // wrong record counted is 102's.
            RoomCommon.saveQuestionCount(new LearnRecord(301, 0, false, 4, 7, key, true));
            // the position, saved on each page change
            RoomCommon.saveLearnRecord(new LearnIndex(key, 2));
            // The later position replaces the earlier one, so getCurrentIndex reads 3.
            RoomCommon.saveLearnRecord(new LearnIndex(key, 3));

            // VipLoginHelper.getLearnStart reads them back
            LearnDao dao = RoomCommon.getLearnRecordDao();
            got[0] = dao.getCount(key);
            got[1] = dao.getCurrentIndex(key);
            for (LearnRecord record : dao.getRecords(key)) {
                got[record.isRight() ? 2 : 3]++;
            }
        });
        assertArrayEquals(new int[]{1, 3, 2, 1}, got);
    }

    @Test
    public void rightAnswersOnAWrongQuestionAreCountedThenCleared() throws Exception {
        int[] got = new int[3];
        inBackground(() -> {
            // LearnActivity.removeWrongQuestion: the first right answer stores 1, the next one count + 1
            LearnDao dao = RoomCommon.getLearnRecordDao();
            RoomCommon.saveLearnIndex(new LearnIndex2(501, 1));
            // While the row for 501 exists, its count is 1. The next line reads the stored 1 and
            // saves 2, which getErrorTimes then returns.
            got[0] = dao.countErrorRecords(501);
            RoomCommon.saveLearnIndex(new LearnIndex2(501, dao.getErrorTimes(501) + 1));
            got[1] = dao.getErrorTimes(501);
            dao.deleteErrorRecord(501);
            // After deleteErrorRecord the count for 501 is 0.
            got[2] = dao.countErrorRecords(501);
        });
        assertArrayEquals(new int[]{1, 2, 0}, got);
    }
}
