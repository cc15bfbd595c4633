/*
 * Stores and reads learning progress in three SQLite tables through Room: learnRecord rows carry a
 * question id, an index, right and exam flags, a picked item and two classify keys; learnIndex
 * keeps a lastIndex per classifyId string; questionCount keeps a countNum per questionId. The
 * constructor builds the insert and update adapters and the reusable single statements once. Each
 * write method runs inside a transaction that commits only after setTransactionSuccessful and
 * always ends in finally. Read methods bind arguments into a pooled query and map cursor rows into
 * LearnRecordBean objects or a single int, and they close the cursor and release the query
 * whatever happens.
 */
package com.lanrivo.repository_lib.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanrivo.repository_lib.room.entity.LearnIndexBean;
import com.lanrivo.repository_lib.room.entity.LearnRecordBean;
import com.lanrivo.repository_lib.room.entity.QuestionCountBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LearnRecordDao_Impl implements LearnRecordDao {
  // Database that every adapter and statement below is bound to; it also provides the begin,
  // commit and end transaction calls each write method uses.
  private final RoomDatabase __db;

  // Inserts learnRecord rows; with OR ABORT, a constraint conflict throws instead of replacing or
  // skipping the row.
  private final EntityInsertionAdapter<LearnRecordBean> __insertionAdapterOfLearnRecordBean;

  private final EntityInsertionAdapter<LearnIndexBean> __insertionAdapterOfLearnIndexBean;

  private final EntityInsertionAdapter<QuestionCountBean> __insertionAdapterOfQuestionCountBean;

  // Updates a learnRecord row found by its questionId, rewriting all seven columns from the bean.
  private final EntityDeletionOrUpdateAdapter<LearnRecordBean> __updateAdapterOfLearnRecordBean;

  private final EntityDeletionOrUpdateAdapter<LearnIndexBean> __updateAdapterOfLearnIndexBean;

  private final EntityDeletionOrUpdateAdapter<QuestionCountBean> __updateAdapterOfQuestionCountBean;

  // Each SharedSQLiteStatement holds one fixed SQL statement that is reused across calls; it must
  // be acquired before use and released afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDeleteExamLearnRecord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLearnRecord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLearnRecords;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLearnRecordAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateClassifyId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateQuestionIndex;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLearnInedx;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLearnIndexAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteQuestionCAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteQuestionC;

  // Creates every adapter and statement once against the given database, so later calls only bind
  // values and execute.
  public LearnRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter for learnRecord, used by insertLearnRecord for one or many beans.
    this.__insertionAdapterOfLearnRecordBean = new EntityInsertionAdapter<LearnRecordBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `learnRecord` (`questionId`,`index`,`isRight`,`itemPick`,`classifyId`,`classifyIds`,`isExam`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LearnRecordBean value) {
        // Positions 1 to 7 follow the column order in the INSERT text, so reordering the column
        // list means reordering these bindings too.
        stmt.bindLong(1, value.getQuestionId());
        stmt.bindLong(2, value.getIndex());
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0, which is what the isRight = 0
        // and isExam = 1 filters in the queries below rely on.
        _tmp = value.isRight() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getItemPick());
        stmt.bindLong(5, value.getClassifyId());
        // A null classifyIds is stored as SQL NULL; such rows are never matched by
        // queryClassifyIdLists or deleteLearnRecords, because = NULL is never true in SQL.
        if (value.getClassifyIds() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getClassifyIds());
        }
        final int _tmp_1;
        _tmp_1 = value.isExam() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
      }
    };
    // Insert adapter for learnIndex, used by insertLearnIndex.
    this.__insertionAdapterOfLearnIndexBean = new EntityInsertionAdapter<LearnIndexBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `learnIndex` (`classifyId`,`lastIndex`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LearnIndexBean value) {
        // Here classifyId is a String, unlike the int classifyId in learnRecord; null becomes SQL
        // NULL.
        if (value.getClassifyId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getClassifyId());
        }
        stmt.bindLong(2, value.getLastIndex());
      }
    };
    // Insert adapter for questionCount; both columns are primitive numbers, so neither is ever
    // bound as NULL.
    this.__insertionAdapterOfQuestionCountBean = new EntityInsertionAdapter<QuestionCountBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `questionCount` (`questionId`,`countNum`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionCountBean value) {
        stmt.bindLong(1, value.getQuestionId());
        stmt.bindLong(2, value.getCountNum());
      }
    };
    this.__updateAdapterOfLearnRecordBean = new EntityDeletionOrUpdateAdapter<LearnRecordBean>(__db) {
      @Override
      public String createQuery() {
        // The SET list also writes questionId, with the same value as the WHERE key, so the
        // matched row keeps its questionId.
        return "UPDATE OR ABORT `learnRecord` SET `questionId` = ?,`index` = ?,`isRight` = ?,`itemPick` = ?,`classifyId` = ?,`classifyIds` = ?,`isExam` = ? WHERE `questionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LearnRecordBean value) {
        stmt.bindLong(1, value.getQuestionId());
        stmt.bindLong(2, value.getIndex());
        final int _tmp;
        _tmp = value.isRight() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getItemPick());
        stmt.bindLong(5, value.getClassifyId());
        if (value.getClassifyIds() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getClassifyIds());
        }
        final int _tmp_1;
        _tmp_1 = value.isExam() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        // Position 8 fills the WHERE clause; if no row has this questionId, the update changes
        // nothing and raises no error.
        stmt.bindLong(8, value.getQuestionId());
      }
    };
    this.__updateAdapterOfLearnIndexBean = new EntityDeletionOrUpdateAdapter<LearnIndexBean>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `learnIndex` SET `classifyId` = ?,`lastIndex` = ? WHERE `classifyId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LearnIndexBean value) {
        if (value.getClassifyId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getClassifyId());
        }
        stmt.bindLong(2, value.getLastIndex());
        // The same classifyId is bound as the new value and as the key, so this update can change
        // lastIndex but never move a row to another classifyId.
        if (value.getClassifyId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getClassifyId());
        }
      }
    };
    this.__updateAdapterOfQuestionCountBean = new EntityDeletionOrUpdateAdapter<QuestionCountBean>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `questionCount` SET `questionId` = ?,`countNum` = ? WHERE `questionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionCountBean value) {
        stmt.bindLong(1, value.getQuestionId());
        stmt.bindLong(2, value.getCountNum());
        // questionId is bound again as the key at position 3, so only countNum can actually
        // change.
        stmt.bindLong(3, value.getQuestionId());
      }
    };
    this.__preparedStmtOfDeleteExamLearnRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Takes no argument; deleteExamLearnRecord returns how many exam rows this removed.
        final String _query = "DELETE FROM learnRecord WHERE isExam = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLearnRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes all learnRecord rows for one int classifyId, exam rows included, because there
        // is no isExam filter.
        final String _query = "DELETE FROM learnRecord WHERE classifyId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLearnRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes rows by exact classifyIds string, a separate key from the int classifyId used
        // just above.
        final String _query = "DELETE FROM learnRecord WHERE classifyIds = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLearnRecordAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every learnRecord row, exam and non-exam alike.
        final String _query = "DELETE FROM learnRecord";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateClassifyId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets classifyIds on every learnRecord row with the given int classifyId, so several rows
        // can change at once.
        final String _query = "UPDATE learnRecord SET classifyIds= ? WHERE classifyId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateQuestionIndex = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // index is an SQL keyword, so the column name is quoted here.
        final String _query = "UPDATE learnRecord SET 'index'= ? WHERE questionId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLearnInedx = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the learnIndex row for one classifyId string; findIndex then falls back to 0 for
        // that key.
        final String _query = "DELETE FROM learnIndex WHERE classifyId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLearnIndexAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties learnIndex; deleteLearnIndexAll returns the removed row count.
        final String _query = "DELETE FROM learnIndex";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteQuestionCAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties questionCount; deleteQuestionCAll returns the removed row count.
        final String _query = "DELETE FROM questionCount";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteQuestionC = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM questionCount WHERE questionId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertLearnRecord(final LearnRecordBean... info) {
    // Checks that the thread is not inside a suspending transaction before this call blocks on the
    // database.
    __db.assertNotSuspendingTransaction();
    // The transaction makes a varargs insert all-or-nothing: if the third of five beans hits a
    // conflict, OR ABORT throws, setTransactionSuccessful is skipped, and endTransaction rolls
    // back the first two.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLearnRecordBean.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure alike; when setTransactionSuccessful has not run first,
      // ending the transaction rolls it back.
      __db.endTransaction();
    }
  }

  @Override
  public void insertLearnIndex(final LearnIndexBean... info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLearnIndexBean.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRightCount(final QuestionCountBean... info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestionCountBean.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLearnRecord(final LearnRecordBean info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the bean and runs the UPDATE; its changed-row count is discarded here, so the
      // caller cannot tell whether any row matched.
      __updateAdapterOfLearnRecordBean.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLearnIndex(final LearnIndexBean info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates the lastIndex stored for the bean's classifyId; a classifyId with no row is left
      // unchanged, so findClassifyId is the way to check before calling.
      __updateAdapterOfLearnIndexBean.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRightCount(final QuestionCountBean info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfQuestionCountBean.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteExamLearnRecord() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in finally after it
    // ends, so it returns for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExamLearnRecord.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, for example 4 when four exam rows
      // existed, or 0 when there were none.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteExamLearnRecord.release(_stmt);
    }
  }

  @Override
  public void deleteLearnRecord(final int classifyId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLearnRecord.acquire();
    int _argIndex = 1;
    // classifyId is a primitive int here, so it is always bound as a number and never as NULL.
    _stmt.bindLong(_argIndex, classifyId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLearnRecord.release(_stmt);
    }
  }

  @Override
  public void deleteLearnRecords(final String classifyIds) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLearnRecords.acquire();
    int _argIndex = 1;
    // A null classifyIds binds NULL, and classifyIds = NULL is never true in SQL, so nothing is
    // removed.
    if (classifyIds == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, classifyIds);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLearnRecords.release(_stmt);
    }
  }

  @Override
  public int deleteLearnRecordAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLearnRecordAll.acquire();
    __db.beginTransaction();
    try {
      // The count is taken inside the transaction and returned only after the commit is flagged;
      // endTransaction still runs before the value reaches the caller.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLearnRecordAll.release(_stmt);
    }
  }

  @Override
  public void updateClassifyId(final Integer classifyId, final String classifyIds) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateClassifyId.acquire();
    int _argIndex = 1;
    // Values bind in placeholder order, with classifyIds first for SET and classifyId second for
    // WHERE, which reverses the method's parameter order.
    if (classifyIds == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, classifyIds);
    }
    _argIndex = 2;
    // A null Integer makes the WHERE compare against NULL, so no row is updated.
    if (classifyId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, classifyId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateClassifyId.release(_stmt);
    }
  }

  @Override
  public void updateQuestionIndex(final Integer questionId, final Integer index) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateQuestionIndex.acquire();
    int _argIndex = 1;
    // The new index fills position 1 and questionId position 2, again reversing the parameter
    // order; a null index stores NULL in matching rows.
    if (index == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, index);
    }
    _argIndex = 2;
    if (questionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, questionId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateQuestionIndex.release(_stmt);
    }
  }

  @Override
  public void deleteLearnInedx(final String classifyId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLearnInedx.acquire();
    int _argIndex = 1;
    if (classifyId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, classifyId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLearnInedx.release(_stmt);
    }
  }

  @Override
  public int deleteLearnIndexAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLearnIndexAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLearnIndexAll.release(_stmt);
    }
  }

  @Override
  public void deleteQuestionC(final int questionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQuestionC.acquire();
    int _argIndex = 1;
    // After this delete, findQuestionIs returns 0 for the question and findQuestionC also falls
    // back to 0.
    _stmt.bindLong(_argIndex, questionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQuestionC.release(_stmt);
    }
  }

  @Override
  public int deleteQuestionCAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQuestionCAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQuestionCAll.release(_stmt);
    }
  }

  @Override
  public List<LearnRecordBean> queryClassifyIdList(final int classifyId) {
    // Returns only non-exam rows (isExam = 0) of the given int classifyId.
    final String _sql = "SELECT * FROM learnRecord WHERE classifyId = ? AND isExam = 0";
    // Takes a pooled query object sized for one argument; release in finally returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classifyId);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so SELECT * works whatever
      // the table's column order; getColumnIndexOrThrow throws if a column is missing.
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfIsRight = CursorUtil.getColumnIndexOrThrow(_cursor, "isRight");
      final int _cursorIndexOfItemPick = CursorUtil.getColumnIndexOrThrow(_cursor, "itemPick");
      final int _cursorIndexOfClassifyId = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyId");
      final int _cursorIndexOfClassifyIds = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyIds");
      final int _cursorIndexOfIsExam = CursorUtil.getColumnIndexOrThrow(_cursor, "isExam");
      // Presizes the list to the row count; with no matching rows the result is an empty list, not
      // null.
      final List<LearnRecordBean> _result = new ArrayList<LearnRecordBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LearnRecordBean _item;
        final int _tmpQuestionId;
        _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final boolean _tmpIsRight;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRight);
        // Any nonzero stored value reads as true, so both 1 and 2 become true.
        _tmpIsRight = _tmp != 0;
        final int _tmpItemPick;
        _tmpItemPick = _cursor.getInt(_cursorIndexOfItemPick);
        final int _tmpClassifyId;
        _tmpClassifyId = _cursor.getInt(_cursorIndexOfClassifyId);
        final String _tmpClassifyIds;
        // getString yields null for a NULL column, so classifyIds can come back null.
        _tmpClassifyIds = _cursor.getString(_cursorIndexOfClassifyIds);
        final boolean _tmpIsExam;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsExam);
        _tmpIsExam = _tmp_1 != 0;
        _item = new LearnRecordBean(_tmpQuestionId,_tmpIndex,_tmpIsRight,_tmpItemPick,_tmpClassifyId,_tmpClassifyIds,_tmpIsExam);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, on success and on exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LearnRecordBean> queryClassifyIdLists(final String classifyIds) {
    // Matches the classifyIds string exactly and skips exam rows; a null argument binds NULL and
    // yields an empty list.
    final String _sql = "SELECT * FROM learnRecord WHERE classifyIds = ? AND isExam = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (classifyIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, classifyIds);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfIsRight = CursorUtil.getColumnIndexOrThrow(_cursor, "isRight");
      final int _cursorIndexOfItemPick = CursorUtil.getColumnIndexOrThrow(_cursor, "itemPick");
      final int _cursorIndexOfClassifyId = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyId");
      final int _cursorIndexOfClassifyIds = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyIds");
      final int _cursorIndexOfIsExam = CursorUtil.getColumnIndexOrThrow(_cursor, "isExam");
      final List<LearnRecordBean> _result = new ArrayList<LearnRecordBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LearnRecordBean _item;
        final int _tmpQuestionId;
        _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final boolean _tmpIsRight;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRight);
        _tmpIsRight = _tmp != 0;
        final int _tmpItemPick;
        _tmpItemPick = _cursor.getInt(_cursorIndexOfItemPick);
        final int _tmpClassifyId;
        _tmpClassifyId = _cursor.getInt(_cursorIndexOfClassifyId);
        final String _tmpClassifyIds;
        _tmpClassifyIds = _cursor.getString(_cursorIndexOfClassifyIds);
        final boolean _tmpIsExam;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsExam);
        _tmpIsExam = _tmp_1 != 0;
        _item = new LearnRecordBean(_tmpQuestionId,_tmpIndex,_tmpIsRight,_tmpItemPick,_tmpClassifyId,_tmpClassifyIds,_tmpIsExam);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LearnRecordBean> queryExamLearnRecord() {
    // Exam rows only; there is no argument, so the query is acquired with zero bindings.
    final String _sql = "SELECT * FROM learnRecord WHERE isExam = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfIsRight = CursorUtil.getColumnIndexOrThrow(_cursor, "isRight");
      final int _cursorIndexOfItemPick = CursorUtil.getColumnIndexOrThrow(_cursor, "itemPick");
      final int _cursorIndexOfClassifyId = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyId");
      final int _cursorIndexOfClassifyIds = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyIds");
      final int _cursorIndexOfIsExam = CursorUtil.getColumnIndexOrThrow(_cursor, "isExam");
      final List<LearnRecordBean> _result = new ArrayList<LearnRecordBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LearnRecordBean _item;
        final int _tmpQuestionId;
        _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final boolean _tmpIsRight;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRight);
        _tmpIsRight = _tmp != 0;
        final int _tmpItemPick;
        _tmpItemPick = _cursor.getInt(_cursorIndexOfItemPick);
        final int _tmpClassifyId;
        _tmpClassifyId = _cursor.getInt(_cursorIndexOfClassifyId);
        final String _tmpClassifyIds;
        _tmpClassifyIds = _cursor.getString(_cursorIndexOfClassifyIds);
        final boolean _tmpIsExam;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsExam);
        _tmpIsExam = _tmp_1 != 0;
        _item = new LearnRecordBean(_tmpQuestionId,_tmpIndex,_tmpIsRight,_tmpItemPick,_tmpClassifyId,_tmpClassifyIds,_tmpIsExam);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LearnRecordBean> queryExamLearnRecordError() {
    // Narrows exam rows to those stored with isRight = 0, that is, saved with a false right flag.
    final String _sql = "SELECT * FROM learnRecord WHERE isExam = 1 AND isRight = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfIsRight = CursorUtil.getColumnIndexOrThrow(_cursor, "isRight");
      final int _cursorIndexOfItemPick = CursorUtil.getColumnIndexOrThrow(_cursor, "itemPick");
      final int _cursorIndexOfClassifyId = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyId");
      final int _cursorIndexOfClassifyIds = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyIds");
      final int _cursorIndexOfIsExam = CursorUtil.getColumnIndexOrThrow(_cursor, "isExam");
      final List<LearnRecordBean> _result = new ArrayList<LearnRecordBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LearnRecordBean _item;
        final int _tmpQuestionId;
        _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final boolean _tmpIsRight;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRight);
        _tmpIsRight = _tmp != 0;
        final int _tmpItemPick;
        _tmpItemPick = _cursor.getInt(_cursorIndexOfItemPick);
        final int _tmpClassifyId;
        _tmpClassifyId = _cursor.getInt(_cursorIndexOfClassifyId);
        final String _tmpClassifyIds;
        _tmpClassifyIds = _cursor.getString(_cursorIndexOfClassifyIds);
        final boolean _tmpIsExam;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsExam);
        _tmpIsExam = _tmp_1 != 0;
        _item = new LearnRecordBean(_tmpQuestionId,_tmpIndex,_tmpIsRight,_tmpItemPick,_tmpClassifyId,_tmpClassifyIds,_tmpIsExam);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int findQuestionId(final int questionId) {
    // COUNT(*) always returns one row, so the 0 fallback below is only a guard; a result of 2
    // means two learnRecord rows share this questionId.
    final String _sql = "SELECT COUNT(*) FROM learnRecord WHERE questionId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, questionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // moveToFirst is false only when the query returned no row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int findIndex(final String classifyId) {
    // With no matching row this returns 0, the same as a stored lastIndex of 0; findClassifyId can
    // tell these two cases apart.
    final String _sql = "SELECT lastIndex FROM learnIndex WHERE classifyId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (classifyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, classifyId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // If several rows match, only the first row's value is returned.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int findClassifyId(final String classifyId) {
    // Counts learnIndex rows for the string key; 0 means updateLearnIndex would match nothing and
    // insertLearnIndex is needed first.
    final String _sql = "SELECT COUNT(*) FROM learnIndex WHERE classifyId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (classifyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, classifyId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int findQuestionC(final int questionId) {
    // Returns the stored countNum for a question, or 0 when it has no questionCount row, which
    // looks the same as a stored count of 0.
    final String _sql = "SELECT countNum FROM questionCount WHERE questionId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, questionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int findQuestionIs(final int questionId) {
    // Counts questionCount rows for the question; 0 means updateRightCount would match nothing and
    // insertRightCount is needed first.
    final String _sql = "SELECT COUNT(*) FROM questionCount WHERE questionId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, questionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
