package tracker;

/** Times and limits the app tracks for the current user: when the account was made, the free-question allowance. */
public class AppTimeTracker {

    private static long createTime;
    private static int learnMaxFreeCount;

    public static void recordCreateTime(long millis) {
        createTime = millis;
    }

    public static void setLearnMaxFreeCount(int count) {
        learnMaxFreeCount = count;
    }
}
