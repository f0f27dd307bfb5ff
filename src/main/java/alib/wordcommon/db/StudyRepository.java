/*
 * Gives screens one place to read and change learn levels and study counters, calling
 * LearnLevelTable and InfoTable through the shared UserDbHelper instance. Level lists are turned
 * from cursor rows into JSONObjects with the same column names. Counter and quiz getters read the
 * info rows as strings and turn the quiz text back into QuizSettings values. Every cursor opened
 * here is closed before the method returns.
 */
package alib.wordcommon.db;

import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.quiz.QuizSettings;

import android.database.Cursor;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyRepository {
    /**
     * Created lazily on the first getInstance call and kept for the process.
     */
    private static StudyRepository instance;

    private UserDbHelper db = UserDbHelper.getInstance();

    public interface ResultCallback {
        void onResult(JSONArray json);
    }

    public static StudyRepository getInstance() {
        if (instance == null) {
            instance = new StudyRepository();
        }
        return instance;
    }

    private StudyRepository() {
    }

    /**
     * Only levels 1 to 4 are handled, and the callback runs at once on the caller's thread. For
     * any other level, nothing is read and the callback is never called.
     */
    public void loadLevel(int level, ResultCallback callback) {
        if (level == 1) {
            loadLevel1(callback);
        } else if (level == 2) {
            loadLevel2(callback);
        } else if (level == 4) {
            loadLevel4(callback);
        } else if (level == 3) {
            loadLevel3(callback);
        }
    }

    private void loadLevel1(ResultCallback callback) {
        JSONArray array = listLevel(1);
        if (callback != null) callback.onResult(array);
    }
    private void loadLevel2(ResultCallback callback) {
        JSONArray array = listLevel(2);
        if (callback != null) callback.onResult(array);
    }
    private void loadLevel4(ResultCallback callback) {
        JSONArray array = listLevel(4);
        if (callback != null) callback.onResult(array);
    }
    private void loadLevel3(ResultCallback callback) {
        JSONArray array = listLevel(3);
        if (callback != null) callback.onResult(array);
    }
    public synchronized void setLevel(int level, CategoryItem item) {
        db.learnLevelTable.setLevel(level, item);
    }

    public synchronized int removeItem(int level, int id) {
        return db.learnLevelTable.removeItem(level, id);
    }

    public synchronized int deleteLevel(int level) {
        return db.learnLevelTable.deleteLevel(level);
    }

    /**
     * Counts rows through the level query, so level 4 gives the sum of levels 1 and 2.
     */
    public synchronized int countLevel(int level) {
        Cursor cursor = db.learnLevelTable.queryLevel(level);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public synchronized JSONArray listLevel(int level) {
        Cursor cursor = db.learnLevelTable.queryLevel(level);
        JSONArray array = new JSONArray();
        while (cursor.moveToNext()) {
            JSONObject item = toJson(cursor);
            // toJson returns null only after a JSONException, and then the list stops early with
            // the items built so far.
            if (item == null) break;
            array.put(item);
        }
        cursor.close();
        return array;
    }

    /**
     * Returns null when no row matches; otherwise the last row read wins, which with LIMIT 1 is
     * the only one.
     */
    public synchronized JSONObject findItem(int id) {
        Cursor cursor = db.learnLevelTable.queryItem(id);
        JSONObject item = null;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                item = toJson(cursor);
            }
        }
        cursor.close();
        return item;
    }

    /**
     * Copies one learnlevel row into a JSONObject under the same column names. putOpt leaves out a
     * key whose value is null, so rows from legacy bookmarks have no "display" key.
     */
    private JSONObject toJson(Cursor cursor) {
        JSONObject levelItem = null;
        try {
            int item_id = cursor.getInt(cursor.getColumnIndex("item_id"));
            int category_id = cursor.getInt(cursor.getColumnIndex("category_id"));
            String word = cursor.getString(cursor.getColumnIndex("word"));

            int level = cursor.getInt(cursor.getColumnIndex("level"));
            // 추가정보
            int update_at = cursor.getInt(cursor.getColumnIndex("update_at"));
            String display = cursor.getString(cursor.getColumnIndex("display"));
            int item_type = cursor.getInt(cursor.getColumnIndex("item_type"));

            levelItem = new JSONObject();
            levelItem.putOpt("item_id", item_id);
            levelItem.putOpt("category_id", category_id);
            levelItem.putOpt("word", word);
            levelItem.putOpt("level", level);

            levelItem.putOpt("update_at", update_at);
            levelItem.putOpt("display", display);
            levelItem.putOpt("item_type", item_type);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return levelItem;
    }

    /**
     * Returns 0 when item_id is missing or not an int.
     */
    public static int getItemId(JSONObject item) {
        int id = 0;
        try {
            id = item.getInt("item_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Both a missing key and an empty string come back as null. The return inside finally runs
     * after the catch, so the method always hands back val rather than throwing.
     */
    public static String optString(String key, JSONObject item) {
        String val = null;
        try {
            val = item.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (TextUtils.isEmpty(val)) val = null;
            return val;
        }
    }


    public Cursor queryQuizInfo() {
        return db.queryInfo();
    }

    /**
     * Returns "0" when there is no total row; otherwise the last row's data1 text.
     */
    public String getTotalCount() {
        String count = "0";
        Cursor cursor = db.queryTotalCount();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                count = cursor.getString(cursor.getColumnIndex("data1"));
            }
        }
        cursor.close();
        return count;
    }

    /**
     * Returns "0" when no row has today's date, as after resetCounts or on the first study of a
     * new day.
     */
    public String getTodayCount() {
        String count = "0";
        Cursor cursor = db.queryTodayCount();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                count = cursor.getString(cursor.getColumnIndex("data1"));
            }
        }
        cursor.close();
        return count;
    }

    public void incrementTodayCount() {
        db.incrementCounts();
    }

    /**
     * Reads the first quiz row without checking for one, so it relies on the row seeded by
     * createTable.
     */
    public String getQuizCount() {
        Cursor cursor = db.infoTable.queryQuiz();
        cursor.moveToFirst();
        String res = cursor.getString(cursor.getColumnIndex("data1"));
        cursor.close();
        return res;
    }

    public String getQuizMax() {
        Cursor cursor = db.infoTable.queryQuiz();
        cursor.moveToFirst();
        String res = cursor.getString(cursor.getColumnIndex("data2"));
        cursor.close();
        return res;
    }

    public void incrementQuiz() {
        db.infoTable.incrementQuiz();
    }

    public void resetQuiz() {
        db.infoTable.resetQuiz();
    }

    public void resetCounts() {
        db.infoTable.resetCounts();
    }

    /**
     * Turns the stored text back into a Difficulty: "EASY" and "HARD" map to their values, and
     * null or any other text gives NORMAL.
     */
    public QuizSettings.Difficulty getQuizOrder() {
        Cursor cursor = db.infoTable.queryQuizOrder();
        cursor.moveToFirst();
        String res = cursor.getString(cursor.getColumnIndex("data3"));
        cursor.close();

        QuizSettings.Difficulty mode = QuizSettings.Difficulty.NORMAL;
        if (res != null) {
            switch (res) {
                case "EASY":
                    mode = QuizSettings.Difficulty.EASY;
                    break;
                case "HARD":
                    mode = QuizSettings.Difficulty.HARD;
                    break;
                case "NORMAL":
                default:
                    mode = QuizSettings.Difficulty.NORMAL;
                    break;
            }
        }
        return mode;
    }

    /**
     * The enum's toString is the text stored, so getQuizOrder can only read back values whose text
     * is "EASY", "HARD" or "NORMAL".
     */
    public void setQuizOrder(QuizSettings.Difficulty difficulty) {
        String mode = difficulty.toString();
        db.infoTable.setQuizOrder(mode);
    }

    /**
     * "RANDOM" and "SWITCH" map to their modes, and null or any other text gives NORMAL.
     */
    public QuizSettings.SwitchMode getQuizMode() {
        Cursor cursor = db.infoTable.queryQuizMode();
        cursor.moveToFirst();
        String res = cursor.getString(cursor.getColumnIndex("data4"));
        cursor.close();

        QuizSettings.SwitchMode mode = QuizSettings.SwitchMode.NORMAL;
        if (res != null) {
            switch (res) {
                case "RANDOM":
                    mode = QuizSettings.SwitchMode.RANDOM;
                    break;
                case "SWITCH":
                    mode = QuizSettings.SwitchMode.SWITCH;
                    break;
                case "NORMAL":
                default:
                    mode = QuizSettings.SwitchMode.NORMAL;
                    break;
            }
        }
        return mode;
    }

    public void setQuizMode(QuizSettings.SwitchMode mode) {
        String str = mode.toString();
        db.infoTable.setQuizMode(str);
    }

    /**
     * Also sets delete_flag to 1 on the main items of every level-3 word before all level rows are
     * deleted.
     */
    public synchronized int clearAllLevels() {
        return db.learnLevelTable.clearAllLevels();
    }
}
